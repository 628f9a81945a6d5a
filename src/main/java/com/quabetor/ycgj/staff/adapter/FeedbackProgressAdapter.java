/*
 * Renders a problem's progress as a chat-style timeline. The first row summarizes the problem
 * itself from the shared feedbackInfo, and each later row shows one follow-up entry from its own
 * bean. Every row places an avatar on the right or the left, mirrors the bubble background and
 * margins to match, and fills a type label, a formatted time and a text line. feedbackInfo is
 * fixed at construction, so replacing it needs a new adapter. The follow list handed to the base
 * adapter supplies the row count, but its first element is not read for content. Clicks on the
 * whole row are registered for the owning screen.
 */
package com.quabetor.ycgj.staff.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabetor.ycgj.affairs.beans.responsebeans.ProblemProgressListResponseBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.DateUtil;
import com.quabetor.ycgj.affairs.views.RingCircleImageView;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.imageframework.utils.ImgManager;
import com.quabetor.ycgj.staff.R;

import java.util.List;

/**
 * 描述:问题反馈进度Adapter
 */
public class FeedbackProgressAdapter extends BaseQuickAdapter<ProblemProgressListResponseBean.BodyBean.ResponseBean.FollowList, BaseViewHolder> {

    private Context context;

    private List<ProblemProgressListResponseBean.BodyBean.ResponseBean.FollowList> list;

    /**
     * Problem header shown at the first position. It must be non-null whenever the list has at
     * least one row, because convert dereferences it there.
     */
    private ProblemProgressListResponseBean.BodyBean.ResponseBean.FeedbackInfo feedbackInfo;

