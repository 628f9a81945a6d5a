/*
 * Renders a ListView of tasks waiting for confirmation, one row per task, and lets the user either
 * open a task's details or confirm receipt of it. getView fills every field of a recycled row from
 * the row's task, using a blank or empty text when source values are missing. Tapping the waybill
 * block starts TaskStayConfirmDetailsActivity with the task's waybillId and waybillNo. Tapping the
 * receive button asks for confirmation in a CommonDialog, then sends the receipt through
 * TaskReceivedModel. On success it posts two EventBus events so subscribers can refresh counts and
 * drop the row; on failure it shows the error message as a toast.
 */
package com.quabetor.ycgj.staff.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.TaskListResponseBean;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusConfirmList;
import com.quabetor.ycgj.affairs.eventbusbeans.EventbusTaskStatistics;
import com.quabetor.ycgj.affairs.model.TaskReceivedModel;
import com.quabetor.ycgj.affairs.utils.DateUtil;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.ToastUtils;
import com.quabetor.ycgj.component.commonutils.ViewHolder;
import com.quabetor.ycgj.staff.R;
import com.quabetor.ycgj.staff.activity.TaskStayConfirmDetailsActivity;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskConfirmListAdapter extends BaseAdapter {
    /**
     * Backing rows, held by reference; updateList swaps in a new list rather than copying. It must
     * not be null, since getCount calls size() on it.
     */
    private List<TaskListResponseBean.BodyBean.ResponseBean.TaskListRowsBean> taskList;
    private Context context;

    public TaskConfirmListAdapter(Context context, List<TaskListResponseBean.BodyBean.ResponseBean.TaskListRowsBean> taskList) {
        this.context = context;
        this.taskList = taskList;
    }

    @Override
    public int getCount() {
        return taskList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Replaces the list reference and asks the ListView to rebind the visible rows. Click handlers
     * read taskList when tapped, so after a swap they see the new list at their index.
     */
    public void updateList(List<TaskListResponseBean.BodyBean.ResponseBean.TaskListRowsBean> taskList) {
        this.taskList = taskList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Inflates only when there is no view to recycle. A recycled row still holds the previous
        // task's text, so every field below is set on both branches.
        if (null == view) {
            view = View.inflate(context, R.layout.item_list_task_confirm_taskconfirmlistadapter, null);
        }
        TextView tv_waybillNumber_TaskConfirmListAdapter = ViewHolder.getViewById(view, R.id.tv_waybillNumber_TaskConfirmListAdapter);
        TextView tv_waybillStyle_TaskConfirmListAdapter = ViewHolder.getViewById(view, R.id.tv_waybillStyle_TaskConfirmListAdapter);
        TextView tv_beginTimne_TaskConfirmListAdapter = ViewHolder.getViewById(view, R.id.tv_beginTimne_TaskConfirmListAdapter);
        TextView tv_beginAddress_TaskConfirmListAdapter = ViewHolder.getViewById(view, R.id.tv_beginAddress_TaskConfirmListAdapter);
        TextView tv_endTimne_TaskConfirmListAdapter = ViewHolder.getViewById(view, R.id.tv_endTimne_TaskConfirmListAdapter);
        TextView tv_endAddress_TaskConfirmListAdapter = ViewHolder.getViewById(view, R.id.tv_endAddress_TaskConfirmListAdapter);
        TextView tv_deliveryTime_TaskConfirmListAdapter = ViewHolder.getViewById(view, R.id.tv_deliveryTime_TaskConfirmListAdapter);
        TextView tv_carNumber_TaskConfirmListAdapter = ViewHolder.getViewById(view, R.id.tv_carNumber_TaskConfirmListAdapter);
        TextView tv_receiveTask_TaskConfirmListAdapter = ViewHolder.getViewById(view, R.id.tv_receiveTask_TaskConfirmListAdapter);

        LinearLayout ll_waybillMessage_TaskConfirmListAdapter = ViewHolder.getViewById(view, R.id.ll_waybillMessage_TaskConfirmListAdapter);
        TaskListResponseBean.BodyBean.ResponseBean.TaskListRowsBean taskListRowsBean = taskList.get(position);
        // The dispatch time, formatted by DateUtil.stringToDateLong, is what goes into the
        // waybill-number view; a single space is shown when it yields nothing.
        String pickTimeL = DateUtil.stringToDateLong(taskListRowsBean.dispatchTime);
        if(!TextUtils.isEmpty(pickTimeL)) {
            tv_waybillNumber_TaskConfirmListAdapter.setText(pickTimeL);
        }else{
            tv_waybillNumber_TaskConfirmListAdapter.setText(" ");
        }
         tv_waybillStyle_TaskConfirmListAdapter.setText("待确认");


        String startTime = DateUtil.stringToDateShort(taskListRowsBean.startTime);

        if (IsNullOrEmpty.checkIsStringNotNull(startTime)) {
            tv_beginTimne_TaskConfirmListAdapter.setText(startTime);
        } else {
            tv_beginTimne_TaskConfirmListAdapter.setText("");
        }
        // Shows an address only when both province and city are present, joined by two spaces,
        // e.g. "P" and "C" give "P  C". If either is missing, it shows a single space.
        if(!TextUtils.isEmpty(taskListRowsBean.startProName)&& !TextUtils.isEmpty(taskListRowsBean.startCityName) ){
            tv_beginAddress_TaskConfirmListAdapter.setText(taskListRowsBean.startProName + "  " + taskListRowsBean.startCityName);
        }else{
            tv_beginAddress_TaskConfirmListAdapter.setText(" ");
        }
        String endTime = DateUtil.stringToDateShort(taskListRowsBean.endTime);
        if (IsNullOrEmpty.checkIsStringNotNull(endTime)) {
            tv_endTimne_TaskConfirmListAdapter.setText(endTime);
        } else {
            tv_endTimne_TaskConfirmListAdapter.setText("");
        }
        if(!TextUtils.isEmpty(taskListRowsBean.endProName) && !TextUtils.isEmpty(taskListRowsBean.endCityName)){
            tv_endAddress_TaskConfirmListAdapter.setText(taskListRowsBean.endProName + "  " + taskListRowsBean.endCityName);
        }else{
            tv_endAddress_TaskConfirmListAdapter.setText(" ");
        }
        if(!TextUtils.isEmpty(taskListRowsBean.dispatchUser) && !TextUtils.isEmpty(taskListRowsBean.dispatchPhone)) {
            tv_deliveryTime_TaskConfirmListAdapter.setText(taskListRowsBean.dispatchUser + "  " + taskListRowsBean.dispatchPhone);
        }else{
            tv_deliveryTime_TaskConfirmListAdapter.setText(" ");
        }

        // Any count of zero or more is shown with the unit suffix, so 0 displays as "0" plus the
        // suffix; a negative count leaves a blank.
        if(taskListRowsBean.carTotal>=0){
            tv_carNumber_TaskConfirmListAdapter.setText(taskListRowsBean.carTotal + "辆");
        }else{
            tv_carNumber_TaskConfirmListAdapter.setText(" ");
        }

        // A new listener is attached on each bind, so it captures the position the recycled view
        // currently shows.
        ll_waybillMessage_TaskConfirmListAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TaskStayConfirmDetailsActivity.class);
                intent.putExtra("waybillId", taskList.get(position).waybillId);
                intent.putExtra("waybillNo", taskList.get(position).waybillNo);
                context.startActivity(intent);
            }
        });
        // The position is stored as the button's tag and read back on click. Each bind resets it,
        // so it always matches the row that was last bound.
        tv_receiveTask_TaskConfirmListAdapter.setTag(position);
        tv_receiveTask_TaskConfirmListAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int pos = (int) view.getTag();
                CommonDialog dialogs = new CommonDialog(context, "确认收到的任务已无误？");
                dialogs.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the dialog button with id btn_stockOut sends the request; any other
                        // click in the dialog does nothing here.
                        if (v.getId() == R.id.btn_stockOut) {
                            TaskReceivedModel taskReceivedModel = new TaskReceivedModel(new BaseMVCModel.BaseInfoHint() {
                                @Override
                                public void successInfo(int requestId, Response response) {
                                    // The body is cast to BaseBean, and the in-progress total is
                                    // read from its nested body.response.
                                    BaseBean baseBean = (BaseBean) response.body();
                                    int progressingTotal = baseBean.body.response.progressingTotal;
                                    // Posts the statistics event with 2 and the new total, then
                                    // the confirm-list event carrying pos. The adapter does not
                                    // remove the row itself; removal is left to whoever handles
                                    // that event.
                                    EventBus.getDefault().post(new EventbusTaskStatistics(2,progressingTotal));
                                    EventBus.getDefault().post(new EventBusConfirmList(pos));
                                }

                                @Override
                                public void failedInfo(int requestId, ApiException ex) {
                                    ToastUtils.show(context, ex.message);
                                }
                            });
                            // The waybill id and number are read from taskList at the moment the
                            // user confirms, using the tagged position.
                            taskReceivedModel.receivedTask(taskList.get(pos).waybillId,taskList.get(pos).waybillNo);
                        }
                    }
                });
                dialogs.show();
                dialogs.setDismiss("取消");
                dialogs.setSure("确定");
            }
        });

        return view;
    }
}
