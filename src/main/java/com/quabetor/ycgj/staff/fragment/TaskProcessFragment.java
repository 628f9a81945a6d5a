/*
 * Shows a paged, pull-to-refresh list of list-type 2 tasks and also drives the location report for
 * the first task in that list. Three models (task list, location upload, transit check) all report
 * back through successInfo and failedInfo, which tell them apart by comparing the returned request
 * id with each model's requestId. Pulling down, re-showing the fragment or receiving a refresh
 * event reloads from page 1 and replaces the list, while pulling up appends the next page until
 * the server's total is reached. Each list load posts the list size as statistics type 2 for the
 * tab header in TaskMainFragment. A permission event starts location tagged with this instance's
 * hash code, and the GPS event carrying that tag uploads the position.
 */
package com.quabetor.ycgj.staff.fragment;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.base.BaseFragment;
import com.quabetor.ycgj.affairs.beans.SendLocation;
import com.quabetor.ycgj.affairs.beans.responsebeans.TaskListResponseBean;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusGPS;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusLocationPermission;
import com.quabetor.ycgj.affairs.eventbusbeans.EventbusTaskProcessListRefresh;
import com.quabetor.ycgj.affairs.eventbusbeans.EventbusTaskStatistics;
import com.quabetor.ycgj.affairs.model.CheckSubmitLocModel;
import com.quabetor.ycgj.affairs.model.PutLocationModel;
import com.quabetor.ycgj.affairs.model.TaskListModel;
import com.quabetor.ycgj.affairs.utils.GaoDeLocationUtil;
import com.quabetor.ycgj.affairs.views.DragSlideBleView;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.component.commonutils.ToastUtils;
import com.quabetor.ycgj.component.commonutils.UIUtils;
import com.quabetor.ycgj.pagestatus.LoadingLayout;
import com.quabetor.ycgj.staff.R;
import com.quabetor.ycgj.staff.activity.FeedbackActivity;
import com.quabetor.ycgj.staff.activity.UpLoadLocationSelectVehicleActivity;
import com.quabetor.ycgj.staff.adapter.TaskProcessListAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 任务处理
 */
public class TaskProcessFragment extends BaseFragment implements BaseMVCModel.BaseInfoHint {

    private static final String TAG = "TaskProcessFragment";
    private PullToRefreshListView lvList;
    private RelativeLayout rlParent;
    private LoadingLayout loadingLayout;
    private TaskProcessListAdapter taskProcessListAdapter;
    private TaskListModel processListModel;
    private PutLocationModel putLocationModel;


    private RelativeLayout rlNoData;

    /**
     * Tag for location requests: it is passed to startLocation and compared with each EventBusGPS
     * index, so only results requested by this instance are uploaded.
     */
    private int hashCode = this.hashCode();

    private List<TaskListResponseBean.BodyBean.ResponseBean.TaskListRowsBean> taskList
            = new ArrayList<TaskListResponseBean.BodyBean.ResponseBean.TaskListRowsBean>();
    /**
     * The last page the server reported; it is overwritten from each list response, and a pull-up
     * requests mPage + 1.
     */
    private int mPage = 1;
    //每页显示的数量
    private int mPageSize = 10;
    private DragSlideBleView llPosReport;
    private ImageView ivProblemFeedback;
    private ImageView ivTransitFeedback;
    /**
     * List type sent with every task-list request from this fragment.
     */
    private int listType = 2;
    /**
     * Server-side total row count from the last list response; a pull-up requests more only while
     * this exceeds the loaded size.
     */
    private int mTotal;
    //区分上拉请求页面还是下拉刷新页面 1 下拉刷新 2 上拉请求页面
    private int queryType = 1;

    //是否是自动汇报
    private boolean isAuto = false;

