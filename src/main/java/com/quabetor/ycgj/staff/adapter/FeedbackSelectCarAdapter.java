/*
 * Binds the car picker used when filing a problem. Each row shows a check mark from the bean's
 * isSelect flag, brand and series, a status tag, the color, new/used and runnable flags, and the
 * VIN. Selection state lives in the row beans, not in the adapter: the screen changes isSelect,
 * then either rebinds or swaps the data through updateData. Taps arrive through the child click
 * registered on the row layout.
 */
package com.quabetor.ycgj.staff.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabetor.ycgj.affairs.beans.responsebeans.SelectCarListResponseBean;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.staff.R;

import java.util.List;

/**
 * 描述:问题反馈选择车辆Adapter
 */
public class FeedbackSelectCarAdapter extends BaseQuickAdapter<SelectCarListResponseBean.BodyBean.ResponseBean.Rows, BaseViewHolder> {

    private Context context;

    private List<SelectCarListResponseBean.BodyBean.ResponseBean.Rows> list;

    public FeedbackSelectCarAdapter(List<SelectCarListResponseBean.BodyBean.ResponseBean.Rows> list, Context mContext) {
        super(R.layout.activity_feedback_select_car_item, list);
        this.list = list;
        this.context = mContext;
    }

    /**
     * A null list is ignored. Otherwise the field and the base adapter take the new reference and
     * a full rebind is requested.
     */
    public void updateData(List<SelectCarListResponseBean.BodyBean.ResponseBean.Rows> list) {
        if (list == null || list.size() < 0) return;
        this.list = list;
        this.setNewData(list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectCarListResponseBean.BodyBean.ResponseBean.Rows item) {

        ImageView iv_selectCar_FeedbackSelectCarAdapter = helper.getView(R.id.iv_selectCar_FeedbackSelectCarAdapter);
        TextView tv_carBranch_FeedbackSelectCarAdapter = helper.getView(R.id.tv_carBranch_FeedbackSelectCarAdapter);
        TextView tv_carType_FeedbackSelectCarAdapter = helper.getView(R.id.tv_carType_FeedbackSelectCarAdapter);
        TextView tv_carColor_FeedbackSelectCarAdapter = helper.getView(R.id.tv_carColor_FeedbackSelectCarAdapter);
        TextView tv_carIsNew_FeedbackSelectCarAdapter = helper.getView(R.id.tv_carIsNew_FeedbackSelectCarAdapter);
        TextView tv_carIsMove_FeedbackSelectCarAdapter = helper.getView(R.id.tv_carIsMove_FeedbackSelectCarAdapter);
        TextView tv_carVIN_FeedbackSelectCarAdapter = helper.getView(R.id.tv_carVIN_FeedbackSelectCarAdapter);
        TextView tv_allLine_FeedbackSelectCarAdapter = helper.getView(R.id.tv_allLine_FeedbackSelectCarAdapter);
        LinearLayout ll_selectCar_FeedbackSelectCarAdapter = helper.getView(R.id.ll_selectCar_FeedbackSelectCarAdapter);

        // The tag is made visible first because one branch below hides it, and a recycled row
        // could otherwise stay hidden.
        tv_carType_FeedbackSelectCarAdapter.setVisibility(View.VISIBLE);
        // 1：已验车,0 未验车
        if (item.checkStatus == 0) {
            // checkStatus 0 means the car has not been inspected yet, and it overrides every
            // status value.
            tv_carType_FeedbackSelectCarAdapter.setText("未验车");
            tv_carType_FeedbackSelectCarAdapter.setTextColor(context.getResources().getColor(R.color.color_FC5934));
        } else {
            // Once checked (checkStatus other than 0), status 1 shows a "loaded" tag only when
            // vehicleStatus is 4 or 5 and hides the tag otherwise. Status 2 shows "in transit" and
            // 3 shows "arrived", each in its own color.
            switch (item.status) {
                case 1:
                    if (item.vehicleStatus == 4 || item.vehicleStatus == 5) {
                        tv_carType_FeedbackSelectCarAdapter.setText("已装板");
                        tv_carType_FeedbackSelectCarAdapter.setTextColor(context.getResources().getColor(R.color.color_3E76FF));
                    } else {
                        tv_carType_FeedbackSelectCarAdapter.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    tv_carType_FeedbackSelectCarAdapter.setText("运输中");
                    tv_carType_FeedbackSelectCarAdapter.setTextColor(context.getResources().getColor(R.color.color_009E2D));
                    break;
                case 3:
                    tv_carType_FeedbackSelectCarAdapter.setText("已到达");
                    tv_carType_FeedbackSelectCarAdapter.setTextColor(context.getResources().getColor(R.color.color_FFA126));
                    break;
            }

        }

        // The check icon is drawn as the view background. It is chosen from isSelect on every
        // bind, so recycled rows match their bean.
        if (item.isSelect) {
            iv_selectCar_FeedbackSelectCarAdapter.setBackgroundResource(R.drawable.icon_yixuan);
        } else {
            iv_selectCar_FeedbackSelectCarAdapter.setBackgroundResource(R.drawable.icon_weixuan);
        }

        // Brand and series are always joined with two spaces between them.
        tv_carBranch_FeedbackSelectCarAdapter.setText(item.brandName + "  " + item.seriesName);

        // The color text is hidden with GONE when faceColor is empty, so the row closes up instead
        // of leaving a blank gap.
        if (IsNullOrEmpty.checkIsStringNotNull(item.faceColor)) {
            tv_carColor_FeedbackSelectCarAdapter.setText(item.faceColor);
            tv_carColor_FeedbackSelectCarAdapter.setVisibility(View.VISIBLE);
        } else {
            tv_carColor_FeedbackSelectCarAdapter.setVisibility(View.GONE);
        }

        // isNew 1 reads as a new car and isRun 1 as able to move. Any other value of either field
        // shows the opposite label.
        if (item.isNew == 1) {
            tv_carIsNew_FeedbackSelectCarAdapter.setText("新车");
        } else {
            tv_carIsNew_FeedbackSelectCarAdapter.setText("二手车");
        }

        if (item.isRun == 1) {
            tv_carIsMove_FeedbackSelectCarAdapter.setText("能动");
        } else {
            tv_carIsMove_FeedbackSelectCarAdapter.setText("不能动");
        }

        // An empty carVin is written as an empty string, so no VIN from a recycled row remains.
        if (IsNullOrEmpty.checkIsStringNotNull(item.carVin)) {
            tv_carVIN_FeedbackSelectCarAdapter.setText(item.carVin);
        } else {
            tv_carVIN_FeedbackSelectCarAdapter.setText("");
        }
        helper.addOnClickListener(R.id.ll_selectCar_FeedbackSelectCarAdapter);


    }


}
