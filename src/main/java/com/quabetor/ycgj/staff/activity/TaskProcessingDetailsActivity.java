/*
 * Shows staff the details of one waybill task. It loads the task from the waybill id and number in
 * the starting intent, then fills in the dispatcher, the dispatch time, the car count and a
 * per-city line list. From there the user can confirm departure, call the dispatcher, open
 * feedback or report a position. The network models report back through successInfo or failedInfo,
 * which tell requests apart by comparing the request id with each model's id. Location work runs
 * over EventBus: a permission event stores a purpose code and starts the shared locator, and the
 * later GPS event is matched by this activity's hash code and routed by that code.
 */
package com.quabetor.ycgj.staff.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.quabetor.ycgj.affairs.activity.FullScreenTipDetailActivity;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.beans.SendLocation;
import com.quabetor.ycgj.affairs.beans.responsebeans.TaskDetailResponseBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.UnfoldBean;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusGPS;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusLocationPermission;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusLocationTwoPermission;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusSendCar;
import com.quabetor.ycgj.affairs.model.CheckSubmitLocModel;
import com.quabetor.ycgj.affairs.model.PutLocationModel;
import com.quabetor.ycgj.affairs.model.TaskDetailModel;
import com.quabetor.ycgj.affairs.model.WaybillOprModel;
import com.quabetor.ycgj.affairs.utils.DateUtil;
import com.quabetor.ycgj.affairs.utils.DistanceUtil;
import com.quabetor.ycgj.affairs.utils.GaoDeLocationUtil;
import com.quabetor.ycgj.affairs.utils.JumpOutActivityUtil;
import com.quabetor.ycgj.affairs.views.DragSlideBleView;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.pagestatus.LoadingLayout;
import com.quabetor.ycgj.staff.R;
import com.quabetor.ycgj.staff.adapter.TaskProcessCityAdapter;
import com.quabetor.ycgj.staff.callback.CheckCarCallBack;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements BaseInfoHint so the models built with this activity as argument can deliver
 * successInfo and failedInfo here.
 */
public class TaskProcessingDetailsActivity extends BaseActivity implements BaseMVCModel.BaseInfoHint {
    private static final String TAG = "TaskProcessingDetailsActivity";
    private LoadingLayout loadingLayout;
    private WaybillOprModel waybillOprModel;
    private PutLocationModel putLocationModel;
    private String wayBillId;
    private String wayBillNo;
    private TaskDetailModel taskDetailModel;//任务详情
    private RecyclerView rcvCityList;
    private TextView tvCarCount;
    private TextView tvSendPeople;
    private TextView tvContactPhoneNumber;
    private TextView tvSendTime;
    private TextView tvReceiveTask;
    private DragSlideBleView llPosReport;
    private RelativeLayout rlParent;
    private String houseBillNo;
    /**
     * Captured once at construction and passed to startLocation as a tag. onEventBusGPS ignores
     * any fix whose index differs, so fixes requested under other tags are not routed here.
     */
    private int hashCode = hashCode();
    /**
     * Starts empty so the call action has a value before the first detail response. setDetailData
     * replaces it with dispatchPhone on every load.
     */
    private String phoneNum = "";
    private ImageView ivProblemFeedback;
    private ImageView ivTransitFeedback;
    private int orderType;
    private String dispatchPhone;
    /**
     * Purpose of the pending location request, set by the permission events. 1 opens the map route
     * list, 2 sends an in-transit position report, and 3 checks distance before the car check.
     */
    private int permissionLocType;
    /**
     * lat, lng and address are the destination taken from EventBusLocationTwoPermission. They are
     * only read when permissionLocType is 1, as the target passed to getMapList.
     */
    private String lat;
    private String lng;
    private String address;
    private LinearLayout llProgressLoading;
    private TextView tvMessageLoading;
    /**
     * Expand-state cache that itemShowUnfold keeps at one entry per line type. It is not cleared
     * when details reload, which lets setDetailData reapply states to fresh data.
     */
    public List<UnfoldBean> unfoldBeanList = new ArrayList<>();
    private String startCityId = "";//起始地
    private String endCityId = "";//目的地
    /**
     * Starts at 0. getAffirmArriveCount only adds to it and affirmArriveCountChange only subtracts
     * one.
     */
    private int affirmArrive = 0;//未确认到车的车辆数量
    /**
     * Built at field initialization with this activity, unlike the three models created in
     * initData, so it already exists before initData runs.
     */
    private CheckSubmitLocModel checkSubmitLocModel = new CheckSubmitLocModel(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_processing_details;
    }

