/*
 * Binds each city stop of a finished task: province and city, load and delivery counts, a node
 * icon chosen by stop type, and a nested car-group list built by AlreadyFinishCarAdapter. Tapping
 * the order-detail area toggles the nested list. Collapsing it also calls dimissAllView on that
 * row's nested adapter, which sets its fold flag and asks it to rebind its rows collapsed.
 */
package com.quabetor.ycgj.staff.adapter;

import android.content.Context;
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
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.staff.R;

import java.util.List;

/**
 * 已完成的任务适配器中的 城市的列表
 */
public class AlreadyFinishCityAdapter extends BaseQuickAdapter<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean, BaseViewHolder> {
    private Context context;
    private List<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean> list;
    /**
     * Not read here; it is handed to each nested car adapter, which passes it on to the per-car
     * adapters.
     */
    private TaskDetailResponseBean.BodyBean.ResponseBean stayConfirmBean;

    public AlreadyFinishCityAdapter(TaskDetailResponseBean.BodyBean.ResponseBean stayConfirmBean, List<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean> list, Context context) {
        super(R.layout.item_recycler_already_finish_city, list);
        this.stayConfirmBean = stayConfirmBean;
        this.list = list;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean lineListBean) {
        LogUtil.i(TAG, ",convert: zoule");
        LinearLayout orderInCarLayout = helper.getView(R.id.ll_orderInCar_AlreadyFinishCityAdapter);//订单明细整体
        final TextView orderInCarText = helper.getView(R.id.tv_orderInCar_AlreadyFinishCityAdapter);//订单明细的字样
        final RecyclerView carList = helper.getView(R.id.rcv_carList_AlreadyFinishCityAdapter);//车辆列表
        final TextView perchSpacingText = helper.getView(R.id.tv_perchSpacing_AlreadyFinishCityAdapter);//车辆的间隔
        TextView carStyleTwoText = helper.getView(R.id.tv_carStyleTwo_AlreadyFinishCityAdapter);//交车数量
        TextView carStyleOneText = helper.getView(R.id.tv_carStyleOne_AlreadyFinishCityAdapter);//装车数量
        TextView cityText = helper.getView(R.id.tv_city_AlreadyFinishCityAdapter);//省份和城市
        TextView linesText = helper.getView(R.id.tv_lines_AlreadyFinishCityAdapter);//调度竖线
        final ImageView cityNodeImage = helper.getView(R.id.iv_cityNode_AlreadyFinishCityAdapter);//城市的结点
        final ImageView shrinkImage = helper.getView(R.id.iv_tabRight_AlreadyFinishCityAdapter);//展开的箭头

        carList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The nested adapter is rebuilt on every bind and kept final so the click handler below
        // can call dimissAllView on this row's own instance.
        final AlreadyFinishCarAdapter alreadyFinishCarAdapter = new AlreadyFinishCarAdapter(stayConfirmBean, lineListBean.lineCarList, context);
        carList.setAdapter(alreadyFinishCarAdapter);
        carList.setNestedScrollingEnabled(false);
        // City text needs both province and city names, joined by a space; otherwise it is
        // cleared.
        if (IsNullOrEmpty.checkIsStringNotNull(lineListBean.proName) && IsNullOrEmpty.checkIsStringNotNull(lineListBean.cityName)) {
            cityText.setText(lineListBean.proName + " " + lineListBean.cityName);
        } else {
            cityText.setText("");
        }

        // The load count is shown only when positive. Example: carryNum 2 shows the load label
        // with 2; carryNum 0 hides it.
        if (lineListBean.carryNum > 0) {
            carStyleOneText.setText("装" + lineListBean.carryNum + "辆");
            carStyleOneText.setVisibility(View.VISIBLE);
        } else {
            carStyleOneText.setVisibility(View.GONE);
        }
        // The divider between the two counts is visible only when both counts are positive. With
        // only deliveries it is INVISIBLE, so it keeps its space. With no deliveries this method
        // leaves its visibility unchanged.
        if (lineListBean.deliverNum > 0) {
            carStyleTwoText.setText("交" + lineListBean.deliverNum + "辆");
            carStyleTwoText.setVisibility(View.VISIBLE);
            if (lineListBean.carryNum > 0) {
                linesText.setVisibility(View.VISIBLE);
            } else {
                linesText.setVisibility(View.INVISIBLE);
            }
        } else {
            carStyleTwoText.setVisibility(View.GONE);
        }

        //根据不同的type赋值不同的状态
        if (lineListBean.type == 1) {
            cityNodeImage.setImageResource(R.drawable.icon_task_star);
        } else if (lineListBean.type == 3) {
            cityNodeImage.setImageResource(R.drawable.icon_task_finish);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cityNodeImage.getLayoutParams();
            // 这里的单位是像素，需要强转成int类型
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.x19);
            layoutParams.width = (int) context.getResources().getDimension(R.dimen.x19);
            layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.x6), 0, 0, 0);
            cityNodeImage.setLayoutParams(layoutParams);
            cityNodeImage.setImageResource(R.drawable.bg_circle_blue);
        }
        // The toggle reads carList's current visibility. Collapsing swaps the list for the spacer
        // view and folds the nested rows; expanding does the reverse but leaves the nested rows as
        // they were folded.
        orderInCarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carList.getVisibility() == View.VISIBLE) {
                    perchSpacingText.setVisibility(View.VISIBLE);
                    carList.setVisibility(View.GONE);
                    orderInCarText.setText("展开");
                    shrinkImage.setImageResource(R.drawable.icon_zhankai);
                    alreadyFinishCarAdapter.dimissAllView();
                } else {
                    perchSpacingText.setVisibility(View.GONE);
                    carList.setVisibility(View.VISIBLE);
                    shrinkImage.setImageResource(R.drawable.icon_shouqi);
                    orderInCarText.setText("收起");
                }
            }
        });
    }


}
