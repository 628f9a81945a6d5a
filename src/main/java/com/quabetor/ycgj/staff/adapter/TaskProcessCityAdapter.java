/*
 * Binds one route node (a city) of a transport task and nests that node's vehicle groups in a
 * child vertical list. Each row shows a node icon by type, a province-and-city title, and load and
 * delivery counts. A connector line is drawn to the next node, except on the last row. The
 * expanded or collapsed state comes from item.showUnfold when bound. Tapping the header flips it
 * locally and reports the new value to the host TaskProcessingDetailsActivity together with the
 * node type, so the context must be that activity.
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
import com.quabetor.ycgj.staff.activity.TaskProcessingDetailsActivity;

import java.util.List;

/**
 * 描述：运输任务列表的父界面Adapter
 */

public class TaskProcessCityAdapter extends BaseQuickAdapter<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean, BaseViewHolder> {
    private List<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean> list;
    private Context context;
    private TaskProcessingDetailsActivity activity;

    public TaskProcessCityAdapter(List<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean> list, Context context) {
        super(R.layout.item_recycler_task_process_city, list);
        this.list = list;
        this.context = context;
        // The cast fails with ClassCastException if the adapter is built with any other Context.
        activity=(TaskProcessingDetailsActivity)context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean item) {
        LinearLayout llOrderInCar = helper.getView(R.id.ll_orderInCar_TaskProcessCityAdapter);//收起的图片和文字
        final TextView tvOrderInCar = helper.getView(R.id.tv_orderInCar_TaskProcessCityAdapter);//收起的文字
        final RecyclerView rcvCarList = helper.getView(R.id.rcv_carList_TaskProcessCityAdapter);//车辆信息列表
        final TextView tvPerchSpacing = helper.getView(R.id.tv_perchSpacing_TaskProcessCityAdapter);//占位条
        TextView tvCarStyleTwo = helper.getView(R.id.tv_carStyleTwo_TaskProcessCityAdapter);//大标题-交车数量
        TextView tvCarStyleOne = helper.getView(R.id.tv_carStyleOne_TaskProcessCityAdapter);//大标题-装车数量
        TextView tvCity = helper.getView(R.id.tv_city_TaskProcessCityAdapter);//大标题-城市名称
        TextView tvCityLabel = helper.getView(R.id.tv_cityLabel_TaskProcessCityAdapter);//大标题-城市标签
        TextView tvLines = helper.getView(R.id.tv_lines_TaskProcessCityAdapter);//节点连接线
        ImageView ivCityNode = helper.getView(R.id.iv_cityNode_TaskProcessCityAdapter);//运输节点
        ImageView ivTabRight = helper.getView(R.id.iv_tabRight_TaskProcessCityAdapter);//箭头展开


        //线路节点类型: 1-起点  3-终点
        int type = item.type;
        //起始地点或者到达地点，显示不同图标
        if (type == 1) {
            ivCityNode.setImageResource(R.drawable.icon_task_star);
        } else if (type == 3) {
            ivCityNode.setImageResource(R.drawable.icon_task_finish);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivCityNode.getLayoutParams();
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.x19);
            layoutParams.width = (int) context.getResources().getDimension(R.dimen.x19);
            layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.x6), 0, 0, 0);
            ivCityNode.setLayoutParams(layoutParams);
            ivCityNode.setImageResource(R.drawable.bg_circle_blue);
        }


        //车辆列表（三级列表）
        rcvCarList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // A new child adapter is created on every bind from item.lineCarList. Nested scrolling is
        // turned off so the outer list does the scrolling.
        final TaskProcessCarAdapter carAdapter = new TaskProcessCarAdapter(item.lineCarList, context);
        rcvCarList.setAdapter(carAdapter);
        rcvCarList.setNestedScrollingEnabled(false);


        //城市名称
        if (IsNullOrEmpty.checkIsStringNotNull(item.cityName) && IsNullOrEmpty.checkIsStringNotNull(item.proName)) {
            tvCity.setText(item.proName + "  " + item.cityName);
        } else {
            tvCity.setText("");
        }

        //城市标签
        if (!TextUtils.isEmpty(item.proName)) {
            tvCityLabel.setText("null");


        } else {
            tvCityLabel.setText("");
        }
        //装车、交车数量
        if (item.carryNum > 0) {
            tvCarStyleOne.setText("装" + item.carryNum + "辆");
            tvCarStyleOne.setVisibility(View.VISIBLE);
        } else {
            tvCarStyleOne.setVisibility(View.GONE);
        }

        if (item.deliverNum > 0) {
            tvCarStyleTwo.setText("交" + item.deliverNum + "辆");
            tvCarStyleTwo.setVisibility(View.VISIBLE);
        } else {
            tvCarStyleTwo.setVisibility(View.GONE);
        }


        //最后一个节点不显示连接线
        if (helper.getAdapterPosition() == list.size() - 1) {
            tvLines.setVisibility(View.INVISIBLE);
        } else {
            tvLines.setVisibility(View.VISIBLE);
        }


        // A value of 1 means collapsed; any other value is treated as expanded. Collapsing also
        // calls dismissAllView on the fresh child adapter.
        if (item.showUnfold == 1) {//收起状态
            tvPerchSpacing.setVisibility(View.VISIBLE);
            rcvCarList.setVisibility(View.GONE);
            tvOrderInCar.setText("展开");
            ivTabRight.setImageResource(R.drawable.icon_zhankai);
            carAdapter.dismissAllView();
        } else {//展开状态
            tvPerchSpacing.setVisibility(View.GONE);
            rcvCarList.setVisibility(View.VISIBLE);
            ivTabRight.setImageResource(R.drawable.icon_shouqi);
            tvOrderInCar.setText("收起");
        }


        //点击收起，展开 车辆列表
        llOrderInCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the car list's current visibility, not item.showUnfold. It
                // reports 1 when collapsing and 0 when expanding, the same encoding the bind step
                // reads.
                if (rcvCarList.getVisibility() == View.VISIBLE) {//收起

                    activity.itemShowUnfold(item.type, 1);

                    tvPerchSpacing.setVisibility(View.VISIBLE);
                    rcvCarList.setVisibility(View.GONE);
                    tvOrderInCar.setText("展开");
                    ivTabRight.setImageResource(R.drawable.icon_zhankai);
                    carAdapter.dismissAllView();

                } else {//展开
                    activity.itemShowUnfold(item.type, 0);
                    tvPerchSpacing.setVisibility(View.GONE);
                    rcvCarList.setVisibility(View.VISIBLE);
                    ivTabRight.setImageResource(R.drawable.icon_shouqi);
                    tvOrderInCar.setText("收起");
                }
            }
        });

    }

}
