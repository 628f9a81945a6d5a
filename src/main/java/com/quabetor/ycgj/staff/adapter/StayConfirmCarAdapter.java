/*
 * Shows the car entries for one route stop as rows, each with a time window, contact name and
 * phone, pickup and delivery addresses, and a nested list of that entry's cars bound through
 * StayConfirmCarDetailsAdapter. Each row has its own expand/collapse toggle for its describe
 * panel. dismissAllView sets a flag shared by all rows, so every row bound afterwards is forced
 * collapsed, and binding the last position clears the flag again. The two map icons open
 * PermissionLocationActivity with coordinates taken from a comma-separated point string. The call
 * row dials the start contact's phone through JumpOutActivityUtil.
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
import com.quabetor.ycgj.affairs.utils.DateUtil;
import com.quabetor.ycgj.affairs.utils.JumpOutActivityUtil;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.ToastUtils;
import com.quabetor.ycgj.staff.R;

import java.util.List;

/**
 * 件车列表
 */
public class StayConfirmCarAdapter extends BaseQuickAdapter<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean, BaseViewHolder> {
    private Context context;
    /**
     * Kept next to the data given to the base adapter so convert can compare a holder's position
     * with the last index.
     */
    private List<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean> list;
    /**
     * While true, convert collapses the describe panel of each row it binds; dismissAllView sets
     * it and binding the last position clears it.
     */
    private boolean isDismiss = false;
    private String lat;
    private String lng;
    private String address;
    /**
     * The list becomes the base adapter's data, and the same reference is kept for the
     * last-position check.
     */
    public StayConfirmCarAdapter(List<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean> list, Context context) {
        super(R.layout.item_recycler_stay_confirm_car, list);
        this.list=list;
        this.context=context;
    }

