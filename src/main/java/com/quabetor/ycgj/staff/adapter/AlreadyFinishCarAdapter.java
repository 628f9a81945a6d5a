/*
 * Binds each car group of a finished task's route line into a row with its time window, loading
 * and delivery addresses, contacts and a nested list of its cars built by
 * AlreadyFinishCarDetailsAdapter. Each row's description block folds and unfolds when its unfold
 * area is tapped. The enclosing city adapter can fold every row at once through dimissAllView,
 * which sets a shared flag that convert applies to each row it binds and then clears when it binds
 * the last position. Tapping either contact area passes that contact's phone number and the stored
 * context to JumpOutActivityUtil.callPhone.
 */
package com.quabetor.ycgj.staff.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabetor.ycgj.affairs.beans.responsebeans.TaskDetailResponseBean;
import com.quabetor.ycgj.affairs.utils.DateUtil;
import com.quabetor.ycgj.affairs.utils.JumpOutActivityUtil;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.staff.R;

import java.util.List;

/**
 * 已完成的任务适配器中的 车辆的列表
 */
public class AlreadyFinishCarAdapter extends BaseQuickAdapter<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean, BaseViewHolder> {
    private Context context;
    /**
     * Kept only so convert can compare the bound position with the list size when clearing the
     * fold flag.
     */
    private List<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean> list;
    /**
     * Passed unchanged to every nested details adapter, which reads the waybill id and number from
     * it.
     */
    private TaskDetailResponseBean.BodyBean.ResponseBean stayConfirmBean;
    /**
     * One-shot fold flag: set by dimissAllView, applied by convert to every row it binds, and
     * cleared by convert when it binds the last position.
     */
    private boolean isDissmiss = false;

    public AlreadyFinishCarAdapter(TaskDetailResponseBean.BodyBean.ResponseBean stayConfirmBean, List<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean> list, Context context) {
        super(R.layout.item_recycler_already_finish_car, list);
        this.list = list;
        this.stayConfirmBean = stayConfirmBean;
        this.context = context;
    }

    /**
     * Sets the fold flag and asks for a full rebind, so convert runs again for the shown rows and
     * collapses each one.
     */
    public void dimissAllView() {
        isDissmiss = true;
        notifyDataSetChanged();
    }

    /**
     * Every text view is set on every branch, empty text included, because row views are reused
     * between items and would otherwise show the previous car group's values.
     */
    @Override
    protected void convert(BaseViewHolder helper, TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean item) {
        final RecyclerView carDetailsList = helper.getView(R.id.rcv_carDetails_AlreadyFinishCarAdapter);//车辆详情列表
        final LinearLayout describeLayout = helper.getView(R.id.ll_describe_AlreadyFinishCarAdapter);//车辆时间地址整体
        TextView carTimeText = helper.getView(R.id.tv_carTime_AlreadyFinishCarAdapter);//车辆的运输时间
        TextView contactPhotoText = helper.getView(R.id.tv_theContactPhoto_AlreadyFinishCarAdapter);//联系人
        TextView receiveCarPersonText = helper.getView(R.id.tv_receiveCarPerson_AlreadyFinishCarAdapter);//收车人的姓名和电话
        LinearLayout receiveCarPersonPhoneLayout = helper.getView(R.id.ll_receiveCarPersonPhone_AlreadyFinishCarAdapter);//收车人姓名电话整体
        TextView callCustomerText = helper.getView(R.id.tv_callCustomer_AlreadyFinishCarAdapter);//前端城市联系人
        LinearLayout callCustomerLayout = helper.getView(R.id.ll_callCustomer_AlreadyFinishCarAdapter);//前端城市联系人电话的整体
        LinearLayout upCarAddressLayout = helper.getView(R.id.ll_upCarAddress_AlreadyFinishCarAdapter);//装车地址整体
        TextView upCarAddressText = helper.getView(R.id.tv_upCarAddress_AlreadyFinishCarAdapter);
        TextView clientUpCarText = helper.getView(R.id.tv_clientUpCar_AlreadyFinishCarAdapter);//前端城市（客户提车）
        LinearLayout sendCarAddressLayout = helper.getView(R.id.ll_sendCarAddress_AlreadyFinishCarAdapter);//交车地址整体
        TextView sendCarAddressText = helper.getView(R.id.tv_sendCarAddress_AlreadyFinishCarAdapter);
        TextView clientSendCarText = helper.getView(R.id.tv_clientSendCar_AlreadyFinishCarAdapter);
        TextView unfoldText = helper.getView(R.id.tv_unfold_AlreadyFinishCarAdapter);//展开的textView
        LinearLayout unfoldLayout = helper.getView(R.id.ll_unfold_AlreadyFinishCarAdapter);//展开的整体布局
        ImageView listArrowImage = helper.getView(R.id.iv_listArrow_AlreadyFinishCarAdapter);//展开的imageView

        // A new details adapter is built on each bind from this item's carList. Nested scrolling
        // is turned off so the inner list does not scroll on its own inside the outer one.
        carDetailsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        AlreadyFinishCarDetailsAdapter alreadyFinishCarDetailsAdapter = new AlreadyFinishCarDetailsAdapter(stayConfirmBean, item.carList, context);
        carDetailsList.setNestedScrollingEnabled(false);
        carDetailsList.setAdapter(alreadyFinishCarDetailsAdapter);

        String startTime = DateUtil.stringToDateShort(item.startTime);
        String endTime = DateUtil.stringToDateShort(item.endTime);
        // The time cell shows start above end only when DateUtil.stringToDateShort gives non-empty
        // text for both; if either is empty the cell is cleared.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            carTimeText.setText(startTime + "\n" + endTime);
        } else {
            carTimeText.setText("");
        }

