/*
 * Shows the details of a finished task. It reads the waybill id and number from the launching
 * intent, requests the task detail through TaskDetailModel, and fills the car count, dispatcher,
 * send time and point list from the response in successInfo. A LoadingLayout is bound to the
 * content container, which stays hidden until a response with a non-null body arrives. The loaded
 * response bean is kept so the phone label can dial the dispatcher. A refresh event repeats the
 * same request and sets a flag, so the next success pushes the new line list into the existing
 * adapter instead of creating a new one.
 */
package com.quabetor.ycgj.staff.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.beans.responsebeans.TaskDetailResponseBean;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusTaskAlreadyFinishDetailsListRefresh;
import com.quabetor.ycgj.affairs.model.TaskDetailModel;
import com.quabetor.ycgj.affairs.utils.DateUtil;
import com.quabetor.ycgj.affairs.utils.JumpOutActivityUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.pagestatus.LoadingLayout;
import com.quabetor.ycgj.staff.R;
import com.quabetor.ycgj.staff.adapter.AlreadyFinishCityAdapter;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskAlreadyFinishDetailsActivity extends BaseActivity implements BaseMVCModel.BaseInfoHint {
    private RecyclerView rcvCityList;//点位列表的recycleView
    private TextView tvCarCount;//车辆数量和几辆车标签
    private TextView tvSendPeople;//发单人
    private TextView tvContactPhoneNumber;//发单人联系方式
    private TextView tvSendTime;//发单时间
    private LinearLayout llParent;
    /**
     * Set only in successInfo; the phone click reads dispatchPhone from it.
     */
    private TaskDetailResponseBean.BodyBean.ResponseBean stayConfirmBean;//从订单详情请求的父订单详情
    private AlreadyFinishCityAdapter cityAdapter;
    private LoadingLayout loadingLayout;


    /**
     * Passes this activity as the callback, so results come back through successInfo and
     * failedInfo, where they are matched against its requestId.
     */
    private TaskDetailModel taskDetailModel = new TaskDetailModel(this);//任务详情请求
    private String waybillId;//列表点进来的id
    private String waybillNo;//列表点进来的单号

    @Override
    protected int getLayoutId() {
        return R.layout.activity_already_finish_detils_activity;
    }

    @Override
    protected void initView() {
        initTitleBar();
        rcvCityList = (RecyclerView) findViewById(R.id.rcv_cityList_AlreadyFinishDetiilsActivity);
        tvCarCount = (TextView) findViewById(R.id.tv_count_AlreadyFinishDetiilsActivity);
        tvSendPeople = (TextView) findViewById(R.id.tv_sendPeople_AlreadyFinishDetiilsActivity);
        tvContactPhoneNumber = (TextView) findViewById(R.id.tv_contactPhoneNumber_AlreadyFinishDetiilsActivity);
        tvSendTime = (TextView) findViewById(R.id.tv_sendTime_AlreadyFinishDetiilsActivity);
        llParent = (LinearLayout) findViewById(R.id.ll_parent_AlreadyFinishDetiilsActivity);

    }


    private void initTitleBar() {
        TitleBarView titleBarView = (TitleBarView) getViewById(R.id.custom_title_bar);
        titleBarView.setRightIconVisible(false);
        titleBarView.setTitleContent("任务详情");
        titleBarView.setLeftImage(TitleBarView.LEFT_ICON_BACK);
        titleBarView.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                finish();
            }
        });

    }


    @Override
    protected void initData() {
        rcvCityList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Turns off nested scrolling, so the list does not start nested scrolls of its own inside
        // its parent layout.
        rcvCityList.setNestedScrollingEnabled(false);

        initLoadingView();
        // Content stays hidden until a response with a non-null body arrives.
        llParent.setVisibility(View.GONE);
        // Both extras are passed unchanged to every detail request, including the ones triggered
        // by refresh events.
        waybillId = getIntent().getStringExtra("waybillId");
        waybillNo = getIntent().getStringExtra("waybillNo");
        taskDetailModel.getTaskConfirmDetail(waybillId, waybillNo);

    }

    private void initLoadingView() {
        loadingLayout = new LoadingLayout(this);
        // Binds the loading layout to llParent, the same container whose visibility successInfo
        // toggles.
        loadingLayout.initViewConvert(llParent);
        loadingLayout.build();
        // Status 4 is set before the request; successInfo moves it to 0, or to 1 when the body is
        // empty, and failedInfo moves it to 1.
        loadingLayout.setStatus(4);
    }

    @Override
    protected void initListener() {
        tvContactPhoneNumber.setOnClickListener(this);
    }

    @Override
    protected void getViewOnClick(int v) {
        if (v == R.id.tv_contactPhoneNumber_AlreadyFinishDetiilsActivity) {
            JumpOutActivityUtil.callPhone(stayConfirmBean.dispatchPhone, this);
        }
    }

    @Override
    public void successInfo(int requestCode, Response response) {
        // Status is cleared to 0 for any request code, before checking which request returned.
        loadingLayout.setStatus(0);

        if (requestCode == taskDetailModel.requestId) {
            TaskDetailResponseBean taskDetailBean = (TaskDetailResponseBean) response.body();
            // A null response keeps llParent hidden and switches to status 1.
            if (IsNullOrEmpty.checkBeanNotNull(taskDetailBean.body.response)) {
                // The ids from the response are stored in shared preferences under the same keys
                // used for the intent extras.
                SPUtil.instance().setStringKey("waybillId", taskDetailBean.body.response.waybillId);
                SPUtil.instance().setStringKey("waybillNo", taskDetailBean.body.response.waybillNo);
                llParent.setVisibility(View.VISIBLE);
                stayConfirmBean = taskDetailBean.body.response;//父订单
                // For example, a carTotal of 3 shows "3辆".
                tvCarCount.setText(stayConfirmBean.carTotal + "辆");

                // The two leading spaces pad the value after its label; an empty dispatcher clears
                // the text.
                if (!TextUtils.isEmpty(stayConfirmBean.dispatchUser))
                    tvSendPeople.setText("  " + stayConfirmBean.dispatchUser);
                else
                    tvSendPeople.setText("");

                // dispatchTime is reformatted by DateUtil; an empty result leaves the label blank.
                String hasSendTime = DateUtil.stringToDateLong(stayConfirmBean.dispatchTime);
                if (!TextUtils.isEmpty(hasSendTime))
                    tvSendTime.setText("  " + hasSendTime);
                else
                    tvSendTime.setText("");

                // The first success creates the adapter. Later successes update it only when
                // localRefresh is 1, which happens after a refresh event, and they reset the flag,
                // so a repeat success without an event leaves the list alone.
                if (cityAdapter == null) {
                    cityAdapter = new AlreadyFinishCityAdapter(stayConfirmBean, stayConfirmBean.lineList, this);
                    rcvCityList.setAdapter(cityAdapter);
                } else if (localRefresh == 1) {
                    localRefresh = 0;
                    cityAdapter.setNewData(stayConfirmBean.lineList);
                    cityAdapter.notifyDataSetChanged();
                }
            } else {
                loadingLayout.setStatus(1);
            }
        }
    }

    /**
     * Set to 1 by the refresh event and cleared once the adapter takes the new line list.
     */
    private int localRefresh = 0;

    @Override
    public void failedInfo(int requestCode, ApiException apiException) {
        loadingLayout.setStatus(1);
        // Shows the message from the exception as a toast.
        mToast(apiException.message);
    }

    /**
     * On the main thread, marks the next success as a refresh and repeats the detail request with
     * the stored id and number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusTaskAlreadyFinishDetailsListRefresh bus) {
        localRefresh = 1;
        taskDetailModel.getTaskConfirmDetail(waybillId, waybillNo);
    }


}