    @Override
    protected void initView() {
        initTitleBar();
        rcvCityList = findViewById(R.id.rcv_cityList_TaskProcessingDetailsActivity);
        tvCarCount = findViewById(R.id.tv_count_TaskProcessingDetailsActivity);
        tvSendPeople = findViewById(R.id.tv_sendPeople_TaskProcessingDetailsActivity);
        tvContactPhoneNumber = findViewById(R.id.tv_contactPhoneNumber_TaskProcessingDetailsActivity);
        tvSendTime = findViewById(R.id.tv_sendTime_TaskProcessingDetailsActivity);
        tvReceiveTask = findViewById(R.id.tv_receiveTask_TaskProcessingDetailsActivity);
        llPosReport = findViewById(R.id.ll_posReport_TaskProcessingDetailsActivity);
        rlParent = findViewById(R.id.rl_parent_TaskProcessingDetailsActivity);
        ivProblemFeedback = findViewById(R.id.iv_problem_feedback_TaskProcessingDetailsActivity);
        ivTransitFeedback = findViewById(R.id.iv_transit_feedback_TaskProcessingDetailsActivity);
        // rlParent must already be assigned here because initLoadingLayout wraps that view.
        initLoadingLayout();
        llProgressLoading = (LinearLayout) getViewById(R.id.ll_pb_progress_loading);
        tvMessageLoading = (TextView) getViewById(R.id.tv_message_progress_loading);
    }

    /**
     * Wraps rlParent in a LoadingLayout so a status value can switch between a loading view and
     * the content. initData, successInfo and failedInfo all depend on loadingLayout existing.
     */
    private void initLoadingLayout() {
        loadingLayout = new LoadingLayout(this);
        loadingLayout.initViewConvert(rlParent);
        loadingLayout.build();
    }

