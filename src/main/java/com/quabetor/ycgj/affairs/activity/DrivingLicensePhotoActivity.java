package com.quabetor.ycgj.affairs.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.beans.responsebeans.UserDataBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.imageframework.utils.ImgManager;
import com.quabetor.ycgj.pagestatus.LoadingUtils;

import java.util.List;

/**
 * 查看驾驶证图片Activity
 */

public class DrivingLicensePhotoActivity extends BaseActivity {

    private LinearLayout llDrivingLicense;
    private ImageView ivDrivingLicensePositive;
    private ImageView ivDrivingLicenseReverse;
    private LinearLayout llFromJobSeniorityCard;
    private ImageView ivFromJobSeniorityCard;
    private ScrollView slvAllLayout;
    private TextView tv_textName_DrivingLicensePhotoActivity;
    private TextView tv_textName2_DrivingLicensePhotoActivity;
    private RelativeLayout rl_img_DrivingLicensePhotoActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_driving_license_photo;
    }

    @Override
    protected void initView() {
        rl_img_DrivingLicensePhotoActivity = (RelativeLayout) getViewById(R.id.rl_img_DrivingLicensePhotoActivity);
        tv_textName2_DrivingLicensePhotoActivity = (TextView) getViewById(R.id.tv_textName2_DrivingLicensePhotoActivity);
        tv_textName_DrivingLicensePhotoActivity = (TextView) getViewById(R.id.tv_textName_DrivingLicensePhotoActivity);
        llDrivingLicense = (LinearLayout) findViewById(R.id.ll_drivingLicense_DrivingLicensePhotoActivity);
        ivDrivingLicensePositive = (ImageView) findViewById(R.id.iv_drivingLicensePositive_DrivingLicensePhotoActivity);
        ivDrivingLicenseReverse = (ImageView) findViewById(R.id.iv_drivingLicenseReverse_DrivingLicensePhotoActivity);
        llFromJobSeniorityCard = (LinearLayout) findViewById(R.id.ll_fromJobSeniorityCard_DrivingLicensePhotoActivity);
        ivFromJobSeniorityCard = (ImageView) findViewById(R.id.iv_fromJobSeniorityCard_DrivingLicensePhotoActivity);
        slvAllLayout = (ScrollView) findViewById(R.id.slv_allLayout_DrivingLicensePhotoActivity);

        initTitleBar();

    }
    /**
     * 初始化标题栏，据类型，设置标题
     */
    private void initTitleBar() {
        //2:从业资格证;其他:驾驶证
        int type = getIntent().getIntExtra("type", 0);
        TitleBarView titleBarView = (TitleBarView) getViewById(R.id.custom_title_bar);
        if (type == 2) {
            llFromJobSeniorityCard.setVisibility(View.VISIBLE);
            llDrivingLicense.setVisibility(View.GONE);
            titleBarView.setTitleContent(getResources().getString(R.string.from_job_photo));
        } else {
            llDrivingLicense.setVisibility(View.VISIBLE);
            llFromJobSeniorityCard.setVisibility(View.GONE);
            titleBarView.setTitleContent(getResources().getString(R.string.driving_license_photo));
        }
        titleBarView.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
         int  dataType = getIntent().getIntExtra("dataType", 0);
        List<UserDataBean.BodyBean.ResponseBean.DlImgBean> dlImgList = getIntent().getParcelableArrayListExtra("dlImgList");
        List<String> qcImgList = getIntent().getStringArrayListExtra("qcImgList");

        if (dlImgList != null && dlImgList.size() > 0) {
            int num = 0;
            for (int i = 0; i < dlImgList.size(); i++) {
                if (!TextUtils.isEmpty(dlImgList.get(i).imgUrl)) {
                    if (dataType==1){
                        tv_textName_DrivingLicensePhotoActivity.setText("驾驶证首页");
                        ImgManager.glide(this).loadImageView(Constants.Api_Image + dlImgList.get(i).imgUrl, ivDrivingLicensePositive, R.drawable.pic_zahnweifu);
                        tv_textName2_DrivingLicensePhotoActivity.setVisibility(View.GONE);
                        rl_img_DrivingLicensePhotoActivity.setVisibility(View.GONE);
                    }else {
                        tv_textName2_DrivingLicensePhotoActivity.setVisibility(View.VISIBLE);
                        rl_img_DrivingLicensePhotoActivity.setVisibility(View.VISIBLE);
                        if (dlImgList.get(i).type==1){
                            ImgManager.glide(this).loadImageView(Constants.Api_Image + dlImgList.get(i).imgUrl, ivDrivingLicensePositive, R.drawable.pic_zahnweifu);
                        }else if (dlImgList.get(i).type==2){
                            ImgManager.glide(this).loadImageView(Constants.Api_Image + dlImgList.get(i).imgUrl, ivDrivingLicenseReverse, R.drawable.pic_zahnweifu);
                        }
                    }
                } else {
                    num = num + 1;
                }
            }
            if (num == dlImgList.size()) {
                LoadingUtils.getInstance().initLoading(this, slvAllLayout, R.drawable.none_shenfen, R.string.no_data_available);
            }
        } else if (null!=qcImgList&&qcImgList.size() > 0&& !TextUtils.isEmpty(qcImgList.get(0))) {//显示从业资格证图片
            ImgManager.glide(this).loadImageView(Constants.Api_Image + qcImgList.get(0), ivFromJobSeniorityCard, R.drawable.pic_zahnweifu);
        } else {
            LoadingUtils.getInstance().initLoading(this, slvAllLayout, R.drawable.none_shenfen, R.string.no_data_available);
        }
    }


    @Override
    protected void getViewOnClick(int viewId) {

    }
}
