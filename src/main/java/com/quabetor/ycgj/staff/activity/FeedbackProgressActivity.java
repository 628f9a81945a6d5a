/*
 * Shows the progress of one feedback entry: a header item for the feedback itself, followed by its
 * follow-up records, fetched by the problemId passed in the intent. The list always holds a
 * placeholder at index 0 for the header. Each successful response trims the list back to that
 * placeholder, appends the follow-ups and builds a new adapter. A bus event with businessType 2
 * repeats the request, and tapping an item opens a detail screen with a type that depends on
 * whether it is the header or a follow-up.
 */
package com.quabetor.ycgj.staff.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.beans.responsebeans.ProblemProgressListResponseBean;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusUpdateFeedbackRadius;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusUpdateProblemList;
import com.quabetor.ycgj.affairs.model.ProblemProgressListModel;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.ToastUtils;
import com.quabetor.ycgj.pagestatus.LoadingUtils;
import com.quabetor.ycgj.staff.R;
import com.quabetor.ycgj.staff.adapter.FeedbackProgressAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*车辆问题—反馈—反馈进度*/

public class FeedbackProgressActivity extends BaseActivity implements BaseMVCModel.BaseInfoHint,
        BaseQuickAdapter.OnItemChildClickListener {
    private RelativeLayout rlvFather;
    private RecyclerView rcvFeedBackList;
    /**
     * Index 0 is the header placeholder and later indexes are follow-ups; onItemChildClick relies
     * on this layout.
     */
    private List<ProblemProgressListResponseBean.BodyBean.ResponseBean.FollowList> list = new ArrayList<>();
    private FeedbackProgressAdapter adapter;
    private RelativeLayout rlvFollowUpButton;
    private TextView tvFollowUpButton;
    private TextView tvBottomHeight;

   private String problemId;
   /**
    * Starts as an empty object so it is non-null before any response; successInfo replaces it with
    * the server's copy.
    */
   private ProblemProgressListResponseBean.BodyBean.ResponseBean.FeedbackInfo feedbackInfo =
           new ProblemProgressListResponseBean.BodyBean.ResponseBean.FeedbackInfo();

    private ProblemProgressListModel model = new ProblemProgressListModel(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_progress;
    }

    @Override
    protected void initView() {
        rlvFather = (RelativeLayout) findViewById(R.id.rlv_father_FeedbackProgressActivity);
        rcvFeedBackList = (RecyclerView) findViewById(R.id.rcv_feedBackList_FeedbackProgressActivity);
        tvFollowUpButton = (TextView) findViewById(R.id.tv_followUpButton_FeedbackProgressActivity);
        tvBottomHeight = (TextView) findViewById(R.id.tv_bottomHeight_FeedbackProgressActivity);
        rlvFollowUpButton = (RelativeLayout) findViewById(R.id.rlv_followUpButton_FeedbackProgressActivity);
        rcvFeedBackList.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        // 首项占位，对应反馈信息本身
        ProblemProgressListResponseBean.BodyBean.ResponseBean.FollowList followList =
                new ProblemProgressListResponseBean.BodyBean.ResponseBean.FollowList();
        // Added once here; successInfo keeps it and only replaces what follows it.
        list.add(followList);
    }

    @Override
    protected void initData() {
        LoadingUtils.getInstance().initLoading(this, rlvFather);
        TitleBarView titleBar = (TitleBarView) getViewById(R.id.custom_title_bar);
        titleBar.setTitleContent("反馈进度");
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                FeedbackProgressActivity.this.finish();
            }
        });
        // The same key FeedbackActivity sets; it is kept for reloads triggered by bus events.
        problemId = getIntent().getStringExtra("problemId");
        //发起请求，问题进展列表
        model.problemCarListModel(problemId);
        LoadingUtils.getInstance().show(this, 4);
    }

    @Override
    protected void initListener() {
        tvFollowUpButton.setOnClickListener(this);
    }

    @Override
    protected void getViewOnClick(int viewId) {
        if (viewId == R.id.tv_followUpButton_FeedbackProgressActivity){
            // The edit screen opens only when the check passes, carrying the current feedbackInfo
            // in follow-up mode rather than new-entry mode.
            if (IsNullOrEmpty.checkBeanNotNull(feedbackInfo)){
                Intent intent = new Intent(this,FeedbackSaveActivity.class);
                intent.putExtra(FeedbackSaveActivity.BUSINESS_TYPE_KEY, FeedbackSaveActivity.BUSINESS_PROCESS);//反馈新增 值为2，反馈重新跟进 值为1
                intent.putExtra("feedbackInfo", feedbackInfo);
                startActivity(intent);
            }
        }

    }

    @Override
    public void successInfo(int requestId, Response response) {
        if (requestId == model.requestID){
            LoadingUtils.getInstance().show(this, 0);
            // Posted on every successful load; FeedbackActivity subscribes to this event and
            // reloads its first page.
            EventBus.getDefault().post(new EventBusUpdateFeedbackRadius());
            ProblemProgressListResponseBean bean = (ProblemProgressListResponseBean) response.body();
            feedbackInfo = bean.body.response.feedbackInfo;
            // 重新加载时只保留首项占位，避免跟进记录重复
            list.subList(1, list.size()).clear();
            if (IsNullOrEmpty.checkListNotNull(bean.body.response.followList)){
                list.addAll(bean.body.response.followList);
            }
            // A new adapter is built on each success, so the child-click listener has to be
            // attached again.
            adapter = new FeedbackProgressAdapter(feedbackInfo,list,this);
            rcvFeedBackList.setAdapter(adapter);
            adapter.setOnItemChildClickListener(this);
            // isFollow 1 hides the follow-up button and its bottom spacer; any other value shows
            // them.
            if (feedbackInfo.isFollow == 1){
                rlvFollowUpButton.setVisibility(View.GONE);
                tvBottomHeight.setVisibility(View.GONE);
            }else {
                rlvFollowUpButton.setVisibility(View.VISIBLE);
                tvBottomHeight.setVisibility(View.VISIBLE);
            }
            //滑动到底部
            rcvFeedBackList.scrollToPosition(list.size()-1);
        }
    }

    @Override
    public void failedInfo(int requestId, ApiException error) {
        if (requestId == model.requestID){
            LoadingUtils.getInstance().show(this, 0);
            ToastUtils.show(error.message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUpdateProblemList event) {
       // Only events with businessType 2 trigger a reload.
       if (event.businessType ==2){
           //发起请求，问题进展列表
           model.problemCarListModel(problemId);
       }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId()==R.id.ll_allLayout_FeedbackProgressAdapter){
            Intent intent = new Intent(this,FollowUpDetailsActivity.class);
            // Position 0 opens the feedback itself with type 1 and feedbackInfo's id. Other
            // positions open that follow-up with type 2 and its followId.
            if (position == 0){//进入详情
                intent.putExtra("feedbackId", feedbackInfo.feedbackId);//反馈 Id
                intent.putExtra("type", 1);//1 表示反馈
            }else {//跟进详情
                intent.putExtra("feedbackId", list.get(position).followId);//跟进 Id
                intent.putExtra("type", 2);//2 表示跟进详情
            }
            startActivity(intent);
        }
    }
}
