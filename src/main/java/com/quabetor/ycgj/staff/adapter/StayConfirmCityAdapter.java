/*
 * Binds each stop of a trip route: a node icon chosen by stop type, province and city, load and
 * delivery counts, and a nested StayConfirmCarAdapter listing the car entries at that stop.
 * Tapping the order row shows or hides the nested list. Hiding it also calls dismissAllView on
 * that nested adapter, so its rows rebind with their detail panels collapsed. The connecting line
 * is hidden on the last stop.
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
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.staff.R;

import java.util.List;

/**
 * 行程信息配置
 */
public class StayConfirmCityAdapter extends BaseQuickAdapter<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean, BaseViewHolder> {


    private Context context;
    /**
     * Kept next to the base adapter's data so convert can detect the last stop.
     */
    private List<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean> list;
    public StayConfirmCityAdapter(List<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean> list, Context context) {
        super(R.layout.item_recycler_stay_confirm_city, list);
        this.list=list;
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean bean) {
        LinearLayout llOrderInCar = helper.getView(R.id.ll_orderInCar_StayConfirmCityAdapter);
        TextView tvOrderInCar = helper.getView(R.id.tv_orderInCar_StayConfirmCityAdapter);
        RecyclerView rcvCarList = helper.getView(R.id.rcv_carList_StayConfirmCityAdapter);
        TextView tvPerchSpacing = helper.getView(R.id.tv_perchSpacing_StayConfirmCityAdapter);
        TextView tvCarStyleTwo = helper.getView(R.id.tv_carStyleTwo_StayConfirmCityAdapter);
        TextView tvCarStyleOne = helper.getView(R.id.tv_carStyleOne_StayConfirmCityAdapter);
        TextView tvCity = helper.getView(R.id.tv_city_StayConfirmCityAdapter);
        TextView tvDate = helper.getView(R.id.tv_date_StayConfirmCityAdapter);
        TextView tvLines = helper.getView(R.id.tv_lines_StayConfirmCityAdapter);
        ImageView ivCityNode = helper.getView(R.id.iv_cityNode_StayConfirmCityAdapter);
        ImageView ivTabRight = helper.getView(R.id.iv_tabRight_StayConfirmCityAdapter);
        // Type 1 shows the start icon and type 3 the finish icon. Any other value is treated as an
        // intermediate stop, which is drawn as a blue circle resized to x19 square with an x6 left
        // margin.
        if(bean.type==1){
            //起点
            ivCityNode.setImageResource(R.drawable.icon_task_star);
        }else if(bean.type==3){
            //终点
            ivCityNode.setImageResource(R.drawable.icon_task_finish);
        }else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivCityNode.getLayoutParams();
            layoutParams.height=(int) context.getResources().getDimension(R.dimen.x19);
            layoutParams.width=(int) context.getResources().getDimension(R.dimen.x19);
            layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.x6),0,0,0);
            ivCityNode.setLayoutParams(layoutParams);
            ivCityNode.setImageResource(R.drawable.bg_circle_blue);
        }
        // A new nested adapter is created on every bind, and the click listener below captures
        // this instance so the toggle collapses the list built for this stop.
        rcvCarList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL,false));
        StayConfirmCarAdapter carListAdapter=new StayConfirmCarAdapter(bean.lineCarList,context);
        rcvCarList.setAdapter(carListAdapter);
        rcvCarList.setNestedScrollingEnabled(false);
        // The city line appears as "province  city" only when both names are present; otherwise it
        // is cleared.
        if(IsNullOrEmpty.checkIsStringNotNull(bean.cityName) && IsNullOrEmpty.checkIsStringNotNull(bean.proName)) {
            tvCity.setText(bean.proName + "  " + bean.cityName);
        }else {
            tvCity.setText("");
        }
        if(!TextUtils.isEmpty(bean.proName)){
            tvDate.setText("");
        }else {
            tvDate.setText("");
        }
        // A positive carryNum shows the load count: 3 gives "装3辆". Zero or a negative value hides
        // the view.
        if(bean.carryNum>0) {
            tvCarStyleOne.setText("装" + bean.carryNum + "辆");
            tvCarStyleOne.setVisibility(View.VISIBLE);
        }else {
            tvCarStyleOne.setVisibility(View.GONE);
        }
        // Same rule for deliverNum: 2 gives "交2辆", and zero or a negative value hides it.
        if(bean.deliverNum>0) {
            tvCarStyleTwo.setText("交" + bean.deliverNum + "辆");
            tvCarStyleTwo.setVisibility(View.VISIBLE);
        }else {
            tvCarStyleTwo.setVisibility(View.GONE);
        }
        // INVISIBLE, not GONE, hides the connector on the last stop while keeping its space in the
        // layout.
        if(helper.getAdapterPosition()==list.size()-1){
            tvLines.setVisibility(View.INVISIBLE);
        }
        // The toggle reads the nested list's current visibility. When hiding the list it shows
        // tvPerchSpacing in its place, and when showing it the spacer is removed.
        llOrderInCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rcvCarList.getVisibility()==View.VISIBLE){
                    tvPerchSpacing.setVisibility(View.VISIBLE);
                    rcvCarList.setVisibility(View.GONE);
                    tvOrderInCar.setText("展开");
                    ivTabRight.setImageResource(R.drawable.icon_zhankai);
                    carListAdapter.dismissAllView();
                }else {
                    tvPerchSpacing.setVisibility(View.GONE);
                    rcvCarList.setVisibility(View.VISIBLE);
                    ivTabRight.setImageResource(R.drawable.icon_shouqi);
                    tvOrderInCar.setText("收起");
                }
            }
        });
    }
}
