/*
 * Binds one vehicle row of a transport task and handles its single action button. convert fills in
 * the labels, then picks the status text, the button text and what is visible from carType,
 * checkStatus, status and deliveryBookStatus. The click handler branches on item.status, which
 * convert sets to 0 for cars not yet inspected. Depending on that status, a click opens the
 * inspection flow, sends a status change through updateCarStatus (after a confirm dialog for
 * arrival), runs the delivery check in deliverReminder, or opens the delivery-picture screen.
 * Waybill id and number are read once from the hosting TaskProcessingDetailsActivity. startPoint
 * should be set through its setter before an uninspected car's button is tapped.
 */
package com.quabetor.ycgj.staff.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.quabetor.ycgj.affairs.activity.PermissionLocationActivity;
import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.DeliverReminderBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.TaskDetailResponseBean;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusSendCar;
import com.quabetor.ycgj.affairs.model.CarOprModel;
import com.quabetor.ycgj.affairs.model.DeliverReminderModel;
import com.quabetor.ycgj.affairs.model.HandoverCheckModel;
import com.quabetor.ycgj.affairs.utils.NewDoubleClickUtil;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.ToastUtils;
import com.quabetor.ycgj.staff.R;
import com.quabetor.ycgj.staff.activity.DeliveryPicActivity;
import com.quabetor.ycgj.staff.activity.TaskProcessingDetailsActivity;
import com.quabetor.ycgj.staff.activity.UploadDeliveryPicActivity;
import com.quabetor.ycgj.staff.callback.CheckCarCallBack;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：运输任务列表的子界面Adapter
 */

public class TaskProcessCarDetailsAdapter extends BaseQuickAdapter<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean.CarListBean, BaseViewHolder> {
    private static final String TAG = "TaskProcessCarDetailsAd";
    /**
     * Same list handed to the base adapter; click handlers and updateCarStatus index it with the
     * position stored on the button.
     */
    private List<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean.CarListBean> list;
    private Context context;
    /**
     * Read once from the host activity in the constructor and sent with every request and screen
     * opened from a row.
     */
    private final String wayBillId;
    private final String wayBillNo;
    private int orderType;
    private String lat;
    private String lng;
    /**
     * Passed to CheckCarCallBack when an uninspected car's button is tapped; stays null until
     * setStartPoint is called.
     */
    private String startPoint;

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    /**
     * Cast from the constructor's context, so constructing this adapter with any other Context
     * type throws ClassCastException.
     */
    private final TaskProcessingDetailsActivity activity;

    public TaskProcessCarDetailsAdapter(List<TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean.CarListBean> list, Context context) {
        super(R.layout.item_recycler_task_process_car_details, list);
        this.list = list;
        this.context = context;
        activity = (TaskProcessingDetailsActivity) context;
        wayBillId = activity.getWayBillId();
        wayBillNo = activity.getWayBillNo();
        orderType = activity.getOrderType();
    }

