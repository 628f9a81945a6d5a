/*
 * Shows the details of a task that is waiting for confirmation and lets the user confirm receipt
 * of it. initData reads the waybill extras, hides the content and requests the detail through
 * TaskDetailModel. Both models report back through successInfo and failedInfo, which tell the
 * responses apart by comparing requestCode with each model's id. Confirming goes through a dialog
 * to receivedTask, whose success posts two EventBus events and closes the screen. On the location
 * side, a permission event stores a target point and starts a location request tagged with this
 * activity's hashCode, and the matching GPS event passes the current fix together with that point
 * to JumpOutActivityUtil.getMapList.
 */
package com.quabetor.ycgj.staff.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.beans.SendLocation;
import com.quabetor.ycgj.affairs.beans.responsebeans.TaskDetailResponseBean;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusConfirmList;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusGPS;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusLocationTwoPermission;
import com.quabetor.ycgj.affairs.eventbusbeans.EventbusTaskStatistics;
import com.quabetor.ycgj.affairs.model.TaskDetailModel;
import com.quabetor.ycgj.affairs.model.TaskReceivedModel;
import com.quabetor.ycgj.affairs.utils.DateUtil;
import com.quabetor.ycgj.affairs.utils.GaoDeLocationUtil;
import com.quabetor.ycgj.affairs.utils.JumpOutActivityUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.pagestatus.LoadingLayout;
import com.quabetor.ycgj.staff.R;
import com.quabetor.ycgj.staff.adapter.StayConfirmCityAdapter;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Function: 待确认详情
 */

public class TaskStayConfirmDetailsActivity extends BaseActivity implements BaseMVCModel.BaseInfoHint {

    private RecyclerView rcvCityList;
    private TextView tvCarCount;
    private TextView tvSendPeople;
    private TextView tvContactPhoneNumber;
    private TextView tvSendTime;
    private TextView tvReceiveTask;
    private LoadingLayout loadingLayout;
    /**
     * Both waybill values come from the launching intent and are passed unchanged to the detail
     * request and to the confirm request.
     */
    private String wayBillNo;
    private String wayBillId;
    private TaskDetailModel taskDetailModel;

    private static final String TAG = "StayConfirmDetailsActiv";

    private LinearLayout llParent;
    /**
     * Empty until a detail response arrives, so tapping the phone number before then passes "" to
     * callPhone.
     */
    private String phoneNum = "";
    /**
     * Identity tag given to GaoDeLocationUtil.startLocation, so onEventBusGPS can ignore fixes
     * that other screens requested.
     */
    private int hashCode = hashCode();
    /**
     * lat, lng and address stay null until an EventBusLocationTwoPermission event arrives, and
     * onEventBusGPS reads them as they are.
     */
    private String lat;
    private String lng;
    private String address;
    /**
     * Built with this activity as its callback, so the confirm result reaches successInfo, where
     * its requestCode tells it apart from the detail response.
     */
    private TaskReceivedModel receivedModel = new TaskReceivedModel(this);


    @Override
    protected int getLayoutId() {
        return R.layout.activity_stay_confirm_details;
    }

    @Override
    protected void initView() {
        initTitleBar();
        rcvCityList = findViewById(R.id.rcv_cityList_StayConfirmDetailsActivity);
        tvCarCount = findViewById(R.id.tv_count_StayConfirmDetailsActivity);
        tvSendPeople = (TextView) findViewById(R.id.tv_sendPeople_StayConfirmDetailsActivity);
        tvContactPhoneNumber = (TextView) findViewById(R.id.tv_contactPhoneNumber_StayConfirmDetailsActivity);
        tvSendTime = (TextView) findViewById(R.id.tv_sendTime_StayConfirmDetailsActivity);
        tvReceiveTask = (TextView) findViewById(R.id.tv_receiveTask_StayConfirmDetailsActivity);
        llParent = (LinearLayout) findViewById(R.id.ll_parent_StayConfirmDetailsActivity);
        NestedScrollView nestedScrollView = findViewById(R.id.nsv_parent_StayConfirmDetailsActivity);
        initLoadingLayout();
    }

    private void initLoadingLayout() {
        loadingLayout = new LoadingLayout(this);
        loadingLayout.initViewConvert(llParent);
        loadingLayout.build();
    }

