/*
 * Shows a paged list of cars fetched through GetFeedbackCarListModel, lets the user pick one, and
 * hands it back to the calling screen. initView binds the views, initData sets the title, loading
 * view and adapter and fires the first request, and initListener wires pull-to-refresh, row taps
 * and the submit button. The model answers through successInfo or failedInfo, which merge rows
 * into list and switch between the list and the empty view. The fields page, queryType, total and
 * list are shared by the listeners and both callbacks to drive paging. initListener registers on
 * the adapter that initData creates, so it relies on initData having run first.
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
import com.quabetor.ycgj.affairs.beans.responsebeans.SelectCarListResponseBean;
import com.quabetor.ycgj.affairs.model.GetFeedbackCarListModel;
import com.quabetor.ycgj.affairs.utils.NetUtils;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.ToastUtils;
import com.quabetor.ycgj.component.commonutils.UIUtils;
import com.quabetor.ycgj.pagestatus.LoadingUtils;
import com.quabetor.ycgj.staff.R;
import com.quabetor.ycgj.staff.adapter.FeedbackSelectCarAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈车辆选择
 */
public class FeedbackSelectCarActivity extends BaseActivity implements BaseMVCModel.BaseInfoHint {

    private RecyclerView mRecyclerView;
    /**
     * Page number sent by the next request. successInfo overwrites it with the page echoed in the
     * response, and failedInfo steps it back after a failed load-more.
     */
    private int page = 1;
    private int pageSize = 10;
    private int queryType = 1;//1刷新，2加载
    /**
     * Total row count reported by the server. Pull-up asks for another page only while this
     * exceeds list.size(). For example, with total 23 and 20 rows held, page 3 is requested; with
     * 23 held, the toast shows instead.
     */
    private int total = 0;
    private RelativeLayout rlvFather;
    private TextView tvSubmit;
    private PullToRefreshRecyclerView plvSelectCar;
    private FeedbackSelectCarAdapter feedbackSelectCarAdapter;
    /**
     * Backing list handed to the adapter; the isSelect flags on its rows carry the current
     * selection.
     */
    private List<SelectCarListResponseBean.BodyBean.ResponseBean.Rows> list = new ArrayList<>();
    /**
     * Null means no car is chosen, and submit then ignores taps.
     */
    private SelectCarListResponseBean.BodyBean.ResponseBean.Rows selectedCar;
    private TextView tvSubmitBackground;
    private LinearLayout llNoFound;
    /**
     * The model is given this activity as its callback; its requestID is compared in both
     * callbacks so that replies to other requests are ignored.
     */
    private GetFeedbackCarListModel model = new GetFeedbackCarListModel(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_select_car;
    }

    @Override
    protected void initView() {
        rlvFather = (RelativeLayout) findViewById(R.id.rlv_father_FeedbackSelectCarActivity);
        plvSelectCar = (PullToRefreshRecyclerView) findViewById(R.id.plv_selectCar_FeedbackSelectCarActivity);
        tvSubmit = (TextView) findViewById(R.id.tv_submit_FeedbackSelectCarActivity);
        tvSubmitBackground = (TextView) findViewById(R.id.tv_submitBackground_FeedbackSelectCarActivity);
        llNoFound = (LinearLayout) findViewById(R.id.ll_noFound_FeedbackSelectCarActivity);
        // The RecyclerView lives inside the pull-to-refresh wrapper, so the layout manager goes on
        // the inner view.
        mRecyclerView = plvSelectCar.getRefreshableView();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
    }

