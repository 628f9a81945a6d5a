/*
 * Binds each row of the problem feedback list: a status tag, a brand, series and VIN summary, a
 * problem type label and a report time, all read from that row's bean. BaseQuickAdapter inflates
 * activity_feedback_list_item for each row and calls convert with the row's bean. The stored
 * Context is used only to resolve the tag colors. Row clicks are not handled here: convert
 * registers the whole-row layout as a child click target, so the owning screen receives them
 * through the base adapter's child click listener.
 */
package com.quabetor.ycgj.staff.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabetor.ycgj.affairs.beans.responsebeans.ProblemCarListResponseBean;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.staff.R;

import java.util.List;

/**
 * 描述:问题反馈列表Adapter
 */
public class FeedbackListAdapter extends BaseQuickAdapter<ProblemCarListResponseBean.BodyBean.ResponseBean.Rows, BaseViewHolder> {

    private Context context;

    private List<ProblemCarListResponseBean.BodyBean.ResponseBean.Rows> list;

    /**
     * Passes the list to the base adapter, which renders from that reference. The context must be
     * non-null because convert resolves colors through it.
     */
    public FeedbackListAdapter(List<ProblemCarListResponseBean.BodyBean.ResponseBean.Rows> list, Context mContext) {
        super(R.layout.activity_feedback_list_item, list);
        this.list = list;
        this.context = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProblemCarListResponseBean.BodyBean.ResponseBean.Rows item) {

        LinearLayout ll_showAll_FeedbackListAdapter = helper.getView(R.id.ll_showAll_FeedbackListAdapter);
        TextView tv_typeDescribe_FeedbackListAdapter = helper.getView(R.id.tv_typeDescribe_FeedbackListAdapter);
        TextView tv_brandSeresVIN_FeedbackListAdapter = helper.getView(R.id.tv_brandSeresVIN_FeedbackListAdapter);
        TextView tv_problemType_FeedbackListAdapter = helper.getView(R.id.tv_problemType_FeedbackListAdapter);
        TextView tv_feedbackTime_FeedbackListAdapter = helper.getView(R.id.tv_feedbackTime_FeedbackListAdapter);
        ImageView iv_typeDescribePoint_FeedbackListAdapter = helper.getView(R.id.iv_typeDescribePoint_FeedbackListAdapter);

        // The dot indicator shows only when feedbackNum is positive; zero or a negative value
        // hides it with GONE so it takes no space. Both branches set visibility because row views
        // are recycled and would otherwise keep the previous row's state.
        if (item.feedbackNum > 0) {
            iv_typeDescribePoint_FeedbackListAdapter.setVisibility(View.VISIBLE);
        } else {
            iv_typeDescribePoint_FeedbackListAdapter.setVisibility(View.GONE);
        }

        // Status 1 shows a "new" tag in orange and 2 a "processing" tag in blue. Any other value,
        // not only 3, falls to the grey "completed" tag.
        if (item.status == 1) {
            //1：未处理
            tv_typeDescribe_FeedbackListAdapter.setText("新  增");
            tv_typeDescribe_FeedbackListAdapter.setTextColor(context.getResources().getColor(R.color.color_FC5934));
            tv_typeDescribe_FeedbackListAdapter.setBackgroundResource(R.drawable.carnation_orange_6radius_1lins);
        } else if (item.status == 2) {
            //2:处理中
            tv_typeDescribe_FeedbackListAdapter.setText("处理中");
            tv_typeDescribe_FeedbackListAdapter.setTextColor(context.getResources().getColor(R.color.color_3E76FF));
            tv_typeDescribe_FeedbackListAdapter.setBackgroundResource(R.drawable.blue_blue_6radius_1lins);
        } else {
            //3:已完成
            tv_typeDescribe_FeedbackListAdapter.setText("已完成");
            tv_typeDescribe_FeedbackListAdapter.setTextColor(context.getResources().getColor(R.color.color_999999));
            tv_typeDescribe_FeedbackListAdapter.setBackgroundResource(R.drawable.hui_hui_6radius_1lins);
        }


        // Builds the summary from the non-empty parts only, each followed by a space, with just
        // the last six characters of carId in parentheses. For brandName "Audi", seriesName "A4"
        // and carId "LSVAB1234567890" the text is "Audi A4 (567890)". An id shorter than six
        // characters, such as "AB12", is shown whole as "(AB12)". If all three are empty the view
        // gets an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        if (IsNullOrEmpty.checkIsStringNotNull(item.brandName)) {
            stringBuilder.append(item.brandName);
            stringBuilder.append(" ");
        }
        if (IsNullOrEmpty.checkIsStringNotNull(item.seriesName)) {
            stringBuilder.append(item.seriesName);
            stringBuilder.append(" ");
        }
        if (IsNullOrEmpty.checkIsStringNotNull(item.carId)) {
            String vinNum = item.carId.length() >= 6
                    ? item.carId.substring(item.carId.length() - 6, item.carId.length())
                    : item.carId;
            stringBuilder.append("(");
            stringBuilder.append(vinNum);
            stringBuilder.append(")");
        }
        tv_brandSeresVIN_FeedbackListAdapter.setText(stringBuilder.toString());

        // Types 1 to 4 map to inspection, pickup, delivery and accessory problems. Any other value
        // shows the "other problem" label.
        if(item.type == 1){
            tv_problemType_FeedbackListAdapter.setText("问题类型：验车问题");
        }else if(item.type == 2){
            tv_problemType_FeedbackListAdapter.setText("问题类型：提车问题");
        } else if(item.type == 3){
            tv_problemType_FeedbackListAdapter.setText("问题类型：交车问题");
        }else if(item.type == 4){
            tv_problemType_FeedbackListAdapter.setText("问题类型：附件问题");
        }else {
            tv_problemType_FeedbackListAdapter.setText("问题类型：其他问题");
        }


        // The label prefix is always written, so a missing subTime leaves the label with no value
        // instead of the previous row's time.
        if (IsNullOrEmpty.checkIsStringNotNull(item.subTime)) {
            tv_feedbackTime_FeedbackListAdapter.setText("上报时间：" + item.subTime);
        } else {
            tv_feedbackTime_FeedbackListAdapter.setText("上报时间：");
        }

        helper.addOnClickListener(R.id.ll_showAll_FeedbackListAdapter);

    }

}
