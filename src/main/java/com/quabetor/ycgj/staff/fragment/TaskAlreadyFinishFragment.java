/*
 * Shows the finished-task list (list type 3) in a pull-to-refresh RecyclerView, fetching pages of
 * 10 through TaskListModel, which reports back to successInfo or failedInfo. Pull-down and an
 * EventBusTaskAlreadyFinishListRefresh event reload page 1, and pull-up asks for mPage + 1.
 * queryType is set just before each request and tells successInfo whether to replace or append the
 * rows, while mPage is copied from the page number in the reply. After each handled reply the row
 * count is posted as an EventbusTaskStatistics event and the empty view is toggled.
 */
package com.quabetor.ycgj.staff.fragment;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.quabetor.ycgj.affairs.base.BaseFragment;
import com.quabetor.ycgj.affairs.beans.responsebeans.TaskListResponseBean;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusTaskAlreadyFinishListRefresh;
import com.quabetor.ycgj.affairs.eventbusbeans.EventbusTaskStatistics;
import com.quabetor.ycgj.affairs.model.TaskListModel;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.ToastUtils;
import com.quabetor.ycgj.component.commonutils.UIUtils;
import com.quabetor.ycgj.pagestatus.LoadingLayout;
import com.quabetor.ycgj.staff.R;
import com.quabetor.ycgj.staff.adapter.AlreadyFinishListAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已完成列表
 */
public class TaskAlreadyFinishFragment extends BaseFragment implements BaseMVCModel.BaseInfoHint {


    private static final java.lang.String TAG = "AlreadyFinishFragment";
    private PullToRefreshRecyclerView lvList;
    private RelativeLayout rlParent;
    private RelativeLayout rlNoData;
    private LoadingLayout loadingLayout;
    /**
     * Total from the last reply; the pull-up check goes by the size of taskList instead.
     */
    private int mTotal;
    private int mPage = 1;
    private int mPageSize = 10;
    private TaskListModel taskListModel;
    private AlreadyFinishListAdapter alreadyFinishListAdapter;
    /**
     * Sent with every request to choose the list the server returns; the same 3 tags the count
     * posted in successInfo.
     */
    private int listType = 3;
    private int queryType = 1;// 区分刷新  1为刷新   2为加载
    /**
     * Rows shown so far: a refresh replaces them, a load-more appends to them, and the adapter is
     * given this list each time.
     */
    private List<TaskListResponseBean.BodyBean.ResponseBean.TaskListRowsBean> taskList = new ArrayList<>();
    private RecyclerView mRecyclerView;

    /**
     * The model takes this fragment as its callback, so replies come back to successInfo or
     * failedInfo.
     */
    public TaskAlreadyFinishFragment() {
        taskListModel = new TaskListModel(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            LogUtil.i(TAG, ",onHiddenChanged: 不在最前端界面显示");
            //不在最前端界面显示 相当于调用了onPause();
        } else {
            LogUtil.i(TAG, ",onHiddenChanged: 重新显示到最前端中");
            //重新显示到最前端中，相当于调用了onResume();
            lvList.setRefreshing();
        }

    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_already_finish;
    }

    @Override
    protected void initView(View viewRoot) {
        lvList = (PullToRefreshRecyclerView) viewRoot.findViewById(R.id.lv_list_AlreadyFinishFragment);
        rlParent = (RelativeLayout) viewRoot.findViewById(R.id.rl_parent_AlreadyFinishFragment);
        rlNoData = viewRoot.findViewById(R.id.rl_noData_AlreadyFinishFragment);
        mRecyclerView = lvList.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    }

    @Override
    protected void initData() {
        alreadyFinishListAdapter = new AlreadyFinishListAdapter(getActivity());
        mRecyclerView.setAdapter(alreadyFinishListAdapter);
        // First request for page 1; loadingLayout is built right after, and both reply handlers
        // use it.
        taskListModel.getTaskList(mPage, mPageSize, listType);
        initLoadingView();
    }

