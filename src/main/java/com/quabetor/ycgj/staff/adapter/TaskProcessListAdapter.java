package com.quabetor.ycgj.staff.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetor.ycgj.affairs.beans.responsebeans.TaskListResponseBean;
import com.quabetor.ycgj.affairs.utils.DateUtil;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.ViewHolder;
import com.quabetor.ycgj.staff.R;
import com.quabetor.ycgj.staff.activity.TaskProcessingDetailsActivity;

import java.util.List;

/**
 * Row adapter for the task list. Each row shows the dispatch time, the delivery-book status, start
 * and end dates and places, the dispatcher's contact and the car count, and opens the detail
 * screen on tap.
 */
public class TaskProcessListAdapter extends BaseAdapter {

    private Context context;
    private List<TaskListResponseBean.BodyBean.ResponseBean.TaskListRowsBean> taskList;

    /**
     * The list is held by reference, not copied. getCount calls size() on it, so it must not be
     * null.
     */
    public TaskProcessListAdapter(Context context,
            List<TaskListResponseBean.BodyBean.ResponseBean.TaskListRowsBean> taskList) {
        this.context = context;
        this.taskList = taskList;
    }

    @Override
    public int getCount() {
        return taskList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Replaces the list reference and redraws all rows. A null list makes getCount throw.
     */
    public void updateList(List<TaskListResponseBean.BodyBean.ResponseBean.TaskListRowsBean> taskList) {
        this.taskList = taskList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Rows are recycled. Every field below is set on each call, including the blank branches,
        // so a reused view never keeps the previous row's text.
        if (convertView == null) {
            convertView =
                    View.inflate(context, R.layout.item_list_task_process_taskprocesslistadapter, null);
        }

        TextView tvWaybillNumber = ViewHolder.getViewById(convertView, R.id.tv_waybillNumber_TaskProcessListAdapter);
        TextView tvWaybillStyle = ViewHolder.getViewById(convertView, R.id.tv_waybillStyle_TaskProcessListAdapter);
        TextView tvBeginTime = ViewHolder.getViewById(convertView, R.id.tv_beginTimne_TaskProcessListAdapter);
        TextView tvBeginAddress = ViewHolder.getViewById(convertView, R.id.tv_beginAddress_TaskProcessListAdapter);
        TextView tvEndTime = ViewHolder.getViewById(convertView, R.id.tv_endTimne_TaskProcessListAdapter);
        TextView tvEndAddress = ViewHolder.getViewById(convertView, R.id.tv_endAddress_TaskProcessListAdapter);
        TextView tvDeliveryTime = ViewHolder.getViewById(convertView, R.id.tv_deliveryTime_TaskProcessListAdapter);
        TextView tvCarNumber = ViewHolder.getViewById(convertView, R.id.tv_carNumber_TaskProcessListAdapter);
        LinearLayout llWaybillMessage =
                ViewHolder.getViewById(convertView, R.id.ll_waybillMessage_TaskProcessListAdapter);

        TaskListResponseBean.BodyBean.ResponseBean.TaskListRowsBean bean = taskList.get(position);

        // The formatted dispatch time goes into tvWaybillNumber. An empty result shows a single
        // space.
        String dispatchTimeStr = DateUtil.stringToDateLong(bean.dispatchTime);
        if (!TextUtils.isEmpty(dispatchTimeStr)) {
            tvWaybillNumber.setText(dispatchTimeStr);
        } else {
            tvWaybillNumber.setText(" ");
        }

        // The colour is reset before the status check because a recycled view may still carry the
        // status 1 or 3 colour. Status 2 and unknown values keep this colour.
        tvWaybillStyle.setTextColor(context.getResources().getColor(R.color.color_F85050));

        // 1 means waiting for review and 3 means rejected, both in the alternate colour. 2 and any
        // other value show "in progress".
        if (bean.deliveryBookStatus == 1) {
            tvWaybillStyle.setText("交车单待审核");
            tvWaybillStyle.setTextColor(context.getResources().getColor(R.color.color_FC603D));
        } else if (bean.deliveryBookStatus == 2) {
            tvWaybillStyle.setText("进行中");
        } else if (bean.deliveryBookStatus == 3) {
            tvWaybillStyle.setText("交车单已驳回");
            tvWaybillStyle.setTextColor(context.getResources().getColor(R.color.color_FC603D));
        }else {
            tvWaybillStyle.setText("进行中");
        }

        String startTimeStr = DateUtil.stringToDateShort(bean.startTime);
        if (IsNullOrEmpty.checkIsStringNotNull(startTimeStr)) {
            tvBeginTime.setText(startTimeStr);
        } else {
            tvBeginTime.setText("");
        }

        // Province and city are joined with two spaces only when both are present. If either is
        // missing, the whole field is blanked.
        if (!TextUtils.isEmpty(bean.startProName) && !TextUtils.isEmpty(bean.startCityName)) {
            tvBeginAddress.setText(bean.startProName + "  " + bean.startCityName);
        } else {
            tvBeginAddress.setText(" ");
        }

        String endTimeStr = DateUtil.stringToDateShort(bean.endTime);
        if (IsNullOrEmpty.checkIsStringNotNull(endTimeStr)) {
            tvEndTime.setText(endTimeStr);
        } else {
            tvEndTime.setText("");
        }


        if (!TextUtils.isEmpty(bean.endProName) && !TextUtils.isEmpty(bean.endCityName)) {
            tvEndAddress.setText(bean.endProName + "  " + bean.endCityName);
        } else {
            tvEndAddress.setText(" ");
        }

        // Dispatcher name and phone follow the same both-or-nothing rule.
        if (!TextUtils.isEmpty(bean.dispatchUser) && !TextUtils.isEmpty(bean.dispatchPhone)) {
            tvDeliveryTime.setText(bean.dispatchUser + "  " + bean.dispatchPhone);
        } else {
            tvDeliveryTime.setText(" ");
        }

        // Zero shows as "0辆". Only a negative total is blanked.
        if (bean.carTotal >= 0) {
            tvCarNumber.setText(bean.carTotal + "辆");
        } else {
            tvCarNumber.setText(" ");
        }

        // The click reads taskList at click time. If updateList ran in between, the new list is
        // read at this position.
        llWaybillMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The detail screen receives the extras under the keys "waybillId" and
                // "waybillNo".
                Intent intent = new Intent(context, TaskProcessingDetailsActivity.class);
                intent.putExtra("waybillId", taskList.get(position).waybillId);
                intent.putExtra("waybillNo", taskList.get(position).waybillNo);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