    @Override
    protected void convert(BaseViewHolder helper, final TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean.CarListBean item) {
        TextView tvCarName = helper.getView(R.id.tv_carName_TaskProcessCarDetailsAdapter);//车辆类型
        final TextView tvCheckCar = helper.getView(R.id.tv_isCheckCar_TaskProcessCarDetailsAdapter);//验车与否
        TextView tvCarColor = helper.getView(R.id.tv_carColor_TaskProcessCarDetailsAdapter);//车辆颜色
        TextView tvIsNewCar = helper.getView(R.id.tv_isNewCar_TaskProcessCarDetailsAdapter);//车辆新旧
        TextView tvIsCarMove = helper.getView(R.id.tv_isCarMove_TaskProcessCarDetailsAdapter);// 车能否移动
        TextView tvListenInform = helper.getView(R.id.tv_listenInform_TaskProcessCarDetailsAdapter);//是否听装
        TextView tvCarVin = helper.getView(R.id.tv_carVIN_TaskProcessCarDetailsAdapter);//车架号
        TextView tvIsNeedDelivery = helper.getView(R.id.tv_isNeedDelivery_TaskProcessCarDetailsAdapter);//是否需要上传交付凭证

        final TextView tvIsNeedInCar = helper.getView(R.id.tv_isNeedInCar_TaskProcessCarDetailsAdapter);//是否需要入库
        final TextView tvCarOperate = helper.getView(R.id.tv_carOperate_TaskProcessCarDetailsAdapter);//操作按钮


        //车辆类型
        if (!TextUtils.isEmpty(item.brandName) && !TextUtils.isEmpty(item.seriesName)) {
            tvCarName.setText(item.brandName + "  " + item.seriesName);
        } else {
            tvCarName.setText("");
        }

        // The first pass sets visibility; the status block below only ever hides the button
        // further and never shows it. For carType 1 the button is shown only before inspection.
        // For other types it is hidden before inspection and at status 1.
        if(item.carType==1){//接车
            // 是 是否需要入库 (需要入库就是接车 不需要交付)

            tvIsNeedDelivery.setVisibility(View.GONE);

            if(item.checkStatus==0){//未验车才能入库
                tvIsNeedInCar.setVisibility(View.VISIBLE);
                tvCarOperate.setVisibility(View.VISIBLE);
            }else {
                tvIsNeedInCar.setVisibility(View.GONE);
                tvCarOperate.setVisibility(View.GONE);
            }


        }else {//发车
            tvIsNeedInCar.setVisibility(View.GONE);

            // Delivery-proof hint for non-pickup cars: only inspected cars at status 2 or 3 show
            // it. For example, checkStatus 1 with status 4 hides it.
            if(item.checkStatus==0){//未验车车辆 不需要上传交付图片
                tvIsNeedDelivery.setVisibility(View.GONE);
            }else if(item.status==2 || item.status==3){//进入运输中 和已到达 才需要交付图片
                tvIsNeedDelivery.setVisibility(View.VISIBLE);
            }else {
                tvIsNeedDelivery.setVisibility(View.GONE);
            }

            if(item.checkStatus==0 ||item.status==1){//未验车车辆 和 已装车状态 不显示按钮
                tvCarOperate.setVisibility(View.GONE);

            }else{
                tvCarOperate.setVisibility(View.VISIBLE);
            }
        }

        if (item.checkStatus == 0) {//验车状态 未验车
            tvCheckCar.setText("未验车");
            tvCheckCar.setTextColor(context.getResources().getColor(R.color.color_FC5934));

            tvCarOperate.setText("装板验车");

            // Overwrites the server status so the click switch takes case 0. A rebind still lands
            // here because checkStatus is unchanged. For example, carType 2, checkStatus 0, status
            // 1 gives label 未验车, hidden button and status 0.
            item.status = 0;//未验车时 新增一个状态0 代表未验车 点击按钮时据此进入验车

        } else {
            //车辆运输状态 1 已装车(已验车待出库) 2 运输中（已出库）3 已到达（待 交车交付) 4 已交车 5 异常
            if (item.status == 1) {//已装车
                tvCheckCar.setText("已装板");
                tvCheckCar.setTextColor(context.getResources().getColor(R.color.color_3E76FF));
                tvCarOperate.setText("确认发车");
            } else if (item.status == 2) {//已出库
                tvCheckCar.setTextColor(context.getResources().getColor(R.color.color_009E2D));
                tvCheckCar.setText("运输中");
                tvCarOperate.setText("确认到达");
            } else if (item.status == 3) {
                tvCheckCar.setTextColor(context.getResources().getColor(R.color.color_FFA126));
                tvCheckCar.setText("已到达");
                tvCarOperate.setText("交车");

            } else if (item.status == 4) {
                tvCheckCar.setTextColor(context.getResources().getColor(R.color.color_999999));
                tvCheckCar.setText("已交车");
                //交单状态 0 未上传 1 待审核 2 已审核 3 已驳回

                if(item.deliveryBookStatus==1){
                    tvCarOperate.setText("交车单待审核");

                }else if (item.deliveryBookStatus==2){
                    tvCarOperate.setVisibility(View.GONE);

                }else if(item.deliveryBookStatus==3){
                    tvCarOperate.setText("交车单已驳回");
                }else {
                    tvCarOperate.setVisibility(View.GONE);
                }


            } else {
                tvCheckCar.setTextColor(context.getResources().getColor(R.color.color_FC5934));
                tvCheckCar.setText("状态异常");
                tvCarOperate.setVisibility(View.GONE);

            }
        }


        //车身颜色
        if (!TextUtils.isEmpty(item.faceColor)) {
            tvCarColor.setText(item.faceColor);
            tvCarColor.setVisibility(View.VISIBLE);

        } else {
            tvCarColor.setText("");
            tvCarColor.setVisibility(View.GONE);
        }

        if (item.isNew == 1) {
            tvIsNewCar.setText("新车");
        } else {
            tvIsNewCar.setText("二手车");
        }

        if (item.isRun == 1) {
            tvIsCarMove.setText("能动");
        } else {
            tvIsCarMove.setText("不能动");
        }

        if (item.isNotifyDelivery == 1) {//是否听装
            tvListenInform.setVisibility(View.VISIBLE);
        } else {
            tvListenInform.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.carVin)) {
            tvCarVin.setText("车架号:" + item.carVin);
        } else {
            tvCarVin.setText("");
        }