    private void initTitleBar() {
        TitleBarView customTitleBar = (TitleBarView) getViewById(R.id.custom_title_bar);
        customTitleBar.setRightIconVisible(false);
        customTitleBar.setTitleContent("任务详情");
        customTitleBar.setLeftImage(TitleBarView.LEFT_ICON_BACK);
        customTitleBar.setTitleRightImageVisible(true);
        customTitleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        });

        // The right title icon asks for confirmation first. The full-screen guide opens only when
        // the dialog's btn_stockOut button from the affairs module is clicked; the other button
        // does nothing here.
        customTitleBar.setTitleRightImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CommonDialog dialog = new CommonDialog(TaskProcessingDetailsActivity.this, "确定要开启操作引导？");
                dialog.show();
                dialog.setDismiss("取消");
                dialog.setSure("确定");
                dialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == com.quabetor.ycgj.affairs.R.id.btn_stockOut) {
                           startActivity(new Intent(TaskProcessingDetailsActivity.this, FullScreenTipDetailActivity.class));
                        }
                    }
                });
            }
        });
    }

    /**
     * Status 4 is the loading state and 0 the content state, the same raw values set directly in
     * initData, successInfo and failedInfo.
     */
    public void showLoadingLayout() {
        loadingLayout.setStatus(4);
    }
    public void dismissLoadingLayout() {
        loadingLayout.setStatus(0);
    }

    @Override
    protected void initData() {
        // The guide opens automatically while SP_TIP_DETAIL_FIRST reads true, which is also the
        // result when the key was never written. Nothing in this activity changes that flag.
        if (SPUtil.instance().getBooleanKey("SP_TIP_DETAIL_FIRST",true)){
            startActivity(new Intent(this, FullScreenTipDetailActivity.class));
        }
        wayBillNo = getIntent().getStringExtra("waybillNo");
        wayBillId = getIntent().getStringExtra("waybillId");
        // The content and the depart button stay hidden until a detail response arrives;
        // successInfo and setDetailData show them again.
        loadingLayout.setStatus(4);
        rlParent.setVisibility(View.GONE);
        tvReceiveTask.setVisibility(View.GONE);
        waybillOprModel = new WaybillOprModel(this);
        putLocationModel = new PutLocationModel(this);
        taskDetailModel = new TaskDetailModel(this);// 任务详情
        // Starts the first detail load. Its response is handled in successInfo under
        // taskDetailModel.requestId.
        taskDetailModel.getTaskConfirmDetail(wayBillId, wayBillNo);
        rcvCityList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rcvCityList.setNestedScrollingEnabled(false);
    }


    @Override
    protected void initListener() {
        ivProblemFeedback.setOnClickListener(this);
        ivTransitFeedback.setOnClickListener(this);
        tvReceiveTask.setOnClickListener(this);
        tvContactPhoneNumber.setOnClickListener(this);
        llPosReport.setOnClickListener(this);
    }

    @Override
    protected void getViewOnClick(int id) {
        if (id == R.id.tv_receiveTask_TaskProcessingDetailsActivity) {
            // The dialog listener fires for both buttons, and only btn_stockOut sends operation
            // type 1. A response with code 1 then triggers a detail reload in successInfo.
            final CommonDialog dialog = new CommonDialog(this, "确认可以发车？");
            dialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.btn_stockOut) {
                        //已经确认了可以发车/确认发车
                        waybillOprModel.wayBillOperateRequest(wayBillId, wayBillNo, 1);
                    }
                }
            });
            dialog.show();
            dialog.setDismiss("取消");
            dialog.setSure("确定");

        } else if (id == R.id.tv_contactPhoneNumber_TaskProcessingDetailsActivity) {
            //电话联系-调用系统拨号界面
            JumpOutActivityUtil.callPhone(phoneNum, this);
        } else if (id == R.id.iv_problem_feedback_TaskProcessingDetailsActivity) {
            //问题反馈
            startActivity(new Intent(this, FeedbackActivity.class));
        } else if (id == R.id.iv_transit_feedback_TaskProcessingDetailsActivity) {
            //在途反馈
            checkSubmitLocModel.getRequest();
        }
    }

    /*展开状态缓存*/
    public void itemShowUnfold(int type, int showUnfold) {
        // Updates the cached state for a line type, or appends one. Example: with entries {type 1:
        // 0}, calling (1, 1) sets that entry to 1, while calling (3, 1) finds no match and appends
        // {type 3: 1}. On an empty list the first branch appends directly. The new UnfoldBean is
        // only used when it is appended.
        UnfoldBean unfoldBean = new UnfoldBean();
        if (IsNullOrEmpty.checkListIsNull(unfoldBeanList)) {
            unfoldBean.type = type;
            unfoldBean.showUnfold = showUnfold;
            unfoldBeanList.add(unfoldBean);
        } else {
            boolean found = false;
            for (int i = 0; i < unfoldBeanList.size(); i++) {
                if (unfoldBeanList.get(i).type == type) {
                    unfoldBeanList.get(i).showUnfold = showUnfold;
                    found = true;
                }
            }
            if (!found) {
                unfoldBean.type = type;
                unfoldBean.showUnfold = showUnfold;
                unfoldBeanList.add(unfoldBean);
            }
        }
    }

    /**
     * The loading view is cleared and the content shown for every successful request, before any
     * id check. The checks are separate ifs, so each block runs whenever its model's id matches.
     */
    @Override
    public void successInfo(int requestId, Response response) {
        loadingLayout.setStatus(0);
        rlParent.setVisibility(View.VISIBLE);
        if (requestId == taskDetailModel.requestId) {
            // Precondition: bean.body.response must be present, since it is dereferenced without a
            // null check.
            TaskDetailResponseBean bean = (TaskDetailResponseBean) response.body();
            rlParent.setVisibility(View.VISIBLE);
            TaskDetailResponseBean.BodyBean.ResponseBean responseBean = bean.body.response;
            //得到orderType
            orderType = responseBean.orderType;
            dispatchPhone = responseBean.dispatchPhone;
            //设置数据,初始化列表数据
            setDetailData(responseBean);
        }
        if (requestId == waybillOprModel.requestCode) {
            BaseBean baseBean = (BaseBean) response.body();
            // Only code 1 counts as success. Other codes leave the screen unchanged and show no
            // message.
            if (baseBean.body.code == 1) {
                //发车成功之后刷新界面
                taskDetailModel.getTaskConfirmDetail(wayBillId, wayBillNo);
            }
        }
        if (requestId == putLocationModel.requestId) {
            BaseBean baseBean = (BaseBean) response.body();
            if (baseBean.body.code == 1) {
                mToast("在途汇报成功");
            }
        }
        // The body of the check-location response is not inspected. Any success opens the vehicle
        // selection screen with this waybill's id.
        if (requestId == checkSubmitLocModel.requestId) {
                Intent intent = new Intent(this,UpLoadLocationSelectVehicleActivity.class);
                intent.putExtra("waybillId", wayBillId);
                startActivity(intent);

        }
    }


    //查找起始地与目的地
    private void startSetShippingInfo(TaskDetailResponseBean.BodyBean.ResponseBean data) {
        // Scans every line: type 1 sets the start city and type 3 the end city. If several lines
        // share a type, the last one wins. Example: types [1, 2, 3] give start = first line's
        // cityId and end = third line's cityId.
        for (int i = 0; i < data.lineList.size(); i++) {
            if (data.lineList.get(i).type == 1) {
                startCityId = String.valueOf(data.lineList.get(i).cityId);
            }
            if (data.lineList.get(i).type == 3) {
                endCityId = String.valueOf(data.lineList.get(i).cityId);
            }
        }
    }

    /**
     * Only lines of type 2 and 3 count. For each car list it adds the list size, then subtracts
     * one for each car at status 4, so the net effect is adding the cars not at status 4. Example:
     * a type 2 line with one car list of 3 cars, one at status 4, adds 3 then subtracts 1, raising
     * affirmArrive by 2. Type 1 lines add nothing.
     */
    public void getAffirmArriveCount(TaskDetailResponseBean.BodyBean.ResponseBean data) {
        for (int i = 0; i < data.lineList.size(); i++) {
            if (data.lineList.get(i).type == 2) {
                for (int j = 0; j < data.lineList.get(i).lineCarList.size(); j++) {
                    affirmArrive = affirmArrive + data.lineList.get(i).lineCarList.get(j).carList.size();
                    for (int k = 0; k < data.lineList.get(i).lineCarList.get(j).carList.size(); k++) {
                        if (data.lineList.get(i).lineCarList.get(j).carList.get(k).status == 4) {
                            affirmArrive--;
                        }
                    }
                }
            }
            if (data.lineList.get(i).type == 3) {
                for (int j = 0; j < data.lineList.get(i).lineCarList.size(); j++) {
                    affirmArrive = affirmArrive + data.lineList.get(i).lineCarList.get(j).carList.size();
                    for (int k = 0; k < data.lineList.get(i).lineCarList.get(j).carList.size(); k++) {
                        if (data.lineList.get(i).lineCarList.get(j).carList.get(k).status == 4) {
                            affirmArrive--;
                        }
                    }
                }
            }
        }
    }

    /**
     * Lowers the count by one per call with no floor.
     */
    public void affirmArriveCountChange() {
        affirmArrive--;
    }

    /**
     * Called from successInfo for each detail response. It rebuilds the header and creates a new
     * adapter each time rather than updating the old one.
     */
    private void setDetailData(TaskDetailResponseBean.BodyBean.ResponseBean data) {
        tvReceiveTask.setVisibility(View.VISIBLE);
        tvCarCount.setText(data.carTotal + "辆");
        //前边加两个空格
        if (!TextUtils.isEmpty(data.dispatchUser)) {
            tvSendPeople.setText("  " + data.dispatchUser);
        } else {
            tvSendPeople.setText("");
        }
        String dispatchTime = data.dispatchTime;
        // Whether a time is shown depends on the output of stringToDateLong, not on raw
        // dispatchTime. An empty result clears the field.
        String time = DateUtil.stringToDateLong(dispatchTime);
        if (!TextUtils.isEmpty(time)) {
            tvSendTime.setText("  " + time);
        } else {
            tvSendTime.setText("");
        }
        // Counts cars across all lines whose status and checkStatus both equal 1. Any such car
        // enables the depart button with the blue background; a count of zero makes it unclickable
        // with the light one. Example: two cars with (1, 1) and (1, 0) give count 1, which enables
        // the button.
        int count = 0;
        for (int i = 0; i < data.lineList.size(); i++) {
            for (int j = 0; j < data.lineList.get(i).lineCarList.size(); j++) {
                for (int k = 0; k < data.lineList.get(i).lineCarList.get(j).carList.size(); k++) {
                    if (data.lineList.get(i).lineCarList.get(j).carList.get(k).status == 1 && data.lineList.get(i).lineCarList.get(j).carList.get(k).checkStatus == 1) {
                        count++;
                    }
                }
            }
        }
        if (count > 0) {
            tvReceiveTask.setFocusable(true);
            tvReceiveTask.setClickable(true);
            tvReceiveTask.setBackground(getResources().getDrawable(R.drawable.bg_blue_0radius));
        } else {
            tvReceiveTask.setFocusable(false);
            tvReceiveTask.setClickable(false);
            tvReceiveTask.setBackground(getResources().getDrawable(R.drawable.bg_lightblue_0radius));
        }

        phoneNum = data.dispatchPhone;
        //根据缓存设置展开收起
        if (IsNullOrEmpty.checkListNotNull(unfoldBeanList)) {
            for (int i = 0; i < unfoldBeanList.size(); i++) {
                for (int j = 0; j < data.lineList.size(); j++) {
                    if (unfoldBeanList.get(i).type == data.lineList.get(j).type) {
                        data.lineList.get(j).showUnfold = unfoldBeanList.get(i).showUnfold;
                    }
                }
            }
        }

        TaskProcessCityAdapter taskProcessCityAdapter = new TaskProcessCityAdapter(data.lineList, this);
        rcvCityList.setAdapter(taskProcessCityAdapter);
    }

    @Override
    public void failedInfo(int requestId, ApiException apiException) {
        // Unlike successInfo, this does not make rlParent visible. After a failed first load the
        // content stays hidden and only the toast shows.
        loadingLayout.setStatus(0);
        mToast(apiException.message);
    }

    public String getWayBillNo() {
        return wayBillNo;
    }

    public String getWayBillId() {
        return wayBillId;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getDispatchPhone() {
        return dispatchPhone;
    }

    /*用于任务处理获取当期位置*/
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEventBusLocationTwoPermission(EventBusLocationTwoPermission data) {
        // Stores the destination and the purpose, then starts locating without showing the loading
        // view, unlike the index 3 path.
        permissionLocType = data.index;
        lat = data.getLat();
        lng = data.getLng();
        address = data.getAddress();
        GaoDeLocationUtil.getInstance().startLocation(hashCode);
    }

    /*用于任务处理获取当期位置*/
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEventBusLocationPermission(EventBusLocationPermission data) {
        // Only index 3 starts locating here. Other indexes just overwrite permissionLocType, which
        // changes how a later GPS event for this activity is routed.
        permissionLocType = data.index;
        if (data.index == 3) {//验车前定位
            showLoadingLayout();
            GaoDeLocationUtil.getInstance().startLocation(hashCode);
        }
    }

    //用于任务处理获取当期位置的成功回调
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEventBusGPS(EventBusGPS data) {
        // The loading view is dismissed before the tag check, so any GPS event clears it,
        // including events meant for another tag.
        dismissLoadingLayout();
        if (data.getIndex() == hashCode) {
            final AMapLocation aMapLocation = data.getLocation();
            // A location type of 0 is treated as a failed fix and shows a retry toast.
            if (aMapLocation.getLocationType() != 0) {
                SendLocation location = new SendLocation();
                location.latitude = aMapLocation.getLatitude() + "";
                location.longitude = aMapLocation.getLongitude() + "";
                String locationDetail = aMapLocation.getAddress();
                String speed = aMapLocation.getSpeed() + "";
                String bearing = aMapLocation.getBearing() + "";
                String locationLat = aMapLocation.getLatitude() + "";
                String locationLon = aMapLocation.getLongitude() + "";
                LogUtil.i(TAG, ",onEventBusGPS1: " + locationLat);
                LogUtil.i(TAG, ",onEventBusGPS1: " + locationLon);
                if (permissionLocType == 1) {//到达地点地图界面
                    JumpOutActivityUtil.getMapList(locationLat, locationLon, locationDetail, lat, lng, address, this);
                } else if (permissionLocType == 2) {
                    // Reports the fix's position, speed and bearing for this waybill, using the
                    // companyId stored in SPUtil (empty if unset). A response with code 1 shows
                    // the success toast in successInfo.
                    putLocationModel.putLocation(SPUtil.instance().getStringKey("companyId", ""), wayBillId, wayBillNo, locationLat, locationLon, locationDetail, speed, bearing, "");
                } else if (permissionLocType == 3) {//去验车 但先判断距离再做选择
                    //计算定位的当前地点 获取验车的目的地
                    //目的地 经纬度
                    String[] strings;
                    // The target comes from the CheckCarCallBack singleton as
                    // "latitude,longitude". With no start point, "0","0" is used instead.
                    // Precondition: a non-empty startPoint must contain a comma, otherwise
                    // strings[1] does not exist.
                    if(IsNullOrEmpty.checkIsStringIsNull(CheckCarCallBack.getInstance().startPoint)){
                        strings= new String[]{"0", "0"};
                    }else{
                         strings = CheckCarCallBack.getInstance().startPoint.split(",");
                    }
                    DistanceUtil distanceUtil = new DistanceUtil();
                    double distance = distanceUtil.Distance(locationLat, locationLon, strings[0], strings[1]);
                    // At 1000 or more (metres, per the code's own comments) the user must pick the
                    // force-check button to proceed; below that the check screen opens directly.
                    // Example: a fix 1500 away shows the dialog, while one 800 away opens
                    // CheckCarActivity at once.
                    if (distance >= 1000) {//两地距离超过1000m
                        final CommonDialog commonDialog = new CommonDialog(this, "当前位置与实际验车位置相差较大，请到指定位置进行验车");
                        commonDialog.show();
                        commonDialog.setDismiss("取消");
                        commonDialog.setSure("强制验车");
                        commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.btn_stockOut) {
                                  jumpCheckCarActivity();
                                }
                            }
                        });
                    } else {//两地距离在1000m以内
                      jumpCheckCarActivity();
                    }
                }
            } else {
                mToast("获取当前位置信息失败，请重试");
            }
        }
    }

    //跳去验车界面
    private void jumpCheckCarActivity() {
        // All four extras come from the CheckCarCallBack singleton, not from this activity's own
        // waybill fields. That singleton must therefore be filled before a check-car location
        // request is made.
        Intent intent = new Intent(this, CheckCarActivity.class);
        intent.putExtra("waybillId", CheckCarCallBack.getInstance().wayBillId);
        intent.putExtra("waybillNo", CheckCarCallBack.getInstance().wayBillNo);
        intent.putExtra("srcCarId", CheckCarCallBack.getInstance().srcCarId);
        intent.putExtra("waybillCarId", CheckCarCallBack.getInstance().waybillCarId);
        startActivity(intent);
    }

    /*验车成功回调*/
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEventSendCar(EventBusSendCar data) {

        // Status 1 re-enables the depart button without reloading. Statuses 3 and 4 reload the
        // details so setDetailData recomputes the button and the list. Other statuses are ignored.
        if (data.getStatus() == 1) {
            LogUtil.d("onEventSendCar", "-----------");
            tvReceiveTask.setFocusable(true);
            tvReceiveTask.setClickable(true);
            tvReceiveTask.setBackground(getResources().getDrawable(R.drawable.bg_blue_0radius));
        } else if (data.getStatus() == 4 || data.getStatus() == 3) {
            taskDetailModel.getTaskConfirmDetail(wayBillId, wayBillNo);
        }
    }

}
