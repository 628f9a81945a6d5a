/*
 * Shows a vehicle certificate: its number and first image, taken from the intent extras "qcNumber"
 * and "qcImgList". initView binds the views and title bar, which initData then fills; when there
 * is no usable first image, an empty-data placeholder replaces the layout.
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
 * 车辆证件页面
 */
public class CarPapersActivity extends BaseActivity {

    private TextView tvShowNumber;//卡号
    private LinearLayout llAllLayout;
    private ImageView ivQualificationCertificate;//图片
    private TitleBarView titleBar;//自定义标题栏

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_papers;
    }

    @Override
    protected void initView() {
        tvShowNumber = (TextView) findViewById(R.id.tv_showNumber_CarPapersActivity);
        llAllLayout = (LinearLayout) findViewById(R.id.ll_allLayout_CarPapersActivity);
        ivQualificationCertificate = (ImageView) findViewById(R.id.iv_qualificationCertificate_CarPapersActivity);
        initTitle();
    }

    private void initTitle() {
        titleBar = (TitleBarView) getViewById(R.id.custom_title_bar);
        titleBar.setTitleContent("车辆证件");
        // The left title button closes the screen.
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The list may be absent from the intent; only its first entry is ever shown.
        List<UserData1Bean.BodyBean.ResponseBean.ImgList> qcImgList = getIntent().getParcelableArrayListExtra("qcImgList");
        String qcNumber = getIntent().getStringExtra("qcNumber");
        // An empty or missing number leaves the text view as the layout defines it.
        if (IsNullOrEmpty.checkIsStringNotNull(qcNumber)) {
            tvShowNumber.setText(qcNumber);
        }
        // The list must be non-null and non-empty, and its first image URL non-empty, before the
        // image is loaded.
        if (qcImgList != null && qcImgList.size() > 0 && IsNullOrEmpty.checkIsStringNotNull(qcImgList.get(0).imgUrl)) {
            // The stored imgUrl is appended to Constants.Api_Image to form the full address;
            // pic_zahnweifu is the placeholder drawable.
            ImgManager.glide(this).loadImageView(Constants.Api_Image + qcImgList.get(0).imgUrl, ivQualificationCertificate, R.drawable.pic_zahnweifu);
        } else {
            // Shows the no-data placeholder over the whole layout, including the number, even when
            // a number was set above.
            LoadingUtils.getInstance().initLoading(this, llAllLayout, R.drawable.none_shenfen, R.string.no_data_available);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void getViewOnClick(int i) {

    }
}
