/*
 * Shows a driving licence from intent extras: the vehicle model as text and the first image of the
 * "dlImgList" parcelable list. initView binds the views and the title bar, and initData, which
 * writes into those views, then fills them or switches the layout to a no-data state.
 */
package com.quabetor.ycgj.driver.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.beans.responsebeans.UserData1Bean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.imageframework.utils.ImgManager;
import com.quabetor.ycgj.driver.R;
import com.quabetor.ycgj.pagestatus.LoadingUtils;

import java.util.List;

/**
 * 驾驶证信息
 */

public class DrivingLicenceActivity extends BaseActivity {


    private TitleBarView titleBar;
    private TextView tvVehicleModel;
    private LinearLayout llAllLayout;
    private ImageView ivDrivingLicence;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_driving_licence;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        tvVehicleModel = (TextView) findViewById(R.id.tv_vehicleModel_DrivingLicenceActivity);
        llAllLayout = (LinearLayout) findViewById(R.id.ll_allLayout_DrivingLicenceActivity);
        ivDrivingLicence = (ImageView) findViewById(R.id.iv_DrivingLicence_DrivingLicenceActivity);
        initTitle();
    }

    private void initTitle(){
        // The left title-bar button only finishes the activity.
        titleBar = (TitleBarView) getViewById(R.id.custom_title_bar);
        titleBar.setTitleContent("驾驶证信息");
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void getViewOnClick(int position) {

    }

    @Override
    protected void initData() {
        List<UserData1Bean.BodyBean.ResponseBean.ImgList> drivingImgList = getIntent().getParcelableArrayListExtra("dlImgList");
        String vehicleModel = getIntent().getStringExtra("vehicleModel");
        // The text is set only when the model passes the check; otherwise the layout's own text
        // stays.
        if(IsNullOrEmpty.checkIsStringNotNull(vehicleModel)){
            tvVehicleModel.setText(vehicleModel);
        }
        // Only the first list entry is examined: a null or empty list, or a first entry whose
        // imgUrl fails the check, shows the no-data state, and later entries are never shown.
        if (drivingImgList == null||drivingImgList.size()<=0||!IsNullOrEmpty.checkIsStringNotNull(drivingImgList.get(0).imgUrl)) {
            //无数据的状态
            LoadingUtils.getInstance().initLoading(this, llAllLayout, R.drawable.none_shenfen,
                    R.string.no_data_available);
        } else {
            String urlImg=drivingImgList.get(0).imgUrl;
            // The stored path is relative, so it is appended to Constants.Api_Image; for a path
            // "x.jpg" the request goes to Api_Image followed by "x.jpg", with pic_zahnweifu passed
            // as the fallback drawable.
            ImgManager.glide(this).loadImageView(Constants.Api_Image + urlImg, ivDrivingLicence, R.drawable.pic_zahnweifu);
        }
    }
}
