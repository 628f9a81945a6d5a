/*
 * Binds each finished waybill row of the task list: waybill number, a status label, start and end
 * dates with province and city, delivery time and car count. Tapping the row opens
 * TaskAlreadyFinishDetailsActivity with the waybill id and number as intent extras. The
 * constructor passes only the layout to the base adapter, so the rows come from data given to the
 * adapter separately.
 */
package com.quabetor.ycgj.staff.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabetor.ycgj.affairs.beans.responsebeans.TaskListResponseBean;
import com.quabetor.ycgj.affairs.utils.DateUtil;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.staff.R;
import com.quabetor.ycgj.staff.activity.TaskAlreadyFinishDetailsActivity;

/**
 * 已完成列表的适配器
 */
public class AlreadyFinishListAdapter extends BaseQuickAdapter<TaskListResponseBean.BodyBean.ResponseBean.TaskListRowsBean, BaseViewHolder> {
    private Context context;
    /**
     * The one task status that gets a status label; rows with any other status show an empty
     * label.
     */
    private int type = 3;

    public AlreadyFinishListAdapter(Context context) {
        super(R.layout.item_list_already_finish_alreadyfinishlistadapter);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, final TaskListResponseBean.BodyBean.ResponseBean.TaskListRowsBean item) {
        TextView waybillNumberText = helper.getView(R.id.tv_waybillNumber_AlreadyFinishListAdapter);//运单号
        TextView waybillStyleText = helper.getView(R.id.tv_waybillStyle_AlreadyFinishListAdapter);//运单的状态
        TextView beginTimeText = helper.getView(R.id.tv_beginTimne_AlreadyFinishListAdapter);//出发的时间
        TextView beginAddressText = helper.getView(R.id.tv_beginAddress_AlreadyFinishListAdapter);//出发城市的地址
        TextView endTimeText = helper.getView(R.id.tv_endTimne_AlreadyFinishListAdapter);//到达的时间
        TextView endAddressText = helper.getView(R.id.tv_endAddress_AlreadyFinishListAdapter);//到达城市的地址
        TextView deliveryTimeText = helper.getView(R.id.tv_deliveryTime_AlreadyFinishListAdapter);//交付时间
        TextView carNumberText = helper.getView(R.id.tv_carNumber_AlreadyFinishListAdapter);//车辆的数量
        LinearLayout waybillLayout = helper.getView(R.id.ll_waybillMessage_AlreadyFinishListAdapter);//运单详情的整体布局
        //跳转到详情界面
        waybillLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TaskAlreadyFinishDetailsActivity.class);
                // Only the id and number are passed; the details activity works from these two
                // extras.
                intent.putExtra("waybillId", item.waybillId);
                intent.putExtra("waybillNo", item.waybillNo);
                context.startActivity(intent);
            }
        });
        if (IsNullOrEmpty.checkIsStringNotNull(item.waybillNo)) {
            waybillNumberText.setText(item.waybillNo);
        } else {
            waybillNumberText.setText("");
        }
        // The colour is reset to grey on every bind because only the pending and rejected branches
        // switch it to the highlight colour, and a reused view would otherwise keep that colour.
        waybillStyleText.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        // Example: status 3 with deliveryBookStatus 0 falls to the last branch and shows the
        // completed text in grey. Status 2 shows an empty label whatever the delivery-note status.
        if (item.status == type) {
            if (item.deliveryBookStatus == 1) {
                //待审核1  已完成2  驳回3
                waybillStyleText.setText("交车单待审核");
                waybillStyleText.setTextColor(mContext.getResources().getColor(R.color.color_FC603D));
            } else if (item.deliveryBookStatus == 2) {
                waybillStyleText.setText("已完成");
            } else if (item.deliveryBookStatus == 3) {
                waybillStyleText.setText("交车单已驳回");
                waybillStyleText.setTextColor(mContext.getResources().getColor(R.color.color_FC603D));
            } else {
                waybillStyleText.setText("已完成");
            }
        } else {
            waybillStyleText.setText("");
        }
        // Start and end dates go through stringToDateShort, while the delivery time below uses
        // stringToDateLong, so the delivery cell gets DateUtil's longer format.
        String startTime = DateUtil.stringToDateShort(item.startTime);//开始的时间
        if (IsNullOrEmpty.checkIsStringNotNull(startTime)) {
            beginTimeText.setText(startTime);
        } else {
            beginTimeText.setText("");
        }
        // Each address line needs both province and city names, joined by three spaces; if either
        // is missing the line is cleared.
        if (IsNullOrEmpty.checkIsStringNotNull(item.startProName) && IsNullOrEmpty.checkIsStringNotNull(item.startCityName)) {
            beginAddressText.setText(item.startProName + "   " + item.startCityName);
        } else {
            beginAddressText.setText("");
        }
        String endTime = DateUtil.stringToDateShort(item.endTime);//结束的时间
        if (IsNullOrEmpty.checkIsStringNotNull(endTime)) {
            endTimeText.setText(endTime);
        } else {
            endTimeText.setText("");
        }
        if (IsNullOrEmpty.checkIsStringNotNull(item.endProName) && IsNullOrEmpty.checkIsStringNotNull(item.endCityName)) {
            endAddressText.setText(item.endProName + "   " + item.endCityName);
        } else {
            endAddressText.setText("");
        }
        String deliverTime = DateUtil.stringToDateLong(item.deliverTime);//交付时间
        if (IsNullOrEmpty.checkIsStringNotNull(deliverTime)) {
            deliveryTimeText.setText(deliverTime);
        } else {
            deliveryTimeText.setText("");
        }

        // carTotal is printed as it is, 0 included, followed by the unit suffix; no empty check is
        // made.
        carNumberText.setText(String.valueOf(item.carTotal) + "辆");
    }
}