    /**
     * The list's size decides how many rows appear. The first position is rendered from
     * feedbackInfo rather than from that position's list element.
     */
    public FeedbackProgressAdapter(ProblemProgressListResponseBean.BodyBean.ResponseBean.FeedbackInfo feedbackInfo, List<ProblemProgressListResponseBean.BodyBean.ResponseBean.FollowList> list, Context mContext) {
        super(R.layout.activity_feedback_progress_item, list);
        this.list = list;
        this.context = mContext;
        this.feedbackInfo = feedbackInfo;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProblemProgressListResponseBean.BodyBean.ResponseBean.FollowList item) {
        // Each row has two avatar views, left and right. Each branch below loads one and hides the
        // other with GONE, and the bubble's margins flip so it leaves an x104 gap on the side away
        // from the avatar.
        RingCircleImageView iv_headPhoto_lift_FeedbackProgressAdapter = helper.getView(R.id.iv_headPhoto_lift_FeedbackProgressAdapter);
        TextView tv_time_FeedbackProgressAdapter = helper.getView(R.id.tv_time_FeedbackProgressAdapter);
        TextView tv_problemType_FeedbackProgressAdapter = helper.getView(R.id.tv_problemType_FeedbackProgressAdapter);
        TextView tv_brandSeresVIN_FeedbackProgressAdapter = helper.getView(R.id.tv_brandSeresVIN_FeedbackProgressAdapter);
        LinearLayout ll_typeDescribe_FeedbackProgressAdapter = helper.getView(R.id.ll_typeDescribe_FeedbackProgressAdapter);
        LinearLayout ll_allLayout_FeedbackProgressAdapter = helper.getView(R.id.ll_allLayout_FeedbackProgressAdapter);
        RingCircleImageView iv_headPhoto_right_FeedbackProgressAdapter = helper.getView(R.id.iv_headPhoto_right_FeedbackProgressAdapter);
        //handleType 1:上报管家，2:催办处理，3:跟进处理 其他:处理完成
        if (helper.getPosition() == 0) {
            //查看问题，进度第一条
            if (feedbackInfo.uploaderType == 1) {
                //1 签约优车管家
                // 如果是签约管家问题：头像靠右显示，气泡向左显示
                ImgManager.glide(context).loadImageView(Constants.Api_Image + feedbackInfo.uploaderHeadImg, iv_headPhoto_right_FeedbackProgressAdapter, R.drawable.icon_fankuitouxiang);
                // For uploaderType 1 the avatar loads into the right view; any other uploaderType
                // takes the left-hand branch. Both visibilities are set each time because a
                // recycled row may come from the opposite layout.
                iv_headPhoto_lift_FeedbackProgressAdapter.setVisibility(View.GONE);
                iv_headPhoto_right_FeedbackProgressAdapter.setVisibility(View.VISIBLE);

                ll_allLayout_FeedbackProgressAdapter.setGravity(Gravity.RIGHT);
                ll_typeDescribe_FeedbackProgressAdapter.setBackgroundResource(R.drawable.bg_fankuijinduyou);

                // The layout params are changed in place and set back so the view requests a new
                // layout. A left margin of the x104 dimension keeps the right-aligned bubble off
                // the left edge. The right margin is zeroed because a recycled row may carry the
                // left-aligned values.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_typeDescribe_FeedbackProgressAdapter.getLayoutParams();  //取控件当前的布局参数
                linearParams.leftMargin = (int) context.getResources().getDimension(R.dimen.x104);
                linearParams.rightMargin = 0;
                ll_typeDescribe_FeedbackProgressAdapter.setLayoutParams(linearParams);  //使设置好的布局参数应用到控件
            } else {
                // 如果是客户问题：头像靠左显示，气泡向右显示
                ImgManager.glide(context).loadImageView(Constants.Api_Image + feedbackInfo.uploaderHeadImg, iv_headPhoto_lift_FeedbackProgressAdapter, R.drawable.icon_fankuitouxiang);
                iv_headPhoto_lift_FeedbackProgressAdapter.setVisibility(View.VISIBLE);
                iv_headPhoto_right_FeedbackProgressAdapter.setVisibility(View.GONE);
                ll_allLayout_FeedbackProgressAdapter.setGravity(Gravity.LEFT);
                ll_typeDescribe_FeedbackProgressAdapter.setBackgroundResource(R.drawable.bg_fankuijindu);

                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_typeDescribe_FeedbackProgressAdapter.getLayoutParams();  //取控件当前的布局参数
                // Mirror of the right-aligned case: x104 goes to the right margin and the left
                // margin is cleared.
                linearParams.rightMargin = (int) context.getResources().getDimension(R.dimen.x104);
                linearParams.leftMargin = 0;
                ll_typeDescribe_FeedbackProgressAdapter.setLayoutParams(linearParams);  //使设置好的布局参数应用到控件

            }

            //问题类型
            if (feedbackInfo.type == 1) {
                // feedbackInfo.type uses the same 1 to 4 codes as the list screen, here without
                // the problem-type prefix. Other values read as "other problem".
                tv_problemType_FeedbackProgressAdapter.setText("验车问题");
            } else if (feedbackInfo.type == 2) {
                tv_problemType_FeedbackProgressAdapter.setText("提车问题");
            } else if (feedbackInfo.type == 3) {
                tv_problemType_FeedbackProgressAdapter.setText("交车问题");
            } else if (feedbackInfo.type == 4) {
                tv_problemType_FeedbackProgressAdapter.setText("附件问题");
            } else {
                tv_problemType_FeedbackProgressAdapter.setText("其他问题");
            }
            tv_time_FeedbackProgressAdapter.setText(DateUtil.stringToDateLong(feedbackInfo.uploaderTime));

            // Same brand, series and last-six-VIN summary as the list row, here taken from carVin.
            // With only carVin "LSVAB1234567890" set, the line reads "(567890)" followed by the
            // view-problem text.
            StringBuilder stringBuilder = new StringBuilder();
            if (IsNullOrEmpty.checkIsStringNotNull(feedbackInfo.brandName)) {
                stringBuilder.append(feedbackInfo.brandName);
                stringBuilder.append(" ");
            }
            if (IsNullOrEmpty.checkIsStringNotNull(feedbackInfo.seriesName)) {
                stringBuilder.append(feedbackInfo.seriesName);
                stringBuilder.append(" ");
            }
            if (IsNullOrEmpty.checkIsStringNotNull(feedbackInfo.carVin)) {
                if (feedbackInfo.carVin.length() >= 6) {
                    String vinNum = feedbackInfo.carVin.substring(feedbackInfo.carVin.length() - 6, feedbackInfo.carVin.length());
                    stringBuilder.append("(");
                    stringBuilder.append(vinNum);
                    stringBuilder.append(")");
                } else {
                    stringBuilder.append("(");
                    stringBuilder.append(feedbackInfo.carVin);
                    stringBuilder.append(")");
                }

            }
            // Appended unconditionally, so even with no brand, series or VIN the line still shows
            // the view-problem prompt.
            stringBuilder.append("查看问题");

            tv_brandSeresVIN_FeedbackProgressAdapter.setText(stringBuilder.toString());

        } else {
            // Follow-up rows clip the description to a single line ending in an ellipsis.
            tv_brandSeresVIN_FeedbackProgressAdapter.setMaxLines(1);
            tv_brandSeresVIN_FeedbackProgressAdapter.setEllipsize(TextUtils.TruncateAt.END);
            //是否本人跟进
            if (item.isSelfFollow == 1) {
                //1 签约优车管家
                // 如果是签约管家问题：头像靠右显示，气泡向左显示
                ImgManager.glide(context).loadImageView(Constants.Api_Image + item.followHeadImg, iv_headPhoto_right_FeedbackProgressAdapter, R.drawable.icon_fankuitouxiang);
                // Here the side depends on isSelfFollow rather than on the uploader type. A value
                // of 1 puts the follower's avatar on the right and any other value puts it on the
                // left, with the same margin and background flips as the first row.
                iv_headPhoto_lift_FeedbackProgressAdapter.setVisibility(View.GONE);
                iv_headPhoto_right_FeedbackProgressAdapter.setVisibility(View.VISIBLE);
                ll_allLayout_FeedbackProgressAdapter.setGravity(Gravity.RIGHT);
                ll_typeDescribe_FeedbackProgressAdapter.setBackgroundResource(R.drawable.bg_fankuijinduyou);

                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_typeDescribe_FeedbackProgressAdapter.getLayoutParams();  //取控件当前的布局参数
                linearParams.leftMargin = (int) context.getResources().getDimension(R.dimen.x104);
                linearParams.rightMargin = 0;
                ll_typeDescribe_FeedbackProgressAdapter.setLayoutParams(linearParams);  //使设置好的布局参数应用到控件

            } else {
                // 如果是客户问题：头像靠左显示，气泡向右显示
                ImgManager.glide(context).loadImageView(Constants.Api_Image + item.followHeadImg, iv_headPhoto_lift_FeedbackProgressAdapter, R.drawable.icon_fankuitouxiang);
                iv_headPhoto_lift_FeedbackProgressAdapter.setVisibility(View.VISIBLE);
                iv_headPhoto_right_FeedbackProgressAdapter.setVisibility(View.GONE);
                ll_allLayout_FeedbackProgressAdapter.setGravity(Gravity.LEFT);
                ll_typeDescribe_FeedbackProgressAdapter.setBackgroundResource(R.drawable.bg_fankuijindu);

                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_typeDescribe_FeedbackProgressAdapter.getLayoutParams();  //取控件当前的布局参数
                linearParams.rightMargin = (int) context.getResources().getDimension(R.dimen.x104);
                linearParams.leftMargin = 0;
                ll_typeDescribe_FeedbackProgressAdapter.setLayoutParams(linearParams);  //使设置好的布局参数应用到控件
            }

            // handleType 1 to 3 label the step as reported to the steward, urged, or followed up.
            // Every other value reads as completed.
            if (item.handleType == 1) {
                tv_problemType_FeedbackProgressAdapter.setText("上报管家");
            } else if (item.handleType == 2) {
                tv_problemType_FeedbackProgressAdapter.setText("催办处理");
            } else if (item.handleType == 3) {
                tv_problemType_FeedbackProgressAdapter.setText("跟进处理");
            } else {
                tv_problemType_FeedbackProgressAdapter.setText("处理完成");
            }

            // followTime is formatted by the same DateUtil call as the header's upload time.
            tv_time_FeedbackProgressAdapter.setText(DateUtil.stringToDateLong(item.followTime));

            // descType 1 shows descText, or a tap-for-details prompt when descText is empty. Every
            // other descType, voice among them, shows a voice-content prompt instead of text.
            if (item.descType == 1) {
                //1: 文字描述  2:语音描述
                if (IsNullOrEmpty.checkIsStringNotNull(item.descText)) {
                    tv_brandSeresVIN_FeedbackProgressAdapter.setText(item.descText);
                } else {
                    tv_brandSeresVIN_FeedbackProgressAdapter.setText("文字描述，点击查看详情");
                }
            } else {
                tv_brandSeresVIN_FeedbackProgressAdapter.setText("语音内容，点击详情查看");
            }

        }
        // Registered on every row, the first one included, so the screen gets child clicks for the
        // whole row container.
        helper.addOnClickListener(R.id.ll_allLayout_FeedbackProgressAdapter);
    }


}