        if (!TextUtils.isEmpty(item.startUser)) {
            contactPhotoText.setText(item.startUser);
        } else {
            contactPhotoText.setText("");
        }
        if (!TextUtils.isEmpty(item.startUserPhone)) {
            callCustomerText.setText(item.startUserPhone);
        } else {
            callCustomerText.setText("");
        }
        //判断出发地址的是否为空
        if (IsNullOrEmpty.checkIsStringNotNull(item.startAddress)) {
            // A non-empty start address shows the address block and hides the customer-pickup
            // label; an empty one does the reverse, so only one of the two is ever visible.
            upCarAddressLayout.setVisibility(View.VISIBLE);
            clientUpCarText.setVisibility(View.GONE);
            upCarAddressText.setText(item.startAddress);
        } else {
            upCarAddressLayout.setVisibility(View.GONE);
            clientUpCarText.setVisibility(View.VISIBLE);
            upCarAddressText.setText("");
        }
        //判断到哪儿去的是否为空
        if (IsNullOrEmpty.checkIsStringNotNull(item.endAddress)) {
            // Same either-or rule for the delivery side: the address block or the
            // customer-delivery label, never both.
            clientSendCarText.setVisibility(View.GONE);
            sendCarAddressLayout.setVisibility(View.VISIBLE);
            sendCarAddressText.setText(item.endAddress);
        } else {
            sendCarAddressLayout.setVisibility(View.GONE);
            clientSendCarText.setVisibility(View.VISIBLE);
            sendCarAddressText.setText("");
        }
        // The receiver line needs both name and phone and joins them with a space. If either is
        // missing the line is blank, but the call area below still dials endUserPhone.
        if (IsNullOrEmpty.checkIsStringNotNull(item.endUser) && IsNullOrEmpty.checkIsStringNotNull(item.endUserPhone)) {
            receiveCarPersonText.setText(item.endUser + " " + item.endUserPhone);
        } else {
            receiveCarPersonText.setText("");
        }
        // This only runs while the fold flag is set. When the flag is off, convert leaves
        // describeLayout's visibility as the reused view already had it.
        if (isDissmiss) {
            describeLayout.setVisibility(View.GONE);
            unfoldText.setText("展开");
            listArrowImage.setImageResource(R.drawable.icon_listzhankai);
        }
        // The toggle reads describeLayout's current visibility rather than any stored state.
        // Visible becomes hidden with the expand label and arrow; hidden becomes visible with the
        // collapse label and arrow.
        unfoldLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (describeLayout.getVisibility() == View.VISIBLE) {
                    describeLayout.setVisibility(View.GONE);
                    unfoldText.setText("展开");
                    listArrowImage.setImageResource(R.drawable.icon_listzhankai);
                } else {
                    describeLayout.setVisibility(View.VISIBLE);
                    listArrowImage.setImageResource(R.drawable.icon_listshouqi);
                    unfoldText.setText("收起");
                }
            }

        });
        //前端城市拨打电话
        callCustomerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpOutActivityUtil.callPhone(item.startUserPhone, context);
            }
        });
        // Clears the fold flag once the last position is bound, so later ordinary rebinds no
        // longer force rows closed. Example: with 3 car groups the flag is cleared while binding
        // position 2.
        if (helper.getAdapterPosition() == list.size() - 1) {
            isDissmiss = false;
        }
        //跳转电话的拨打界面
        receiveCarPersonPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpOutActivityUtil.callPhone(item.endUserPhone, context);
            }
        });
    }
}