    /**
     * Its success opens the vehicle selection screen; see successInfo.
     */
    private CheckSubmitLocModel checkSubmitLocModel;


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // TaskMainFragment switches tabs by hide/show, so this is the point where the tab becomes
        // visible again and its list is reloaded from page 1.
        if (hidden) {
            LogUtil.i(TAG, ",onHiddenChanged: 不在最前端界面显示");
        } else {
            LogUtil.i(TAG, ",onHiddenChanged: 重新显示到最前端中");
            lvList.setRefreshing();
            queryType = 1;
            mPage = 1;
            mPageSize = 10;
            processListModel.getTaskList(mPage, mPageSize, listType);
        }
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_task_process;
    }

    @Override
    protected void initView(View view) {
        lvList = (PullToRefreshListView) view.findViewById(R.id.lv_list_TaskProcessFragment);
        rlParent = (RelativeLayout) view.findViewById(R.id.rl_parent_TaskProcessFragment);
        rlNoData = (RelativeLayout) view.findViewById(R.id.rl_noData_TaskFragment);
        llPosReport = (DragSlideBleView) view.findViewById(R.id.ll_posReport_TaskProcessFragment);
        ivProblemFeedback = (ImageView) view.findViewById(R.id.iv_problem_feedback_TaskProcessFragment);
        ivTransitFeedback = (ImageView) view.findViewById(R.id.iv_transit_feedback_TaskProcessFragment);

        initLoadingView();
    }


    /**
     * 初始化： 布局加载
     */
    private void initLoadingView() {
        // The loading layout wraps rlParent, and setStatus(4) and setStatus(0) are used around
        // each list request.
        loadingLayout = new LoadingLayout(getActivity());
        loadingLayout.initViewConvert(rlParent);
        loadingLayout.build();
        // When the adapter has no rows, the list shows rlNoData in its place.
        lvList.setEmptyView(rlNoData);
    }


    @Override
    protected void initData() {
        // The models get this fragment as their callback, so they must exist before any request,
        // including the one issued two lines below.
        putLocationModel = new PutLocationModel(this);
        processListModel = new TaskListModel(this);

        checkSubmitLocModel = new CheckSubmitLocModel(this);

        processListModel.getTaskList(mPage, mPageSize, listType);
        // The first request is sent before the adapter is attached, and the adapter is given the
        // same taskList instance that successInfo later fills.
        loadingLayout.setStatus(4);
        taskProcessListAdapter = new TaskProcessListAdapter(getActivity(), taskList);
        lvList.setAdapter(taskProcessListAdapter);
    }

    @Override
    protected void initListener() {
        ivProblemFeedback.setOnClickListener(this);
        ivTransitFeedback.setOnClickListener(this);
        //模式选择
        lvList.setMode(PullToRefreshBase.Mode.BOTH);

        // Pull-down and pull-up share the same request method; queryType tells successInfo whether
        // to replace or append.
        lvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The last-updated label shows the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(UIUtils.getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE |
                                DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                queryType = 1;
                mPage = 1;
                loadingLayout.setStatus(4);
                processListModel.getTaskList(mPage, mPageSize, listType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                queryType = 2;
                // Example: with mTotal 25 and 20 loaded rows, page mPage + 1 is requested; once 25
                // rows are loaded, 25 > 25 is false, so the spinner closes after 200 ms and a
                // no-data toast is shown.
                if (mTotal > taskList.size()) {
                    loadingLayout.setStatus(4);
                    processListModel.getTaskList(mPage + 1, mPageSize, listType);
                } else {
                    lvList.onRefreshCompleteDelayed(200);
                    ToastUtils.show(getActivity(), R.string.server_no_data_tips);
                }
            }
        });
    }

    @Override
    protected void getViewOnClick(int viewIds) {
        switch (viewIds) {
            //问题反馈
            case R.id.iv_problem_feedback_TaskProcessFragment:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            //中转货物
            case R.id.iv_transit_feedback_TaskProcessFragment:
                //判断是否可以中转 判断大件车货是否签收
                checkSubmitLocModel.getRequest();

                break;
        }
    }

    @Override
    public void successInfo(int requestID, Response result) {
        LogUtil.i(TAG, ",successInfo: ");
        // Refresh and loading state are reset for any successful request, not only list loads.
        lvList.onRefreshCompleteDelayed(200);
        loadingLayout.setStatus(0);
        if (requestID == processListModel.requestId) {
            TaskListResponseBean.BodyBean.ResponseBean body = ((TaskListResponseBean) result.body()).body.response;
            mTotal = body.total;
            // Taking the page from the response keeps the next pull-up in step with what the
            // server actually returned.
            mPage = body.page;

            // 下拉刷新时清空列表
            if (queryType == 1) {
                // Only a page-1 load clears the list; the adapter is notified at once so an empty
                // result still clears the screen.
                taskList.clear();
                taskProcessListAdapter.notifyDataSetChanged();
            }
            // An empty or missing rows list adds nothing, and on a pull-up the user also gets a
            // no-data toast.
            if (IsNullOrEmpty.checkListNotNull(body.rows)) {
                taskList.addAll(body.rows);
            } else {
                if (queryType == 2) {
                    ToastUtils.show(getContext(), R.string.server_no_data_tips);
                }
            }

            // When the list is empty, the earlier notify has already cleared the adapter, and the
            // empty view takes over.
            if (!IsNullOrEmpty.checkListIsNull(taskList)) {
                taskProcessListAdapter.updateList(taskList);
            }

            // The transit button is shown only while there is at least one task, because its
            // follow-up reads the first task.
            if (IsNullOrEmpty.checkListIsNull(taskList)) {
                ivTransitFeedback.setVisibility(View.GONE);
            } else {
                ivTransitFeedback.setVisibility(View.VISIBLE);
            }

            // Posts the full loaded size, not the page size; for example, after two pages of 10
            // rows the header shows 20.
            EventBus.getDefault().post(new EventbusTaskStatistics(2, taskList.size()));

        } else if (requestID == putLocationModel.requestId) {
            successLocationInfo(result);
        } else if (requestID == checkSubmitLocModel.requestId) {
            // With no tasks there is no waybill to pass on, so a successful check opens nothing.
            if (IsNullOrEmpty.checkListIsNull(taskList)) {
                return;
            }
            // The first task's waybillId is handed to the vehicle selection screen.
            Intent intent = new Intent(getMyActivity(), UpLoadLocationSelectVehicleActivity.class);
            intent.putExtra("waybillId", taskList.get(0).waybillId);
            startActivity(intent);
        }
    }

    private void successLocationInfo(Response result) {
        BaseBean body = (BaseBean) result.body();
        // Only a body code of 1 counts as success, and the success toast is shown only when isAuto
        // is false.
        if (body.body.code == 1) {
            //当前设置不是后台自动定位，所以设置”汇报成功“提示
            if (!isAuto) {
                mToast("在途汇报成功");
            }
        }
    }

    @Override
    public void failedInfo(int requestID, ApiException ex) {
        // Only a failed list load resets the refresh state and posts a count of 0; failures from
        // the other two models just show their message.
        if (requestID == processListModel.requestId) {
            lvList.onRefreshCompleteDelayed(200);
            loadingLayout.setStatus(0);

            EventBus.getDefault().post(new EventbusTaskStatistics(2, 0));
        }
        mToast(ex.message);
    }


    //权限设置的广播api
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusLocationPermission(EventBusLocationPermission eventBusLocationPermission) {
        // Only index 2 starts location, passing this instance's hash code so the result comes back
        // to onEventBusGPS.
        if (2 == eventBusLocationPermission.index) {
            GaoDeLocationUtil.getInstance().startLocation(hashCode);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventbusTaskProcessListRefresh(EventbusTaskProcessListRefresh taskProcessListRefresh) {
        LogUtil.d(TAG, "onEventbusTaskProcessListRefresh");
        // Same reset as a pull-down: page 1 with 10 rows, and the list is replaced when the
        // response arrives.
        queryType = 1;
        mPage = 1;
        mPageSize = 10;
        processListModel.getTaskList(mPage, mPageSize, listType);
    }

    //上传位置信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusGPS(EventBusGPS eventBusGPS) {
        //如果是自己的hashCode就上传位置
        if (eventBusGPS.getIndex() == hashCode) {
            LogUtil.i(TAG, ",onEventBusGPS: ");
            // Reached only for events tagged with this instance's hash code, so location results
            // requested by others are ignored.
            AMapLocation location = eventBusGPS.getLocation();
            // A location whose type is 0 is not uploaded.
            if (location.getLocationType() != 0) {
                SendLocation sendLocation = new SendLocation();
                sendLocation.latitude = location.getLatitude() + "";
                sendLocation.longitude = location.getLongitude() + "";

                String detailsAddress = location.getAddress();
                String s_speed = location.getSpeed() + "";
                String s_direction = location.getBearing() + "";
                // The time is sent as an empty string, and the companyId falls back to an empty
                // string when not stored.
                String time = "";

                // Expects at least one task in taskList, since the upload uses the first task's
                // waybillId and waybillNo.
                String waybillId = taskList.get(0).waybillId;
                String s_companyId = SPUtil.instance().getStringKey("companyId", "");
                putLocationModel.putLocation(s_companyId, waybillId,
                        taskList.get(0).waybillNo,
                        location.getLatitude() + "", location.getLongitude() + "",
                        detailsAddress, s_speed, s_direction, time);
            }
        }
    }
}
