/*
 * Shows the to-confirm task list (list type 1) in a pull-to-refresh ListView, loading pages of 10
 * through TaskListModel, whose replies arrive in successInfo or failedInfo. Pull-down reloads page
 * 1, and pull-up asks for mPage + 1 while the server total exceeds the rows held. Showing the
 * fragment again or receiving an EventBusConfirmList event starts a refresh through the widget.
 * Each reply replaces or extends taskList according to queryType and posts the row count as an
 * EventbusTaskStatistics event tagged 1, or a count of 0 on failure.
 */
package com.quabetor.ycgj.staff.fragment;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quabetor.ycgj.affairs.base.BaseFragment;
import com.quabetor.ycgj.affairs.beans.responsebeans.TaskListResponseBean;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusConfirmList;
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
import com.quabetor.ycgj.staff.adapter.TaskConfirmListAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待确认列表
 */
public class TaskConfirmFragment extends BaseFragment implements BaseMVCModel.BaseInfoHint {


    private static final String TAG = "TaskConfirmFragment";
    private PullToRefreshListView lvList;
    private RelativeLayout rlParent;
    private RelativeLayout rlNoData;
    private LoadingLayout loadingLayout;
    private TaskListModel confirmListModel;
    private TaskConfirmListAdapter taskConfirmListAdapter;
    /**
     * The adapter is built on this same list, so clearing or appending here changes what it shows.
     */
    private List<TaskListResponseBean.BodyBean.ResponseBean.TaskListRowsBean> taskList = new ArrayList<>();
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * Tells the server which list to return; the count events carry the matching 1.
     */
    private int listType = 1;
    private int queryType = 1;// 区分刷新  1为刷新   2为加载
    /**
     * Server total from the last reply, compared with the rows held to decide whether pull-up may
     * load more.
     */
    private int mTotal;

    public TaskConfirmFragment() {
        // This fragment is the model's callback for both success and failure.
        confirmListModel = new TaskListModel(this);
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
        return R.layout.fragment_task_confirm;
    }

    @Override
    protected void initView(View viewRoot) {
        lvList = (PullToRefreshListView) viewRoot.findViewById(R.id.lv_list_TaskConfirmFragment);
        rlParent = (RelativeLayout) viewRoot.findViewById(R.id.rl_parent_TaskConfirmFragment);
        rlNoData = viewRoot.findViewById(R.id.rl_noData_TaskFragment);
        // Built here because initData sets the loading status right after its first request.
        initLoadingView();
    }

    private void initLoadingView() {
        loadingLayout = new LoadingLayout(getActivity());
        loadingLayout.initViewConvert(rlParent);
        loadingLayout.build();
        // The widget shows rlNoData by itself whenever the adapter is empty, so the reply handlers
        // never toggle it.
        lvList.setEmptyView(rlNoData);
    }

    @Override
    protected void initData() {
        confirmListModel.getTaskList(mPage, mPageSize, listType);
        loadingLayout.setStatus(4);//加载中

        lvList.setMode(PullToRefreshBase.Mode.BOTH);// 设置刷新模式 上拉下拉
        taskConfirmListAdapter = new TaskConfirmListAdapter(getActivity(),taskList);
        lvList.setAdapter(taskConfirmListAdapter);
        lvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override//下拉刷新
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String time = DateUtils.formatDateTime(UIUtils.getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(time);

                queryType = 1;
                mPage = 1;
                loadingLayout.setStatus(4);//加载中
                confirmListModel.getTaskList(mPage, mPageSize, listType);//下拉刷新每页大小设置为 10
            }

            @Override//上拉加载更多
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                queryType = 2;
                // More pages are assumed while the total is above the rows held: a total of 23
                // with 20 rows requests page mPage + 1, and a total of 20 shows the no-more-data
                // toast.
                if (mTotal > taskList.size()) {//说明还有下一页
                    loadingLayout.setStatus(4);//加载中
                    // mPage only moves when successInfo copies in the page number from the reply.
                    confirmListModel.getTaskList(mPage + 1, mPageSize, listType);//加载更多 页数 累加
                } else {
                    lvList.onRefreshCompleteDelayed(200);
                    ToastUtils.show(getActivity(), R.string.server_no_data_tips);
                }

            }
        });
    }

    @Override
    protected void getViewOnClick(int id) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void successInfo(int requestId, Response response) {
        // Runs for every request id, before the id check.
        lvList.onRefreshCompleteDelayed(200);
        //改变加载状态
        loadingLayout.setStatus(0);
        if (requestId == confirmListModel.requestId) {
            TaskListResponseBean body1 = (TaskListResponseBean) response.body();
            TaskListResponseBean.BodyBean.ResponseBean body = body1.body.response;
            mTotal = body.total;
            mPage = body.page;
            if (queryType == 1) {
                taskList.clear();
                // Notifying right after clearing stops the adapter from showing rows that are no
                // longer in taskList.
                taskConfirmListAdapter.notifyDataSetChanged();//刷新列表
            }
            // Rows are appended for both query types; after a refresh the list was just cleared,
            // so these rows become the whole list.
            if (IsNullOrEmpty.checkListNotNull(body.rows)) {
                taskList.addAll(body.rows);
            } else {
                // An empty page gives the toast only on load-more; an empty refresh leaves the
                // cleared list and the empty view.
                if (queryType == 2) {
                    ToastUtils.show(getContext(), R.string.server_no_data_tips);
                }
            }
            // updateList is skipped when nothing is held; the earlier notifyDataSetChanged has
            // already shown the cleared list.
            if (!IsNullOrEmpty.checkListIsNull(taskList)) {
                taskConfirmListAdapter.updateList(taskList);
            }
            // Posts the count of all rows now held, for refresh and load-more alike.
            EventBus.getDefault().post(new EventbusTaskStatistics(1, taskList.size()));

        }

    }


    @Override
    public void failedInfo(int requestId, ApiException apiException) {
        lvList.onRefreshCompleteDelayed(200);
        loadingLayout.setStatus(0);
        // A failure reports 0 rows for this list even though earlier rows stay in taskList.
        EventBus.getDefault().post(new EventbusTaskStatistics(1, 0));
        mToast(apiException.message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListEvent(EventBusConfirmList confirmList) {
        // The event arrives on the main thread; passing true starts the refreshing state, which
        // leads into the listener set in initData.
        lvList.setRefreshing(true);
    }
}