        // Stores the adapter position at bind time; onClick reads it back to pick the car from
        // list, while the switch itself reads the captured item.
        tvCarOperate.setTag(helper.getAdapterPosition());
        tvCarOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = (int) v.getTag();
                switch (item.status) {
                    case 0: {//未验车

                        LogUtil.i(TAG, ",onClick: "+pos);

                        //防连点
                        if (NewDoubleClickUtil.isFastDoubleClick(200, tvCarOperate)) {
                            return;
                        }
                        //使用单例模式把点击的车辆信息传给验车界面
                        CheckCarCallBack.getInstance().setValue(wayBillId, wayBillNo, list.get(pos).srcCarId, list.get(pos).waybillCarId,startPoint);//startPoint 开始结束地点标记
                        //跳转到定位权限界面
                        Intent intent = new Intent(context, PermissionLocationActivity.class);
                        // The permission screen receives type 3 as its only extra.
                        intent.putExtra("type", 3);
                        context.startActivity(intent);


                    }
                    break;
                    case 1: {//装车 确认发车
                        // Status 1 (loaded) sends the operation at once, with no confirm dialog
                        // and no loading layout.
                        updateCarStatus(item, pos);

                    }
                    break;
                    case 2: {//运输中 确认到达
                        CommonDialog commonDialog = new CommonDialog(context, "确定车辆已到达？");
                        commonDialog.show();
                        commonDialog.setDismiss("取消");
                        commonDialog.setSure("确定");
                        commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
                            @Override
                            public void onClick(View view) {
                                // Only the dialog's confirm button (btn_stockOut) proceeds; any
                                // other button only closes the dialog through the dialog's own
                                // handling.
                                if (view.getId() == R.id.btn_stockOut) {
                                    LogUtil.i(TAG, ",onClick: " + new Gson().toJson(item));
                                    activity.showLoadingLayout();
                                    updateCarStatus(item, pos);
                                }
                            }
                        });

                    }
                    break;
                    case 3: { //交车
                        // isDeliverCar 1 shows the loading layout and asks the server whether a
                        // delivery note exists. Any other value only shows an unpaid-freight
                        // notice with no listener.
                        if(item.isDeliverCar==1){//能交车 (isDeliverCar  0-否,1-是)

                            activity.showLoadingLayout();
                            deliverReminder(item, pos);
                        }else{//客户尚未支付运费 提醒联系管家跟进
                            CommonDialog commonDialog = new CommonDialog(context, "当前车辆客户尚未支付运费,请联系管家调度跟进此事");
                            commonDialog.show();
                            commonDialog.setTitleDismiss();
                            commonDialog.setSure("我知道了");
                            commonDialog.setDismissHint();
                        }
                    }
                    break;
                    case 4:
                        // Only pending (1) or rejected (3) delivery notes open the picture screen;
                        // other values ignore the tap, matching the hidden button in convert.
                        if(item.deliveryBookStatus==1 ||item.deliveryBookStatus==3){
                            Intent intent = new Intent(context, DeliveryPicActivity.class);
                            intent.putExtra("waybillId",wayBillId);
                            intent.putExtra("waybillNo",wayBillNo);
                            intent.putExtra("srcCarId",item.srcCarId);
                            intent.putExtra("waybillCarId",item.waybillCarId);

                            context.startActivity(intent);
                        }
                        break;
                }

            }
        });

    }

    /**
     * 更新状态
     *
     * @param item
     * @param pos
     */
    private void updateCarStatus(final TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean.CarListBean item, final int pos) {
        // Sends item.status as the current status of the car. On a success body with code 1, it
        // posts EventBusSendCar with that car's VIN and 3. A success with any other code shows
        // nothing. On failure it toasts the message and hides the loading layout.
        new CarOprModel(new BaseMVCModel.BaseInfoHint() {
            @Override
            public void successInfo(int requestCode, Response response) {
                BaseBean baseBean = (BaseBean) response.body();
                if (baseBean.body.code == 1) {
                    int status = item.status;

                    EventBus.getDefault().post(new EventBusSendCar(list.get(pos).carVin, 3));

                }

            }

            @Override
            public void failedInfo(int requestCode, ApiException ex) {
                ToastUtils.show(context, ex.message);
                activity.dismissLoadingLayout();

            }
        }).carOperateRequest(wayBillId, wayBillNo, item.waybillCarId, item.srcCarId, item.status);
    }

    /**
     * 交车提醒
     *
     * @param item
     * @param pos
     */
    private void handOverReminder(final TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean.CarListBean item, final int pos) {
        // Asks HandoverCheckModel about the whole waybill and hides the loading layout first.
        // enableDelivery 1 continues with deliverReminder; 2 shows the unpaid-balance dialog. A
        // failure with code 2 shows the same dialog, and any other failure shows a toast.
        new HandoverCheckModel(new BaseMVCModel.BaseInfoHint() {
            @Override
            public void successInfo(int requestCode, Response response) {
                activity.dismissLoadingLayout();

                DeliverReminderBean deliverReminderBean = (DeliverReminderBean) response.body();
                if (deliverReminderBean.body.response.enableDelivery == 1) {//可交车

                    deliverReminder(item, pos);

                } else if (deliverReminderBean.body.response.enableDelivery == 2) {//客户未支付

                    CommonDialog commonDialog = new CommonDialog(context, "当前订单客户暂未支付尾款，请联系管家通知客户支付尾款再进行交车！");
                    commonDialog.show();
                    commonDialog.setTitleDismiss();
                    commonDialog.setDismiss("取消");
                    commonDialog.setSure("确认");
                }

            }

            @Override
            public void failedInfo(int requestCode, ApiException ex) {
                if (ex.code == 2) {//客户未支付
                    CommonDialog commonDialog = new CommonDialog(context, "当前订单客户暂未支付尾款，请联系管家通知客户支付尾款再进行交车！");
                    commonDialog.show();
                    commonDialog.setTitleDismiss();
                    commonDialog.setDismiss("取消");
                    commonDialog.setSure("确认");
                } else {
                    ToastUtils.show(context, ex.message);
                }
                activity.dismissLoadingLayout();


            }
        }).deliverReminderRequest(wayBillId);
    }

    /**
     * 交车提醒
     *
     * @param item
     * @param pos
     */
    private void deliverReminder(final TaskDetailResponseBean.BodyBean.ResponseBean.LineListBean.LineCarListBean.CarListBean item, final int pos) {
        // Checks the delivery note for this waybill and car, hiding the loading layout as soon as
        // any reply arrives. Only hasDeliverImg 1 together with status 3 asks for confirmation and
        // then calls updateCarStatus. Any other pair opens the upload screen, e.g. hasDeliverImg 1
        // with status 2.
        new DeliverReminderModel(new BaseMVCModel.BaseInfoHint() {
            @Override
            public void successInfo(int requestCode, Response response) {
                activity.dismissLoadingLayout();
                DeliverReminderBean deliverReminderBean = (DeliverReminderBean) response.body();
                if (deliverReminderBean.body.response.hasDeliverImg==1 && deliverReminderBean.body.response.status==3) {//已上传交车单
                    CommonDialog commonDialog = new CommonDialog(context, "交车单已上传，确定已完成交车？");
                    commonDialog.show();
                    commonDialog.setDismiss("取消");
                    commonDialog.setSure("确定");
                    commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == R.id.btn_stockOut) {
                                LogUtil.i(TAG, ",onClick: " + new Gson().toJson(item));
                                activity.showLoadingLayout();
                                updateCarStatus(item, pos);
                            }
                        }
                    });

                } else {
                    // The upload screen gets the same four ids as DeliveryPicActivity in case 4 of
                    // the click handler.
                    Intent intent = new Intent(context, UploadDeliveryPicActivity.class);
                    intent.putExtra("waybillId",wayBillId);
                    intent.putExtra("waybillNo",wayBillNo);
                    intent.putExtra("srcCarId",item.srcCarId);
                    intent.putExtra("waybillCarId",item.waybillCarId);

                    context.startActivity(intent);
                }


            }

            @Override
            public void failedInfo(int requestCode, ApiException ex) {
                ToastUtils.show(context, ex.message);
                activity.dismissLoadingLayout();


            }
        }).deliverReminderRequest(wayBillId, item.srcCarId);
    }

}
