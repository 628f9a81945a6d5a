/*
 * Displays a vehicle's two plate numbers and its credential images, all passed in through the
 * launching intent's extras. initView binds the views and sets up a vertical list with nested
 * scrolling disabled, and initData then fills them. When the image list is missing or empty, an
 * empty-state view is shown over the main layout instead of the list.
 */
package com.quabetor.ycgj.driver.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.driver.R;
import com.quabetor.ycgj.driver.adapter.VehicleCredentialsAdapter;
import com.quabetor.ycgj.pagestatus.LoadingUtils;

import java.util.List;

public class VehicleCredentialsActivity extends BaseActivity {
    private LinearLayout llAllLayout;
    private TextView tvLicensePlateNumber;
    private TextView tvPositionNumber;
    private RecyclerView rcvPhotoList;
    private VehicleCredentialsAdapter vehicleCredentialsAdapter;
    private TitleBarView titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vehicle_credentials;
    }

    @Override
    protected void initView() {
        llAllLayout = (LinearLayout) findViewById(R.id.ll_allLayout_VehicleCredentialsActivity);
        tvLicensePlateNumber = (TextView) findViewById(R.id.tv_licensePlateNumber_CarPapersActivity);
        tvPositionNumber = (TextView) findViewById(R.id.tv_positionNumber_CarPapersActivity);
        rcvPhotoList = (RecyclerView) findViewById(R.id.rcv_photoList_VehicleCredentialsActivity);
        initTitle();
        // With nested scrolling off, the list scrolls together with its parent layout rather than
        // on its own.
        rcvPhotoList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rcvPhotoList.setNestedScrollingEnabled(false);
    }

    private void initTitle() {
        titleBar = (TitleBarView) getViewById(R.id.custom_title_bar);
        titleBar.setTitleContent("车辆证件信息");
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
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
        // Relies on initView having bound the text views and list. Missing extras leave the texts
        // set to null, and a missing imgList leads to the empty state.
        List imageList = getIntent().getParcelableArrayListExtra("imgList");
        String dlPlateNo = getIntent().getStringExtra("dlPlateNo");
        String plateNum = getIntent().getStringExtra("plateNum");
        tvLicensePlateNumber.setText(dlPlateNo);
        tvPositionNumber.setText(plateNum);
        if (imageList != null && imageList.size() > 0) {
            // The adapter is created only when there are images to show.
            vehicleCredentialsAdapter = new VehicleCredentialsAdapter(this);
            rcvPhotoList.setAdapter(vehicleCredentialsAdapter);
            vehicleCredentialsAdapter.setNewData(imageList);
        } else {
            LoadingUtils.getInstance().initLoading(this, llAllLayout, R.drawable.none_shenfen, R.string.no_data_available);
        }
    }

    @Override
    protected void getViewOnClick(int id) {

    }
}
