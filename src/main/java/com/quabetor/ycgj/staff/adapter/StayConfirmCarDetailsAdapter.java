/*
 * Binds one car of a car entry into a row showing brand and series, inspection state, colour, new
 * or used, whether it can move, a delivery-notice marker and its VIN. Each field is either filled
 * or explicitly cleared or hidden, so a reused row never shows the previous car's data.
 */
package com.quabetor.ycgj.staff.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabetor.ycgj.affairs.beans.responsebeans.TaskDetailResponseBean;
import com.quabetor.ycgj.staff.R;

import java.util.List;

/**
 * 载车详细信息
 */
public class StayConfirmCarDetailsAdapter extends BaseQuickAdapter<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean.CarListBean, BaseViewHolder> {
    private List<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean.CarListBean> list;
    private Context context;
    /**
     * The list becomes the base adapter's data.
     */
    public StayConfirmCarDetailsAdapter(List<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean.CarListBean> list, Context context) {
        super(R.layout.item_recycler_stay_confirm_car_details, list);
        this.list=list;
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean.CarListBean bean) {
        TextView tvCarName = helper.getView(R.id.tv_carName_StayConfirmCarDetailsAdapter);
        TextView tvIsCheckCar = helper.getView(R.id.tv_isCheckCar_StayConfirmCarDetailsAdapter);
        TextView tvCarColor = helper.getView(R.id.tv_carColor_StayConfirmCarDetailsAdapter);
        TextView tvIsNewCar = helper.getView(R.id.tv_isNewCar_StayConfirmCarDetailsAdapter);
        TextView tvIsCarMove = helper.getView(R.id.tv_isCarMove_StayConfirmCarDetailsAdapter);
        TextView tvListenInform = helper.getView(R.id.tv_listenInform_StayConfirmCarDetailsAdapter);
        TextView tvCarVin = helper.getView(R.id.tv_carVIN_StayConfirmCarDetailsAdapter);
        // The name is shown only when both parts are non-empty, joined by two spaces: brand "A"
        // and series "B" give "A  B".
        if(!TextUtils.isEmpty(bean.brandName) && !TextUtils.isEmpty(bean.seriesName)){
            tvCarName.setText(bean.brandName+"  "+bean.seriesName);
        }else {
            tvCarName.setText("");
        }
        // Only checkStatus 0 shows the not-inspected label; any other value leaves the text empty.
        if(bean.checkStatus==0){
            tvIsCheckCar.setText("未验车");
        }else {
            tvIsCheckCar.setText("");
        }
        // An empty colour hides the whole view, not just its text.
        if(!TextUtils.isEmpty(bean.faceColor)){
            tvCarColor.setText(bean.faceColor);
            tvCarColor.setVisibility(View.VISIBLE);
        }else {
            tvCarColor.setText("");
            tvCarColor.setVisibility(View.GONE);
        }
        // Only isNew 1 shows "新车"; any other value, such as 0 or 2, shows "二手车".
        if(bean.isNew==1){
            tvIsNewCar.setText("新车");
        }else {
            tvIsNewCar.setText("二手车");
        }
        // Only isRun 1 shows "能动"; every other value shows "不能动".
        if(bean.isRun==1){
            tvIsCarMove.setText("能动");
        }else {
            tvIsCarMove.setText("不能动");
        }
        // Only visibility is set here, so the marker's text comes from the layout.
        if(bean.isNotifyDelivery==1){
            tvListenInform.setVisibility(View.VISIBLE);
        }else {
            tvListenInform.setVisibility(View.GONE);
        }
        // The VIN is shown after the "车架号:" label, and is cleared when empty.
        if(!TextUtils.isEmpty(bean.carVin)){
            tvCarVin.setText("车架号:"+bean.carVin);
        }else {
            tvCarVin.setText("");
        }
    }
}
