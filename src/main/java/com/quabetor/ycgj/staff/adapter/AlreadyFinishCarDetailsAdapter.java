/*
 * Binds each car of one car group into a row with brand and series, transport status, colour, new
 * or used, runnable, a notify-before-pickup marker and VIN. Based on the delivery-note status and
 * the isShow flag, the row shows at most one of two action labels. The operate label opens
 * DeliveryPicActivity, passing the waybill id and number from the shared response and this car's
 * ids as extras. The transport-details label writes the car ids into SPUtil and then opens
 * HelpActivity with only a type extra.
 */
package com.quabetor.ycgj.staff.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabetor.ycgj.affairs.activity.HelpActivity;
import com.quabetor.ycgj.affairs.beans.responsebeans.TaskDetailResponseBean;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.staff.R;
import com.quabetor.ycgj.staff.activity.DeliveryPicActivity;

import java.util.List;

public class AlreadyFinishCarDetailsAdapter extends BaseQuickAdapter<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean.CarListBean, BaseViewHolder> {
    private Context context;
    private List<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean.CarListBean> list;
    /**
     * Only read in the operate label's click handler, where it supplies waybillId and waybillNo.
     */
    private TaskDetailResponseBean.BodyBean.ResponseBean stayConfirmBean;

    public AlreadyFinishCarDetailsAdapter(TaskDetailResponseBean.BodyBean.ResponseBean stayConfirmBean, List<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean.CarListBean> list, Context context) {
        super(R.layout.item_recycler_already_finish_car_details, list);
        this.list = list;
        this.stayConfirmBean = stayConfirmBean;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean.CarListBean item) {
        TextView carNameText = helper.getView(R.id.tv_carName_AlreadyFinishCarDetailsAdapter);//车辆的品牌和车系
        TextView carStateText = helper.getView(R.id.tv_isCheckCar_AlreadyFinishCarDetailsAdapter);//车辆的状态
        TextView carColorText = helper.getView(R.id.tv_carColor_AlreadyFinishCarDetailsAdapter);//车的颜色
        TextView isNewCarText = helper.getView(R.id.tv_isNewCar_AlreadyFinishCarDetailsAdapter);//车辆是新车或非新车
        TextView carMoveText = helper.getView(R.id.tv_isCarMove_AlreadyFinishCarDetailsAdapter);//车辆能运或不能运
        TextView listenInformText = helper.getView(R.id.tv_listenInform_AlreadyFinishCarDetailsAdapter);//车辆的听通知提车
        TextView carVINText = helper.getView(R.id.tv_carVIN_AlreadyFinishCarDetailsAdapter);//车辆的车架号
        TextView transportDetailsText = helper.getView(R.id.tv_transportDetils_AlreadyFinishCarDetailsAdapter);//车辆的查看运输详情
        TextView carOperateText = helper.getView(R.id.tv_carOperate_AlreadyFinishCarDetailsAdapter);//回到交车单页面（1表示待审核   3表示已驳回   其它状态怎显示查看运输详情）
        // The name line needs both brand and series, joined by two spaces; with either missing it
        // is blank.
        if (IsNullOrEmpty.checkIsStringNotNull(item.brandName) && IsNullOrEmpty.checkIsStringNotNull(item.seriesName)) {
            carNameText.setText(item.brandName + "  " + item.seriesName);
        } else {
            carNameText.setText("");
        }
        // Status codes 1 to 4 each map to their own label. Any other value sets no text, so the
        // view keeps whatever it already holds.
        switch (item.status) {
            case 1://待运输
                carStateText.setText("待运输");
                break;
            case 2://运输中
                carStateText.setText("运输中");
                break;
            case 3://已到达
                carStateText.setText("已到达");
                break;
            case 4://已交车
                carStateText.setText("已交车");
                break;
            default:
                break;
        }
        //判断车颜色是否为空
        if (IsNullOrEmpty.checkIsStringNotNull(item.faceColor)) {
            carColorText.setText(item.faceColor);
            carColorText.setVisibility(View.VISIBLE);
        } else {
            carColorText.setText("");
            carColorText.setVisibility(View.GONE);
        }
        //判断车的状态
        if (item.isNew == 1) {
            isNewCarText.setText("新车");
        } else {
            isNewCarText.setText("二手车");
        }
        if (item.isRun == 1) {
            carMoveText.setText("能动");
        } else {
            carMoveText.setText("不能动");
        }


        // The notify-before-pickup marker is shown only when isNotifyDelivery is 1.
        if (item.isNotifyDelivery == 1) {
            listenInformText.setVisibility(View.VISIBLE);
        } else {
            listenInformText.setVisibility(View.GONE);
        }
        // Both action labels are hidden first, so each branch below only has to reveal one.
        // deliveryBookStatus 1 or 3 wins over isShow. Example: deliveryBookStatus 3 with isShow 1
        // shows only the rejected label.
        transportDetailsText.setVisibility(View.GONE);
        carOperateText.setVisibility(View.GONE);
        //查看运输详情的单车回单
        if (item.deliveryBookStatus == 1) {
            //待审核
            carOperateText.setText("交车单待审核");
            carOperateText.setVisibility(View.VISIBLE);
        } else if (item.deliveryBookStatus == 3) {
            //驳回状态
            carOperateText.setText("交车单已驳回");
            carOperateText.setVisibility(View.VISIBLE);
        } else if (item.isShow == 0) {
            transportDetailsText.setVisibility(View.GONE);
        } else {
            transportDetailsText.setVisibility(View.VISIBLE);
        }
        // The VIN is shown with a fixed prefix only when present; otherwise the view is blanked.
        if (IsNullOrEmpty.checkIsStringNotNull(item.carVin)) {
            carVINText.setText("车架号:" + item.carVin);
        } else {
            carVINText.setText("");
        }
        //查询单车物流的点击事件
        transportDetailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HelpActivity gets only the type extra. The car ids reach it through the two
                // SPUtil keys, which are written before the activity is started.
                Intent hintent = new Intent(context, HelpActivity.class);
                hintent.putExtra("type", HelpActivity.TRANSPORTDETILS);
                SPUtil.instance().setStringKey("waybillCarId", item.waybillCarId);
                SPUtil.instance().setStringKey("srcCarId", item.srcCarId);
                context.startActivity(hintent);
            }
        });
        //单车回单提审交互
        carOperateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the delivery-note page. It is reachable only when deliveryBookStatus is 1
                // or 3, because only those branches make this label visible.
                Intent intent = new Intent(context, DeliveryPicActivity.class);
                intent.putExtra("waybillId", stayConfirmBean.waybillId);
                intent.putExtra("waybillNo", stayConfirmBean.waybillNo);
                intent.putExtra("srcCarId", item.srcCarId);
                intent.putExtra("waybillCarId", item.waybillCarId);
                context.startActivity(intent);
            }
        });
    }


}