    private void initLoadingView() {
        loadingLayout = new LoadingLayout(getActivity());
        loadingLayout.initViewConvert(rlParent);
        loadingLayout.build();
        loadingLayout.setStatus(4);//加载中
    }

    @Override
    protected void getViewOnClick(int id) {
    }

    @Override
    protected void initListener() {
        // BOTH allows both gestures: pulling down reaches onPullDownToRefresh and pulling up
        // reaches onPullUpToRefresh.
        lvList.setMode(PullToRefreshBase.Mode.BOTH);// 设置刷新模式 上拉下拉
        lvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override//下拉刷新
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                String time = DateUtils.formatDateTime(UIUtils.getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(time);
                // Closes the pull indicator before the reply arrives; the reply handlers close it
                // again after a short delay.
                lvList.onRefreshComplete();
                queryType = 1;
                mPage = 1;
                loadingLayout.setStatus(4);//加载中
                taskListModel.getTaskList(mPage, mPageSize, listType);//下拉刷新每页大小设置为 10
            }

            @Override//上拉加载更多
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                queryType = 2;
                // A row count that is a multiple of 10 is taken to mean another page may exist: 20
                // rows asks for the next page, while 15 rows shows the no-more-data toast. An
                // empty list also passes, since 0 % 10 == 0.
                if (taskList.size() % 10 == 0) {//说明还有下一页
                    loadingLayout.setStatus(4);//加载中
                    // mPage is not advanced here; it follows the reply, so after page 2 arrives
                    // mPage is 2 and the next pull-up asks for 3.
                    taskListModel.getTaskList(mPage + 1, mPageSize, listType);//加载更多 页数 累加
                } else {
                    lvList.onRefreshCompleteDelayed(200);
                    ToastUtils.show(getActivity(), R.string.server_no_data_tips);
                }

            }
        });
    }

    @Override
    public void successInfo(int requestId, Response response) {
        // Runs before the id check, so the indicator and the loading view are reset for every
        // reply.
        lvList.onRefreshCompleteDelayed(200);
        //改变加载状态
        loadingLayout.setStatus(0);
        if (requestId == taskListModel.requestId) {
            TaskListResponseBean.BodyBean.ResponseBean body = ((TaskListResponseBean) response.body()).body.response;
            mTotal = body.total;
            mPage = body.page;
            if (queryType == 1) {
                taskList.clear();
                taskList.addAll(body.rows);
                alreadyFinishListAdapter.setNewData(taskList);
            }
            if (queryType == 2) {
                // An empty load-more page returns here, before queryType is reset, the count is
                // posted or the empty view is updated, and the rows already shown stay.
                if (IsNullOrEmpty.checkListIsNull(body.rows)) {
                    return;
                }
                // Resetting to 1 makes a later reply count as a refresh unless a new pull-up sets
                // 2 again.
                queryType = 1;
                ToastUtils.show("上拉加载");
                taskList.addAll(body.rows);
                alreadyFinishListAdapter.setNewData(taskList);
            }
            // Carries the number of all rows now held, not just this page.
            EventBus.getDefault().post(new EventbusTaskStatistics(3, taskList.size()));
            if (IsNullOrEmpty.checkListIsNull(taskList)) {//无数据时显示空页面
                rlNoData.setVisibility(View.VISIBLE);
            } else {
                rlNoData.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void failedInfo(int requestId, ApiException apiException) {
        // No request-id check here; the server message and the empty view are shown alongside any
        // rows already listed.
        lvList.onRefreshCompleteDelayed(200);
        loadingLayout.setStatus(0);
        mToast(apiException.message);
        rlNoData.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusTaskAlreadyFinishListRefresh taskAlreadyFinishListRefresh) {
        queryType = 1;
        mPage = 1;
        loadingLayout.setStatus(4);//加载中
        taskListModel.getTaskList(mPage, mPageSize, listType);//下拉刷新每页大小设置为 10
    }


}