    private void initTitleBar() {
        TitleBarView titleBar = (TitleBarView) getViewById(R.id.custom_title_bar);
        titleBar.setRightIconVisible(false);
        titleBar.setTitleContent("任务详情");
        titleBar.setLeftImage(TitleBarView.LEFT_ICON_BACK);
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        wayBillNo = getIntent().getStringExtra("waybillNo");
        wayBillId = getIntent().getStringExtra("waybillId");
        // The content stays hidden until a response comes back: successInfo sets status 0 and
        // shows llParent, while failedInfo sets status 1 and leaves it hidden.
        loadingLayout.setStatus(4);
        llParent.setVisibility(View.GONE);
        taskDetailModel = new TaskDetailModel(this);
        // The call returns at once, and the result arrives later in successInfo or failedInfo.
        taskDetailModel.getTaskConfirmDetail(wayBillId, wayBillNo);
        rcvCityList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // With nested scrolling off, the city list moves with the enclosing NestedScrollView
        // instead of scrolling on its own.
        rcvCityList.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initListener() {
        // Both views pass this activity as their listener, and getViewOnClick handles their two
        // ids.
        tvReceiveTask.setOnClickListener(this);
        tvContactPhoneNumber.setOnClickListener(this);
    }

    @Override
    protected void getViewOnClick(int id) {
        if (id == R.id.tv_receiveTask_StayConfirmDetailsActivity) {
            final CommonDialog dialog = new CommonDialog(this, "确认收到的任务已无误？");
            // Only the btn_stockOut button sends the confirm request; any other button id falls to
            // default and does nothing.
            dialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.btn_stockOut:
                            loadingLayout.setStatus(4);
                            receivedModel.receivedTask(wayBillId, wayBillNo);
                            break;
                        default:
                            break;
                    }
                }
            });
            dialog.show();
            dialog.setDismiss("取消");
            dialog.setSure("确定");
        } else if (id == R.id.tv_contactPhoneNumber_StayConfirmDetailsActivity) {
            // Uses whatever setDetailData last stored, which is "" before the detail loads.
            JumpOutActivityUtil.callPhone(phoneNum, this);
        }
    }

    @Override
    public void successInfo(int requestCode, Response response) {
        // Runs for either response before the code checks which request it belongs to.
        loadingLayout.setStatus(0);
        llParent.setVisibility(View.VISIBLE);
        // These are two separate checks rather than if/else, so each response is matched only
        // against its own model's id.
        if (requestCode == taskDetailModel.requestId) {
            TaskDetailResponseBean responseBean = (TaskDetailResponseBean) response.body();
            llParent.setVisibility(View.VISIBLE);
            TaskDetailResponseBean.BodyBean.ResponseBean body = responseBean.body.response;
            setDetailData(body);
        }
        if (requestCode == receivedModel.requestCode) {
            // Posts the list event, then the statistics event carrying the server's
            // progressingTotal, then closes the screen.
            EventBus.getDefault().post(new EventBusConfirmList(1));
            BaseBean bean = (BaseBean) response.body();
            int progressingTotalTask = bean.body.response.progressingTotal;
            EventBus.getDefault().post(new EventbusTaskStatistics(2, progressingTotalTask));
            finish();
        }
    }

    private void setDetailData(TaskDetailResponseBean.BodyBean.ResponseBean body) {
        // The count is shown with the vehicle unit; for example, carTotal 3 becomes "3辆".
        tvCarCount.setText(body.carTotal + "辆");
        // A null or empty dispatcher clears the field; otherwise the name is shown with two
        // leading spaces.
        if (!TextUtils.isEmpty(body.dispatchUser)) {
            tvSendPeople.setText("  " + body.dispatchUser);
        } else {
            tvSendPeople.setText("");
        }
        // A dispatch time that DateUtil returns as empty clears the field, the same way an empty
        // dispatcher does.
        String dateLong = DateUtil.stringToDateLong(body.dispatchTime);
        if (!TextUtils.isEmpty(dateLong)) {
            tvSendTime.setText("  " + dateLong);
        } else {
            tvSendTime.setText("");
        }
        phoneNum = body.dispatchPhone;

        // Each detail response creates a new adapter over lineList and replaces the previous one.
        StayConfirmCityAdapter stayConfirmCityAdapter = new StayConfirmCityAdapter(body.lineList, this);
        rcvCityList.setAdapter(stayConfirmCityAdapter);
    }


    @Override
    public void failedInfo(int requestCode, ApiException e) {
        loadingLayout.setStatus(1);
        // The same handling covers both requests, so a failed confirm is reported only through the
        // toast message.
        mToast(e.message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusLocationTwoPermission(EventBusLocationTwoPermission locationPermission) {
        // The target point is saved before the location request starts, so it is ready when the
        // tagged fix arrives.
        lat = locationPermission.getLat();
        lng = locationPermission.getLng();
        address = locationPermission.getAddress();
        GaoDeLocationUtil.getInstance().startLocation(hashCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusGPS(EventBusGPS eventBusGPS) {
        // GPS events are shared, so only fixes tagged with this activity's hashCode are handled.
        if (eventBusGPS.getIndex() == hashCode) {
            AMapLocation location = eventBusGPS.getLocation();
            // Fixes whose location type is 0 are ignored without any message.
            if (location.getLocationType() != 0) {
                SendLocation sendLocation = new SendLocation();
                sendLocation.latitude = location.getLatitude() + "";
                sendLocation.longitude = location.getLongitude() + "";

                double latitude1 = location.getLatitude();
                double longitude1 = location.getLongitude();
                String address1 = location.getAddress();

                float speed = location.getSpeed();
                float bearing = location.getBearing();


                String lat1 = latitude1 + "";
                String lng1 = longitude1 + "";

                LogUtil.i(TAG, ",onEventBusGPS1: " + lat1);
                LogUtil.i(TAG, ",onEventBusGPS1: " + lng1);
                // Passes the fix's coordinates and address first, then the lat, lng and address
                // stored from the permission event.
                JumpOutActivityUtil.getMapList(lat1, lng1, address1, lat, lng, this.address, this);
            }
        }
    }
}