    @Override
    protected void initData() {
        TitleBarView titleBar = (TitleBarView) getViewById(R.id.custom_title_bar);
        titleBar.setTitleContent("车辆清单");
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                finish();
            }
        });

        // Attaches the loading view to rlvFather. show with 4 is called before each request, and
        // show with 0 in both callbacks.
        LoadingUtils.getInstance().initLoading(FeedbackSelectCarActivity.this, rlvFather);

        // The adapter starts with no data; rows arrive later through setNewData in successInfo.
        if (feedbackSelectCarAdapter == null) {
            feedbackSelectCarAdapter = new FeedbackSelectCarAdapter(null, this);
            mRecyclerView.setAdapter(feedbackSelectCarAdapter);
        }
        getSelectCarData();

    }

    @Override
    protected void initListener() {
        tvSubmit.setOnClickListener(this);

        //刷新
        plvSelectCar.setMode(PullToRefreshBase.Mode.BOTH);
        // Mode BOTH set above enables pull-down refresh and pull-up load-more, which land in the
        // two methods below.
        plvSelectCar.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

                String label = DateUtils.formatDateTime(UIUtils.getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新显示的label
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Refresh restarts at page 1 in replace mode, so successInfo rebuilds list instead
                // of appending.
                queryType = 1;
                page = 1;
                getSelectCarData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // When no request is sent, onRefreshComplete must still be called, or the pull-up
                // indicator would keep spinning.
                if (total > list.size() && NetUtils.isNetworkAvailable(FeedbackSelectCarActivity.this)) {
                    queryType = 2;
                    page = page + 1;
                    getSelectCarData();
                } else {
                    ToastUtils.show("没有更多数据");
                    plvSelectCar.onRefreshComplete();
                }

            }
        });

        feedbackSelectCarAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_selectCar_FeedbackSelectCarAdapter) {
                    // Single selection: every other row is cleared, and tapping the selected row
                    // again deselects it, leaving selectedCar null. The submit text color follows
                    // whether a car is chosen.
                    for (int j = 0; j < list.size(); j++) {
                        if (j == position) {
                            if (list.get(position).isSelect) {
                                selectedCar = null;
                                list.get(position).isSelect = false;
                                tvSubmit.setTextColor(getResources().getColor(R.color.color_803E76FF));
                            } else {
                                selectedCar = list.get(position);
                                list.get(position).isSelect = true;
                                tvSubmit.setTextColor(getResources().getColor(R.color.color_3E76FF));
                            }
                        } else {
                            list.get(j).isSelect = false;
                        }
                    }

                    // Redraws the rows so that flags cleared on other rows show at once.
                    feedbackSelectCarAdapter.updateData(list);
                }

            }
        });
    }

    @Override
    protected void getViewOnClick(int viewById) {
        switch (viewById) {
            case R.id.tv_submit_FeedbackSelectCarActivity:
                // Submit returns result code 100 with the chosen row under the "result" extra and
                // closes the screen.
                if (IsNullOrEmpty.checkBeanNotNull(selectedCar)) {
                    Intent intent = new Intent();
                    intent.putExtra("result", selectedCar);
                    setResult(100, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void successInfo(int requestId, Response response) {
        // The loading and pull indicators are closed before requestId is checked, so they stop on
        // every reply.
        LoadingUtils.getInstance().show(FeedbackSelectCarActivity.this, 0);
        plvSelectCar.onRefreshComplete();
        if (requestId == model.requestID) {
            SelectCarListResponseBean responseBean = (SelectCarListResponseBean) response.body();
            // Taking page from the response makes the next load-more add one to the page the
            // server actually served.
            page = responseBean.body.response.page;
            total = responseBean.body.response.total;
            List<SelectCarListResponseBean.BodyBean.ResponseBean.Rows> rows = responseBean.body.response.rows;

            // Refresh clears list before adding, while load-more appends. Both pass the same list
            // object back to the adapter.
            if (queryType == 1) {
                list.clear();
                list.addAll(rows);
                feedbackSelectCarAdapter.setNewData(list);
            } else {
                list.addAll(rows);
                feedbackSelectCarAdapter.setNewData(list);
            }

            // An empty result shows the not-found view and hides both submit views.
            if (IsNullOrEmpty.checkListNotNull(list)) {
                llNoFound.setVisibility(View.GONE);
                tvSubmit.setVisibility(View.VISIBLE);
                tvSubmitBackground.setVisibility(View.VISIBLE);
            } else {
                llNoFound.setVisibility(View.VISIBLE);
                tvSubmit.setVisibility(View.GONE);
                tvSubmitBackground.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void failedInfo(int requestId, ApiException apiException) {
        plvSelectCar.onRefreshComplete();
        LoadingUtils.getInstance().show(FeedbackSelectCarActivity.this, 0);
        if (requestId == model.requestID) {
            ToastUtils.show(apiException.message);
            if (queryType == 2) {
                // Rolls back the increment from onPullUpToRefresh so that the next pull-up retries
                // the same page. For example, if page 3 fails, page goes back to 2 and the next
                // pull-up asks for 3 again.
                page = page - 1;
            }
            // Rows already loaded stay on screen after a failure; the empty view appears only when
            // nothing is held.
            if (!IsNullOrEmpty.checkListNotNull(list)) {
                llNoFound.setVisibility(View.VISIBLE);
                tvSubmit.setVisibility(View.GONE);
                tvSubmitBackground.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 反馈车辆清单
     */
    public void getSelectCarData() {
        //请求进度条
        LoadingUtils.getInstance().show(FeedbackSelectCarActivity.this, 4);
        // Sends the current page with pageSize 10. The reply arrives later in successInfo or
        // failedInfo.
        model.feedbackCarListModel(page, pageSize);
    }
}
