/*
 * Binds the line groups of a task being processed, one RecyclerView item per group, each with its
 * own nested list of cars. The constructor requires the context to be a
 * TaskProcessingDetailsActivity, reads the order type and dispatch phone from it, and registers
 * for EventBus events. convert fills each group's times, contacts and addresses, creates a fresh
 * TaskProcessCarDetailsAdapter for its cars and records that adapter at the group's position in
 * adapters. onEventSendCar uses that record to refresh only the car row it changed. dismissAllView
 * and the isDismiss flag collapse every group's detail block once, and the flag is cleared when
 * the last group is bound.
 */
package com.quabetor.ycgj.staff.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabetor.ycgj.affairs.activity.PermissionLocationActivity;
import com.quabetor.ycgj.affairs.beans.responsebeans.TaskDetailResponseBean;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusSendCar;
import com.quabetor.ycgj.affairs.utils.DateUtil;
import com.quabetor.ycgj.affairs.utils.JumpOutActivityUtil;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.ToastUtils;
import com.quabetor.ycgj.staff.R;
import com.quabetor.ycgj.staff.activity.TaskProcessingDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskProcessCarAdapter extends BaseQuickAdapter<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean, BaseViewHolder> {
    private Context context;
    /**
     * Cast from the constructor's context, so passing any other Context throws ClassCastException
     * when the adapter is built.
     */
    private final TaskProcessingDetailsActivity activity;
    private String dispatchPhone;
    /**
     * The same list instance given to the superclass, so onEventSendCar edits exactly the data
     * being displayed.
     */
    private List<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean> list;
    /**
     * Inner adapters indexed by outer adapter position. Slots not yet bound hold null, and a
     * rebind overwrites its slot.
     */
    private List<TaskProcessCarDetailsAdapter> adapters;

    private int orderType;
    /**
     * While true, each bind collapses the detail block. It is set by dismissAllView and cleared in
     * convert when the last position binds.
     */
    private boolean isDismiss = false;

    public TaskProcessCarAdapter(List<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean> data, Context context) {
        super(R.layout.item_recycler_task_process_car, data);
        this.list = data;
        this.context = context;
        activity = (TaskProcessingDetailsActivity) context;
        orderType = activity.getOrderType();
        dispatchPhone = activity.getDispatchPhone();
        adapters=new ArrayList<>();
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Sets the collapse flag and rebinds all items so each group's detail block is hidden on the
     * next pass.
     */
    public void dismissAllView() {
        isDismiss = true;
        notifyDataSetChanged();
    }


    /**
     *  处理汽车状态：按 vin 找到对应车辆，标记为已检查并刷新该项
     * @param sendCar 携带汽车 vin 与状态
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendCar(EventBusSendCar sendCar) {

        String carVin = sendCar.getCarVin();
        int status = sendCar.getStatus();
        // Events with a null or empty VIN are ignored.
        if (IsNullOrEmpty.checkIsStringNotNull(carVin)) {
            LogUtil.d("onEventSendCar CarVin=", carVin);

            // Every group is scanned. The break only ends the search within one group, so a VIN
            // present in two groups is updated in both.
            for (int i = 0; i < list.size(); i++) {
                List<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean.CarListBean> carList=list.get(i).carList;
                for (int j = 0; j <carList.size() ; j++) {
                    // Each car's carVin must be non-null, because equals is called on it.
                    if (carList.get(j).carVin.equals(carVin)) {
                        // status is raised only when the event carries 1; other values leave it
                        // unchanged, while checkStatus is set to 1 in every case.
                        if(status==1){
                            carList.get(j).status=1;
                        }
                        LogUtil.d("onEventSendCar adapters.size()=", adapters.size() +"  i=" + i+"  j="+j);
                        carList.get(j).checkStatus=1;
                        // The inner adapter for group i exists only if that group has been bound.
                        // Otherwise only the data changes, and the new state appears on the next
                        // bind.
                        if (adapters.size() > i && adapters.get(i) != null && carList.size() > j) {
                            adapters.get(i).notifyItemChanged(j);
                        }
                        break;
                    }
                }

            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean item ) {

        RecyclerView rcv_carDetails_TaskProcessCarAdapter = helper.getView(R.id.rcv_carDetails_TaskProcessCarAdapter);
        LinearLayout ll_describe_TaskProcessCarAdapter = helper.getView(R.id.ll_describe_TaskProcessCarAdapter);
        TextView tv_carTime_TaskProcessCarAdapter = helper.getView(R.id.tv_carTime_TaskProcessCarAdapter);
        TextView tv_theContactPhoto_TaskProcessCarAdapter = helper.getView(R.id.tv_theContactPhoto_TaskProcessCarAdapter);
        TextView tv_callCustomer_TaskProcessCarAdapter = helper.getView(R.id.tv_callCustomer_TaskProcessCarAdapter);
        LinearLayout ll_callCustomer_TaskProcessCarAdapter = helper.getView(R.id.ll_callCustomer_TaskProcessCarAdapter);
        LinearLayout ll_upCarAddress_TaskProcessCarAdapter = helper.getView(R.id.ll_upCarAddress_TaskProcessCarAdapter);
        TextView tv_upCarAddress_TaskProcessCarAdapter = helper.getView(R.id.tv_upCarAddress_TaskProcessCarAdapter);
        TextView tv_clientUpCar_TaskProcessCarAdapter = helper.getView(R.id.tv_clientUpCar_TaskProcessCarAdapter);
        ImageView iv_breakMapOne_TaskProcessCarAdapter = helper.getView(R.id.iv_breakMapOne_TaskProcessCarAdapter);
        LinearLayout ll_sendCarAddress_TaskProcessCarAdapter = helper.getView(R.id.ll_sendCarAddress_TaskProcessCarAdapter);
        TextView tv_sendCarAddress_TaskProcessCarAdapter = helper.getView(R.id.tv_sendCarAddress_TaskProcessCarAdapter);
        TextView tv_clientSendCar_TaskProcessCarAdapter = helper.getView(R.id.tv_clientSendCar_TaskProcessCarAdapter);
        ImageView iv_breakMapTwo_TaskProcessCarAdapter = helper.getView(R.id.iv_breakMapTwo_TaskProcessCarAdapter);
        TextView tv_unfold_TaskProcessCarAdapter = helper.getView(R.id.tv_unfold_TaskProcessCarAdapter);
        LinearLayout ll_unfold_TaskProcessCarAdapter = helper.getView(R.id.ll_unfold_TaskProcessCarAdapter);
        ImageView iv_listArrow_TaskProcessCarAdapter = helper.getView(R.id.iv_listArrow_TaskProcessCarAdapter);
        LinearLayout ll_PersonNameAndPhone_TaskProcessCarAdapter = helper.getView(R.id.ll_PersonNameAndPhone_TaskProcessCarAdapter);
//ll_PersonNameAndPhone_TaskProcessCarAdapter点击事件点击拨打电话

        rcv_carDetails_TaskProcessCarAdapter.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // A fresh inner adapter is created on every bind and recorded at its row's position.
        TaskProcessCarDetailsAdapter taskProcessCarDetailsAdapter = new TaskProcessCarDetailsAdapter(item.carList, context);
        // The position is NO_POSITION (-1) when the holder is not attached, and nothing is
        // recorded then.
        int dataPosition = helper.getAdapterPosition();
        if (dataPosition >= 0) {
            // Pads with nulls up to the position. For example, with size 1 and position 3, three
            // nulls are added (size 4) and slot 3 then receives the adapter.
            while (adapters.size() <= dataPosition) {
                adapters.add(null);
            }
            adapters.set(dataPosition, taskProcessCarDetailsAdapter);
        }
        rcv_carDetails_TaskProcessCarAdapter.setAdapter(taskProcessCarDetailsAdapter);
        // Nested scrolling is turned off so the car list scrolls together with the outer list
        // instead of on its own.
        rcv_carDetails_TaskProcessCarAdapter.setNestedScrollingEnabled(false);

        TextView tv_PersonNameAndPhone_TaskProcessCarAdapter = helper.getView(R.id.tv_PersonNameAndPhone_TaskProcessCarAdapter);
        TextView tv_hint_TaskProcessCarAdapter = helper.getView(R.id.tv_hint_TaskProcessCarAdapter);
        TextView tv_phone_TaskProcessCarAdapter = helper.getView(R.id.tv_phone_TaskProcessCarAdapter);
        ImageView iv_callPhone_TaskProcessCarAdapter = helper.getView(R.id.iv_callPhone_TaskProcessCarAdapter);
        String startTime = DateUtil.stringToDateShort(item.startTime);
        String endTime = DateUtil.stringToDateShort(item.endTime);
        // The inner adapter always receives a start point, using an empty string when the item has
        // none.
        if (IsNullOrEmpty.checkIsStringNotNull(item.startPoint)) {
            taskProcessCarDetailsAdapter.setStartPoint(item.startPoint);
        } else {
            taskProcessCarDetailsAdapter.setStartPoint("");
        }

        // Both dates must format to non-empty text; they are then stacked on two lines, start
        // above end.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            tv_carTime_TaskProcessCarAdapter.setText(startTime + "\n" + endTime);
        } else {
            tv_carTime_TaskProcessCarAdapter.setText("");
        }

        //联系人
        if (!TextUtils.isEmpty(item.startUser)) {
            tv_theContactPhoto_TaskProcessCarAdapter.setText(item.startUser);
        } else {
            tv_theContactPhoto_TaskProcessCarAdapter.setText("");
        }

        //电话
        if (!TextUtils.isEmpty(item.startUserPhone)) {
            tv_callCustomer_TaskProcessCarAdapter.setText(item.startUserPhone);
        } else {
            tv_callCustomer_TaskProcessCarAdapter.setText("");
        }

        // These visibilities are reset on every bind because a recycled holder may keep a previous
        // state.
        tv_PersonNameAndPhone_TaskProcessCarAdapter.setVisibility(View.VISIBLE);
        tv_phone_TaskProcessCarAdapter.setVisibility(View.VISIBLE);
        tv_hint_TaskProcessCarAdapter.setVisibility(View.GONE);


        if (!TextUtils.isEmpty(item.endUser)) {
            tv_PersonNameAndPhone_TaskProcessCarAdapter.setText(item.endUser);
        } else {
            tv_PersonNameAndPhone_TaskProcessCarAdapter.setText("");
        }
        if (!TextUtils.isEmpty(item.endUserPhone)) {
            tv_phone_TaskProcessCarAdapter.setText("  " + item.endUserPhone);
        } else {
            tv_phone_TaskProcessCarAdapter.setText("");
        }
        //起点地址的处理
        if (IsNullOrEmpty.checkIsStringNotNull(item.startAddress)) {
            // An address hides the client placeholder and shows the address block; without one,
            // the two swap.
            ll_upCarAddress_TaskProcessCarAdapter.setVisibility(View.VISIBLE);
            tv_clientUpCar_TaskProcessCarAdapter.setVisibility(View.GONE);
            tv_upCarAddress_TaskProcessCarAdapter.setText(item.startAddress);
        } else {
            ll_upCarAddress_TaskProcessCarAdapter.setVisibility(View.GONE);
            tv_clientUpCar_TaskProcessCarAdapter.setVisibility(View.VISIBLE);
            tv_upCarAddress_TaskProcessCarAdapter.setText("");
        }
        //终点地址的处理
        if (IsNullOrEmpty.checkIsStringNotNull(item.endAddress)) {
            tv_clientSendCar_TaskProcessCarAdapter.setVisibility(View.GONE);
            ll_sendCarAddress_TaskProcessCarAdapter.setVisibility(View.VISIBLE);
            tv_sendCarAddress_TaskProcessCarAdapter.setText(item.endAddress);
        } else {
            ll_sendCarAddress_TaskProcessCarAdapter.setVisibility(View.GONE);
            tv_clientSendCar_TaskProcessCarAdapter.setVisibility(View.VISIBLE);
            tv_sendCarAddress_TaskProcessCarAdapter.setText("");
        }
        // Only collapses the block; when the flag is false, a recycled holder keeps whatever
        // expanded or collapsed state it had.
        if (isDismiss) {
            ll_describe_TaskProcessCarAdapter.setVisibility(View.GONE);
            tv_unfold_TaskProcessCarAdapter.setText("展开");
            iv_listArrow_TaskProcessCarAdapter.setImageResource(R.drawable.icon_listzhankai);
        }
        ll_unfold_TaskProcessCarAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles based on the block's current visibility, switching the label and arrow
                // icon together.
                if (ll_describe_TaskProcessCarAdapter.getVisibility() == View.VISIBLE) {

                    ll_describe_TaskProcessCarAdapter.setVisibility(View.GONE);
                    tv_unfold_TaskProcessCarAdapter.setText("展开");
                    iv_listArrow_TaskProcessCarAdapter.setImageResource(R.drawable.icon_listzhankai);
                } else {
                    ll_describe_TaskProcessCarAdapter.setVisibility(View.VISIBLE);
                    iv_listArrow_TaskProcessCarAdapter.setImageResource(R.drawable.icon_listshouqi);
                    tv_unfold_TaskProcessCarAdapter.setText("收起");
                }
            }
        });

        iv_breakMapTwo_TaskProcessCarAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // endPoint must be "lat,lng"; for example, "31.2,121.5" sends lat "31.2" and lng
                // "121.5". A value without a comma makes index 1 throw.
                if (IsNullOrEmpty.checkIsStringNotNull(item.endPoint) && IsNullOrEmpty.checkIsStringNotNull(item.endAddress)) {
                    Intent intent = new Intent(context, PermissionLocationActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("lat", item.endPoint.split(",")[0]);
                    intent.putExtra("lng", item.endPoint.split(",")[1]);
                    intent.putExtra("address", item.endAddress);
                    context.startActivity(intent);
                } else {
                    ToastUtils.show(context, "导航地址有误！");
                }

            }
        });

        iv_breakMapOne_TaskProcessCarAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the end-point handler, but it uses the start point and start address.
                if (IsNullOrEmpty.checkIsStringNotNull(item.startPoint) && IsNullOrEmpty.checkIsStringNotNull(item.startAddress)) {
                    Intent intent = new Intent(context, PermissionLocationActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("lat", item.startPoint.split(",")[0]);
                    intent.putExtra("lng", item.startPoint.split(",")[1]);
                    intent.putExtra("address", item.startAddress);
                    context.startActivity(intent);
                } else {
                    ToastUtils.show(context, "导航地址有误！");
                }
            }
        });

        // Binding the last position clears the flag. For example, with 5 items, binding position 4
        // ends the collapse pass started by dismissAllView.
        if (helper.getAdapterPosition() == list.size() - 1) {
            isDismiss = false;
        }
        ll_callCustomer_TaskProcessCarAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials the start contact's phone, even if that phone is empty.
                JumpOutActivityUtil.callPhone(item.startUserPhone, context);
            }
        });
        ll_PersonNameAndPhone_TaskProcessCarAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials the end contact's phone through the same helper.
                JumpOutActivityUtil.callPhone(item.endUserPhone, context);
            }
        });
    }


}