    /**
     * Rebinds every row with the flag set so each bound row closes its describe panel; the flag
     * stays set until the row at position list.size()-1 is bound.
     */
    public void dismissAllView() {
        this.isDismiss=true;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean item) {
        RecyclerView rcvCarDetails = helper.getView(R.id.rcv_carDetails_StayConfirmCarAdapter);
        LinearLayout llDescribe = helper.getView(R.id.ll_describe_StayConfirmCarAdapter);
        TextView tvCarTime = helper.getView(R.id.tv_carTime_StayConfirmCarAdapter);
        TextView tvContactPhoto = helper.getView(R.id.tv_theContactPhoto_StayConfirmCarAdapter);
        TextView tvCallCustomer = helper.getView(R.id.tv_callCustomer_StayConfirmCarAdapter);
        LinearLayout llCallCustomer = helper.getView(R.id.ll_callCustomer_StayConfirmCarAdapter);
        LinearLayout llUpCarAddress = helper.getView(R.id.ll_upCarAddress_StayConfirmCarAdapter);
        TextView tvUpCarAddress = helper.getView(R.id.tv_upCarAddress_StayConfirmCarAdapter);
        TextView tvClientUpCar = helper.getView(R.id.tv_clientUpCar_StayConfirmCarAdapter);
        ImageView ivBreakMapOne = helper.getView(R.id.iv_breakMapOne_StayConfirmCarAdapter);
        LinearLayout llSendCarAddress = helper.getView(R.id.ll_sendCarAddress_StayConfirmCarAdapter);
        TextView tvSendCarAddress = helper.getView(R.id.tv_sendCarAddress_StayConfirmCarAdapter);
        TextView tvClientSendCar = helper.getView(R.id.tv_clientSendCar_StayConfirmCarAdapter);
        ImageView ivBreakMapTwo = helper.getView(R.id.iv_breakMapTwo_StayConfirmCarAdapter);
        TextView tvUnfold = helper.getView(R.id.tv_unfold_StayConfirmCarAdapter);
        LinearLayout llUnfold = helper.getView(R.id.ll_unfold_StayConfirmCarAdapter);
        ImageView ivListArrow = helper.getView(R.id.iv_listArrow_StayConfirmCarAdapter);
        // A fresh details adapter over item.carList is attached on every bind, so a recycled row
        // never keeps the previous entry's cars.
        rcvCarDetails.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
        rcvCarDetails.setAdapter(new StayConfirmCarDetailsAdapter(item.carList,context));
        // Nested scrolling is off so the outer list handles scrolling and the inner list lays out
        // at full height.
        rcvCarDetails.setNestedScrollingEnabled(false);
        // The window is shown as start and end on two lines only when both dates format to
        // non-empty strings; otherwise the text is cleared so a recycled row does not keep the old
        // value.
        String startTimeStr=DateUtil.stringToDateShort(item.startTime);
        String endTimeStr=DateUtil.stringToDateShort(item.endTime);
        if(!TextUtils.isEmpty(startTimeStr) && !TextUtils.isEmpty(endTimeStr)){
            tvCarTime.setText(startTimeStr+"\n"+endTimeStr);
        }else {
            tvCarTime.setText("");
        }
        if(!TextUtils.isEmpty(item.startUser)){
            tvContactPhoto.setText(item.startUser);
        }else {
            tvContactPhoto.setText("");
        }
        if(!TextUtils.isEmpty(item.startUserPhone)){
            tvCallCustomer.setText(item.startUserPhone);
        }else {
            tvCallCustomer.setText("");
        }
        // A present start address shows the address row and hides tvClientUpCar; an absent one
        // does the reverse and clears the text.
        if(IsNullOrEmpty.checkIsStringNotNull(item.startAddress)){
            llUpCarAddress.setVisibility(View.VISIBLE);
            tvClientUpCar.setVisibility(View.GONE);
            tvUpCarAddress.setText(item.startAddress);
        }else {
            llUpCarAddress.setVisibility(View.GONE);
            tvClientUpCar.setVisibility(View.VISIBLE);
            tvUpCarAddress.setText("");
        }
        // Same rule as the pickup block, applied to the end address and the send-car views.
        if(IsNullOrEmpty.checkIsStringNotNull(item.endAddress)){
            tvClientSendCar.setVisibility(View.GONE);
            llSendCarAddress.setVisibility(View.VISIBLE);
            tvSendCarAddress.setText(item.endAddress);
        }else {
            llSendCarAddress.setVisibility(View.GONE);
            tvClientSendCar.setVisibility(View.VISIBLE);
            tvSendCarAddress.setText("");
        }
        // This only collapses; when the flag is false the panel keeps whatever visibility the
        // reused view already had.
        if(isDismiss){
            llDescribe.setVisibility(View.GONE);
            tvUnfold.setText("展开");
            ivListArrow.setImageResource(R.drawable.icon_listzhankai);
        }
        // The toggle reads the panel's current visibility, so it works from either state and keeps
        // the label and arrow icon in step with it.
        llUnfold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(llDescribe.getVisibility()==View.VISIBLE){
                    llDescribe.setVisibility(View.GONE);
                    tvUnfold.setText("展开");
                    ivListArrow.setImageResource(R.drawable.icon_listzhankai);
                }else {
                    llDescribe.setVisibility(View.VISIBLE);
                    ivListArrow.setImageResource(R.drawable.icon_listshouqi);
                    tvUnfold.setText("收起");
                }
            }
        });
        // Both the end point and the end address must be non-empty. The point is split on a comma,
        // with the first part sent as "lat" and the second as "lng": "31.2,121.4" gives lat "31.2"
        // and lng "121.4". Otherwise a toast reports the address as wrong.
        ivBreakMapTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(IsNullOrEmpty.checkIsStringNotNull(item.endPoint) && IsNullOrEmpty.checkIsStringNotNull(item.endAddress)) {
                    Intent intent = new Intent(context, PermissionLocationActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("lat", item.endPoint.split(",")[0]);
                    intent.putExtra("lng", item.endPoint.split(",")[1]);
                    intent.putExtra("address", item.endAddress);
                    context.startActivity(intent);
                }else {
                    ToastUtils.show(context,"导航地址有误！");
                }
            }
        });
        // Mirrors the end-point handler, but uses the start point and start address.
        ivBreakMapOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(IsNullOrEmpty.checkIsStringNotNull(item.startPoint) && IsNullOrEmpty.checkIsStringNotNull(item.startAddress)) {
                    Intent intent = new Intent(context, PermissionLocationActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("lat", item.startPoint.split(",")[0]);
                    intent.putExtra("lng", item.startPoint.split(",")[1]);
                    intent.putExtra("address", item.startAddress);
                    context.startActivity(intent);
                }else {
                    ToastUtils.show(context,"导航地址有误！");
                }
            }
        });
        // Binding the last position ends the collapse pass started by dismissAllView, so later
        // binds keep each row's own toggle state.
        if(helper.getAdapterPosition()==list.size()-1){
            isDismiss=false;
        }
        // Dials whatever startUserPhone holds for this item, including an empty value.
        llCallCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpOutActivityUtil.callPhone(item.startUserPhone,context);
            }
        });
    }
}
