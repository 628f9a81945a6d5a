/*
 * Shows a paged, pull-to-refresh list of feedback records and keeps it in step with server
 * results. Requests go through model, and the answers come back in successInfo or failedInfo,
 * which match them by model.requestID. The shared queryType, page and total fields decide whether
 * a response replaces the list (first page) or is appended to it (load more). Bus events from
 * other screens reload the first page. After each response the screen posts an EventBusUpdateBtn
 * whose value depends on whether the empty view is showing.
 */
package com.quabetor.ycgj.staff.activity;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.beans.responsebeans.ProblemCarListResponseBean;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusUpdateBtn;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusUpdateFeedbackRadius;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusUpdateProblemList;
import com.quabetor.ycgj.affairs.model.GetFeedbackProblemCarModel;
import com.quabetor.ycgj.affairs.utils.NetUtils;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.ToastUtils;
import com.quabetor.ycgj.component.commonutils.UIUtils;
import com.quabetor.ycgj.pagestatus.LoadingUtils;
import com.quabetor.ycgj.staff.R;
import com.quabetor.ycgj.staff.adapter.FeedbackListAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*车辆问题—反馈 页面*/

public class FeedbackActivity extends BaseActivity implements BaseMVCModel.BaseInfoHint {

    private TitleBarView titleBar;
    private RelativeLayout rlvFather;
    private PullToRefreshRecyclerView plvList;
    private RecyclerView rcvList;
    /**
     * Page number sent to the model: reset to 1 on refresh, incremented on load more, overwritten
     * by the page the server reports, and stepped back when a load more fails.
     */
    private int page = 1;
    private int pageSize = 10;
    private TextView tvNewlyProblem;
    private FeedbackListAdapter feedbackListAdapter;
    /**
     * Created with this activity, whose successInfo and failedInfo handle its results.
     */
    GetFeedbackProblemCarModel model = new GetFeedbackProblemCarModel(this);
    private LinearLayout llNoFound;
    private int queryType =1;//查询方式，1 刷新，2 上拉加载更多
    /**
     * Compared with list.size() to decide whether another page exists.
     */
    private int total = 0;//表示总共有多少条数据
    /**
     * All rows loaded so far, across pages; it is what the adapter is given and what click
     * positions index into.
     */
    private List<ProblemCarListResponseBean.BodyBean.ResponseBean.Rows> list =new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        rlvFather = (RelativeLayout) findViewById(R.id.rlv_father_FeedbackActivity);
        plvList = (PullToRefreshRecyclerView) findViewById(R.id.plv_list_FeedbackActivity);
        llNoFound = (LinearLayout) findViewById(R.id.ll_noFound_FeedbackActivity);
        tvNewlyProblem = (TextView) findViewById(R.id.tv_newlyProblem_FeedbackActivity);
        // The RecyclerView sits inside the pull-to-refresh wrapper, so the layout manager and
        // adapter are set on the inner view.
        rcvList = plvList.getRefreshableView();
        rcvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        initTitle();
    }

    private void initTitle(){
        titleBar = (TitleBarView) getViewById(R.id.custom_title_bar);
        titleBar.setTitleContent("反馈列表");
        titleBar.setRightText("新增反馈");
        titleBar.setRightTextVisible(true);
        // The same overloaded setter is called twice: once with the left (back) listener and once
        // with the right-text listener.
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                FeedbackActivity.this.finish();
            }
        });

        titleBar.setOnButtonClickListener(new TitleBarView.OnRightButtonClickListener() {
            @Override
            public void onRightButtonClick(View view) {
                Intent intent = new Intent(FeedbackActivity.this, FeedbackSaveActivity.class);
                // These extras open FeedbackSaveActivity as a new entry started from this list;
                // getViewOnClick sends the same pair.
                intent.putExtra(FeedbackSaveActivity.BUSINESS_TYPE_KEY, FeedbackSaveActivity.BUSINESS_ADDED);//反馈新增 值为2，反馈重新跟进 值为1
                intent.putExtra("isFromList", 100);//反馈列表中新增为值100
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        LoadingUtils.getInstance().initLoading(this, rlvFather);
        // Starts with no data; rows arrive later through setNewData in successInfo.
        feedbackListAdapter = new FeedbackListAdapter(null,this);
        rcvList.setAdapter(feedbackListAdapter);
        LoadingUtils.getInstance().show(this, 4);
        // The empty view stays visible until the first successful response finds rows.
        llNoFound.setVisibility(View.VISIBLE);
        //发起请求，反馈问题列表
        model.problemCarListModel(page,pageSize);
    }

    @Override
    protected void initListener() {
        tvNewlyProblem.setOnClickListener(this);
        // BOTH turns on pull-down refresh and pull-up load more, which the listener below handles.
        plvList.setMode(PullToRefreshBase.Mode.BOTH);
        plvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                String label = DateUtils.formatDateTime(UIUtils.getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                LoadingUtils.getInstance().show(FeedbackActivity.this, 4);
                queryType = 1;//刷新
                // Going back to page 1 with queryType 1 makes successInfo replace the list instead
                // of appending.
                page =1;
                model.problemCarListModel(page,pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Loads more only while the server total exceeds the rows held and the network is
                // up. For example, total 23 with 20 rows requests the next page, but total 20 with
                // 20 rows does not. In that case no request will end the pull gesture, so
                // onRefreshComplete is called here.
                if (total>list.size() && NetUtils.isNetworkAvailable(FeedbackActivity.this)){
                    queryType = 2;//上拉加载更多
                    LoadingUtils.getInstance().show(FeedbackActivity.this, 4);
                    page++;
                    model.problemCarListModel(page,pageSize);
                }else {
                    ToastUtils.show("没有更多数据");
                    plvList.onRefreshComplete();
                }
            }
        });

        // 获得点击事件
        feedbackListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId()==R.id.ll_showAll_FeedbackListAdapter){//点击全部
                    Intent intent = new Intent(FeedbackActivity.this, FeedbackProgressActivity.class);
                    intent.putExtra("problemId", list.get(position).feedbackId);//反馈id
                    startActivity(intent);
                    // The count is cleared on the local row and the adapter is reset from list, so
                    // the row redraws without a new request.
                    list.get(position).feedbackNum = 0;
                    adapter.setNewData(list);
                }
            }
        });
    }

    @Override
    protected void getViewOnClick(int viewId) {
        // Same action as the title bar's right text.
        if (viewId == R.id.tv_newlyProblem_FeedbackActivity) {
            Intent intent = new Intent(this, FeedbackSaveActivity.class);
            intent.putExtra(FeedbackSaveActivity.BUSINESS_TYPE_KEY, FeedbackSaveActivity.BUSINESS_ADDED);
            intent.putExtra("isFromList", 100);//反馈列表中新增为值100
            startActivity(intent);
        }
    }

    @Override
    public void successInfo(int requestId, Response response) {

        // Runs before the requestId check, so the loading state and pull gesture end for any
        // response.
        LoadingUtils.getInstance().show(this, 0);
        plvList.onRefreshComplete();
        plvList.setVisibility(View.VISIBLE);
        if (requestId == model.requestID){
            ProblemCarListResponseBean bean = (ProblemCarListResponseBean) response.body();
            total = bean.body.response.total;
            // Taking the page from the response means the next page++ continues from what the
            // server actually returned.
            page = bean.body.response.page;
            List<ProblemCarListResponseBean.BodyBean.ResponseBean.Rows> rows = bean.body.response.rows;

            // With 10 rows per page, a load more (queryType 2) appends page 2 to the first 10 and
            // gives 20. A refresh (queryType 1) clears the list first so that only page 1 remains.
            if (queryType == 1) {
                list.clear();
                list.addAll(rows);
                feedbackListAdapter.setNewData(list);
            }
            if (queryType == 2) {
                list.addAll(rows);
                feedbackListAdapter.setNewData(list);
            }
            // Empty view visibility follows the whole accumulated list, not just this page's rows.
            if (IsNullOrEmpty.checkListIsNull(list)) {
                llNoFound.setVisibility(View.VISIBLE);
            } else {
                llNoFound.setVisibility(View.GONE);
            }

            updateBtnStatus();

        }
    }

    @Override
    public void failedInfo(int requestId, ApiException error) {
        LoadingUtils.getInstance().show(this, 0);
        if (requestId == model.requestID) {
            plvList.onRefreshComplete();
            mToast(error.message);
            // A failed load-more steps the page back. The list is hidden and the empty view shown
            // only when no rows are loaded.
            if (queryType == 2) {
                // For example, a failed request for page 3 leaves page at 2, so the next pull-up
                // asks for page 3 again.
                page = page - 1;
            }
            if (IsNullOrEmpty.checkListIsNull(list)) {
                plvList.setVisibility(View.GONE);
                llNoFound.setVisibility(View.VISIBLE);
            }
        }
        // Called outside the requestId check, so the status post happens for every failure.
        updateBtnStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUpdateProblemList event) {
        // Both events force a first-page refresh; page and queryType are reset so the response
        // replaces the list.
        page = 1;
        queryType =1;
        model.problemCarListModel(1,pageSize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUpdateFeedbackRadius event) {
        page = 1;
        queryType =1;
        model.problemCarListModel(1,pageSize);
    }

    /**
     * Posts 2 while the empty view is visible and 1 otherwise, so it must run after the visibility
     * has been set.
     */
    private void updateBtnStatus() {
        if (llNoFound.getVisibility() == View.VISIBLE) {
            EventBus.getDefault().post(new EventBusUpdateBtn(2));
        } else {
            EventBus.getDefault().post(new EventBusUpdateBtn(1));
        }
    }
}
