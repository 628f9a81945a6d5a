/*
 * Shows a car's details for a waybill and lets the user attach a delivery-slip image, plus an
 * optional ID card image, then submit them. On start it reads the waybill and car ids from the
 * intent and requests the car details, keeping the content hidden until a response arrives. Photos
 * come from an album or the camera: a permission screen runs first, and the ImagePicker grid opens
 * only when its EventBus reply names this instance. Every network result returns through
 * successInfo or failedInfo, which branch by matching the request code to each model. Submitting
 * runs a chain of requests: a reminder check, then either one car-operation request, or one or two
 * image uploads followed by the final submit.
 */
package com.quabetor.ycgj.staff.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetor.ycgj.affairs.activity.BigPhotoActivity;
import com.quabetor.ycgj.affairs.activity.PermissionCameraActivity;
import com.quabetor.ycgj.affairs.activity.PermissionExternalStorageActivity;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.DeliverReminderBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.GetBaseResponse;
import com.quabetor.ycgj.affairs.beans.responsebeans.TaskCarDetailMsgResponseBean;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.dialog.SelectDialog;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusExternalStoragePermission;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusPermission;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusSendCar;
import com.quabetor.ycgj.affairs.eventbusbeans.EventbusTaskProcessListRefresh;
import com.quabetor.ycgj.affairs.model.CarOprModel;
import com.quabetor.ycgj.affairs.model.CheckCarDetailModel;
import com.quabetor.ycgj.affairs.model.DeliverReminderModel;
import com.quabetor.ycgj.affairs.model.UploadDeliveryPicModel;
import com.quabetor.ycgj.affairs.model.UploadFileOrImageModel;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.AppStackManager;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.pagestatus.LoadingLayout;
import com.quabetor.ycgj.staff.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description 上传交车单Activity
 */

public class UploadDeliveryPicActivity extends BaseActivity implements BaseMVCModel.BaseInfoHint {

    private static final String TAG = "UploadDeliveryPicActivi";
    private LinearLayout llTheTotalLayout;
    private TextView tvCarName;
    private EditText etPutCarAddress;
    private LinearLayout llPutCarAddress;
    private TextView tvCollectPersonAndPhone;
    private TextView tvIsPlate;
    private TextView tvCarColor;
    private TextView tvIsNewCar;
    private TextView tvIsCarMove;
    private TextView tvListenInform;
    private TextView tvCarVIN;
    private ImageView ivShowTheCarSingle;
    private ImageView ivDeleteTheCarSingle;
    private LinearLayout llInTheCarSingle;
    private ImageView ivShowPersonIDCard;
    private ImageView ivDeletePersonIDCard;
    private LinearLayout llPersonIDCard;
    private TextView tvSubmit;

    /**
     * These four ids come from intent extras in initData and are passed unchanged to every request
     * on this screen.
     */
    private String waybillId;//运单ID
    private String wayBillNo;//运单号
    private String srcCarId;//车辆ID
    private String waybillCarId;//运单车辆ID
    /**
     * Holds the first upload's URL until the second upload response arrives; only the two-image
     * path reads it.
     */
    private String deliveryImgUrl;//交车单图片地址
    private String idCardImgUrl;//用户身份证图片地址
    /**
     * Filled from the car-detail response; setCarData renders it, and the submit and car-operation
     * results read carVin from it.
     */
    private TaskCarDetailMsgResponseBean.Body.Response carMsgBean;
    /**
     * Deleting an image blanks its path instead of nulling the item, so the checks that read these
     * two fields test for both null and an empty path.
     */
    private ImageItem carSingleImageItem;//车辆单据图片
    private ImageItem iDCardImageItem;//身份证图片
    private UploadFileOrImageModel uploadFileOrImageModel;
    private CheckCarDetailModel carDetailModel;//车辆基本信息
    private UploadDeliveryPicModel deliveryPicModel;
    private DeliverReminderModel deliverReminderModel;
    private CarOprModel carOprModel;//车辆操作状态

    /**
     * Latest picker result; only index 0 is read because both launches set the selection limit to
     * 1.
     */
    private ArrayList<ImageItem> images = null;
    /**
     * Set on a tile click and read when the picker result returns, so it picks which slot gets the
     * image; it keeps its value afterwards.
     */
    private int selectType = 0;//1上传交车单，2上传身份证
    private LoadingLayout loading;//网络请求loading
    /**
     * Reset to 0 when submit starts and on an upload failure; incremented once per upload
     * response.
     */
    private int mCount = 0;//已返回的图片上传次数

    /**
     * Request code for both picker launches; onActivityResult ignores results that carry a
     * different code.
     */
    public static final int REQUEST_CODE_SELECT = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_delivery_pic;
    }

    /**
     * initData wraps llTheTotalLayout with the LoadingLayout created here, so both fields must be
     * assigned before initData runs.
     */
    @Override
    protected void initView() {
        initTitleBar();
        llTheTotalLayout = (LinearLayout) findViewById(R.id.ll_theTotalLayout_UploadDeliveryPicActivity);
        tvCarName = (TextView) findViewById(R.id.tv_carName_UploadDeliveryPicActivity);
        tvCollectPersonAndPhone = (TextView) findViewById(R.id.tv_collectPersonAndPhone_UploadDeliveryPicActivity);
        tvIsPlate = (TextView) findViewById(R.id.tv_isPlate_UploadDeliveryPicActivity);
        tvCarColor = (TextView) findViewById(R.id.tv_carColor_UploadDeliveryPicActivity);
        tvIsNewCar = (TextView) findViewById(R.id.tv_isNewCar_UploadDeliveryPicActivity);
        tvIsCarMove = (TextView) findViewById(R.id.tv_isCarMove_UploadDeliveryPicActivity);
        tvListenInform = (TextView) findViewById(R.id.tv_listenInform_UploadDeliveryPicActivity);
        tvCarVIN = (TextView) findViewById(R.id.tv_carVIN_UploadDeliveryPicActivity);
        ivShowTheCarSingle = (ImageView) findViewById(R.id.iv_showTheCarSingle_UploadDeliveryPicActivity);
        ivDeleteTheCarSingle = (ImageView) findViewById(R.id.iv_deleteTheCarSingle_UploadDeliveryPicActivity);

        etPutCarAddress = (EditText) findViewById(R.id.et_put_car_address_UploadDeliveryPicActivity);
        llPutCarAddress = (LinearLayout) findViewById(R.id.ll_put_car_address_UploadDeliveryPicActivity);
        llInTheCarSingle = (LinearLayout) findViewById(R.id.ll_inTheCarSingle_UploadDeliveryPicActivity);
        ivShowPersonIDCard = (ImageView) findViewById(R.id.iv_showPersonIDCard_UploadDeliveryPicActivity);
        ivDeletePersonIDCard = (ImageView) findViewById(R.id.iv_deletePersonIDCard_UploadDeliveryPicActivity);
        llPersonIDCard = (LinearLayout) findViewById(R.id.ll_personIDCard_UploadDeliveryPicActivity);
        tvSubmit = (TextView) findViewById(R.id.tv_submit_UploadDeliveryPicActivity);
        loading = new LoadingLayout(this);
    }

    /**
     * The back button only finishes the screen, so any picked images are dropped without a prompt.
     */
    private void initTitleBar() {
        TitleBarView titleBarView = (TitleBarView) getViewById(R.id.custom_title_bar);
        titleBarView.setRightIconVisible(false);
        titleBarView.setTitleContent("上传交车单");
        titleBarView.setLeftImage(TitleBarView.LEFT_ICON_BACK);
        titleBarView.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The extra key is "waybillNo", in a different case from the field it fills.
        waybillId = getIntent().getStringExtra("waybillId");
        wayBillNo = getIntent().getStringExtra("waybillNo");
        srcCarId = getIntent().getStringExtra("srcCarId");
        waybillCarId = getIntent().getStringExtra("waybillCarId");

        uploadFileOrImageModel = new UploadFileOrImageModel(this);
        carDetailModel = new CheckCarDetailModel(this);
        deliveryPicModel = new UploadDeliveryPicModel(this);
        deliverReminderModel = new DeliverReminderModel(this);
        carOprModel = new CarOprModel(this);

        // Fired before the loading view is attached; its response, or its failure, decides whether
        // the content is shown.
        carDetailModel.getCheckCarDetail(waybillId, wayBillNo, waybillCarId, srcCarId);

        loading.initViewConvert(llTheTotalLayout);
        loading.build();
        // Stays hidden until successInfo makes it visible; if the detail request fails it stays
        // hidden and loading gets status 1.
        llTheTotalLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        // Every listener is this activity; getViewOnClick receives the id of the clicked view and
        // branches on it.
        llInTheCarSingle.setOnClickListener(this);
        llPersonIDCard.setOnClickListener(this);
        ivShowTheCarSingle.setOnClickListener(this);
        ivShowPersonIDCard.setOnClickListener(this);
        ivDeleteTheCarSingle.setOnClickListener(this);
        ivDeletePersonIDCard.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // Submit is disabled while a submit chain runs and is enabled again by the submit result
        // or by the failures that failedInfo handles.
        tvSubmit.setClickable(true);
    }

    @Override
    protected void getViewOnClick(int viewId) {
        // The intent and list are built on every click but are used only by the two preview
        // branches.
        Intent intent = new Intent(this, BigPhotoActivity.class);
        ArrayList<String> mlist = new ArrayList<>();
        if (viewId == R.id.ll_inTheCarSingle_UploadDeliveryPicActivity) {
            selectType = 1;
            selectPhoto();
        } else if (viewId == R.id.ll_personIDCard_UploadDeliveryPicActivity) {
            selectType = 2;
            selectPhoto();
        } else if (viewId == R.id.tv_submit_UploadDeliveryPicActivity) {
            //交车地址可见时需非空
            if (llPutCarAddress.getVisibility() == View.VISIBLE) {
                if (IsNullOrEmpty.checkIsStringIsNull(etPutCarAddress.getText().toString().trim())) {
                    mToast("请输入交车地址");
                    return;
                }
            }
            //判断交车单是否非空
            if (carSingleImageItem != null && IsNullOrEmpty.checkIsStringNotNull(carSingleImageItem.path)) {
                // Locks submit and resets the upload counter before the chain starts; the reminder
                // result decides whether uploads happen at all.
                loading.setStatus(4);
                tvSubmit.setClickable(false);
                mCount = 0;
                //点击上传交车单
                deliverReminderModel.deliverReminderRequest(waybillId, srcCarId);
            } else {
                mToast("请上传交车单");
            }

        } else if (viewId == R.id.iv_showTheCarSingle_UploadDeliveryPicActivity) {
            // The preview view is visible only while an image is shown, so this branch runs only
            // after a pick.
            if (carSingleImageItem != null) {
                mlist.add(carSingleImageItem.path);
                intent.putStringArrayListExtra("imgList", mlist);
                intent.putExtra("position", 0);
                startActivity(intent);
            }
        } else if (viewId == R.id.iv_deleteTheCarSingle_UploadDeliveryPicActivity) {
            deleteImage(1);

        } else if (viewId == R.id.iv_showPersonIDCard_UploadDeliveryPicActivity) {
            if (iDCardImageItem != null) {
                mlist.add(iDCardImageItem.path);
                intent.putStringArrayListExtra("imgList", mlist);
                intent.putExtra("position", 0);
                startActivity(intent);
            }
        } else if (viewId == R.id.iv_deletePersonIDCard_UploadDeliveryPicActivity) {
            deleteImage(2);
        }
    }

    /**
     * 选择照片
     */
    private void selectPhoto() {
        // The order of the entries sets the index in onItemClick: 0 is the album, 1 is the camera.
        List<String> list = new ArrayList<>();
        list.add("相册");
        list.add("拍照");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    //相册
                    Intent intent = new Intent(UploadDeliveryPicActivity.this, PermissionExternalStorageActivity.class);
                    // The picker is not opened here; it opens only when the permission screen
                    // posts its event back with this id.
                    intent.putExtra(PermissionExternalStorageActivity.PERMISSION_CONTAINER_ID, UploadDeliveryPicActivity.this.hashCode());
                    startActivity(intent);
                } else if (i == 1) {
                    //拍照
                    Intent intent = new Intent(UploadDeliveryPicActivity.this, PermissionCameraActivity.class);
                    intent.putExtra(PermissionCameraActivity.PERMISSION_CONTAINER_ID, UploadDeliveryPicActivity.this.hashCode());
                    startActivity(intent);
                }
            }
        }, list);
    }

    //相机权限
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPermission cameraPermission) {
        // Permission results arrive by EventBus. The id passed on in selectPhoto() is this
        // instance's hashCode, so only the screen that asked opens the picker.
        if (cameraPermission.containerId == hashCode()) {
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setSelectLimit(1);
            Intent intentd = new Intent(UploadDeliveryPicActivity.this, ImageGridActivity.class);
            // This extra is what sets the camera path apart from the album path in the
            // storage-permission handler below. Both paths keep the one-image limit.
            intentd.putExtra("TAKE", true);
            startActivityForResult(intentd, REQUEST_CODE_SELECT);
        }
    }

    //存储权限
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusExternalStoragePermission storagePermission) {
        if (storagePermission.containerId == hashCode()) {
            //设置最多选择的图片数
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setSelectLimit(1);
            Intent intentd = new Intent(UploadDeliveryPicActivity.this, ImageGridActivity.class);
            startActivityForResult(intentd, REQUEST_CODE_SELECT);
        }
    }

    /**
     * 处理图片选择结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match; a cancelled pick leaves the
        // current images untouched.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (IsNullOrEmpty.checkListNotNull(images)) {
                    // For example, with selectType 2 the first picked item replaces
                    // iDCardImageItem, and setImageShow swaps the ID tile for its preview. Any
                    // other value stores nothing.
                    switch (selectType) {
                        case 1:
                            carSingleImageItem = images.get(0);
                            break;
                        case 2:
                            iDCardImageItem = images.get(0);
                            break;
                    }
                    setImageShow();
                }
            }
        }
    }

    /**
     * 更新UI
     */
    private void setImageShow() {
        // Hides the add tile and shows the preview and delete icon for the slot named by
        // selectType; any other value changes nothing.
        switch (selectType) {
            case 1:
                ivShowTheCarSingle.setVisibility(View.VISIBLE);
                llInTheCarSingle.setVisibility(View.GONE);
                ivDeleteTheCarSingle.setVisibility(View.VISIBLE);
                ImagePicker.getInstance().getImageLoader().displayImage(this, carSingleImageItem.path, ivShowTheCarSingle, 0, 0);
                break;
            case 2:
                ivShowPersonIDCard.setVisibility(View.VISIBLE);
                llPersonIDCard.setVisibility(View.GONE);
                ivDeletePersonIDCard.setVisibility(View.VISIBLE);
                ImagePicker.getInstance().getImageLoader().displayImage(this, iDCardImageItem.path, ivShowPersonIDCard, 0, 0);
                break;
        }
    }

    /**
     * 删除图片
     */
    private void deleteImage(final int type) {
        // Only the button whose id is btn_stockOut clears the image; other clicks in the dialog
        // change nothing.
        CommonDialog commonDialog = new CommonDialog(this, "确定要删除图片？");
        commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btn_stockOut) {
                    if (type == 1) {
                        if (carSingleImageItem != null) {
                            // Blanking the path keeps the object, so submit validation and the
                            // upload handler treat this slot as empty.
                            carSingleImageItem.path = "";
                        }

                        ivShowTheCarSingle.setVisibility(View.GONE);
                        llInTheCarSingle.setVisibility(View.VISIBLE);
                        ivDeleteTheCarSingle.setVisibility(View.GONE);
                    } else {
                        if (iDCardImageItem != null) {
                            iDCardImageItem.path = "";
                        }
                        ivShowPersonIDCard.setVisibility(View.GONE);
                        llPersonIDCard.setVisibility(View.VISIBLE);
                        ivDeletePersonIDCard.setVisibility(View.GONE);
                    }

                }
            }
        });
        commonDialog.show();
        commonDialog.setDismiss("取消");
        commonDialog.setSure("确定");
    }

    /**
     * Every success first sets loading to 0 and reveals the content; branches that start another
     * request set status 4 again. The checks are separate ifs, not else-ifs.
     */
    @Override
    public void successInfo(int requestCode, Response m) {
        loading.setStatus(0);
        llTheTotalLayout.setVisibility(View.VISIBLE);
        //获取车辆基本信息
        if (requestCode == carDetailModel.requestId) {
            // The body is cast to the bean expected for this request.
            TaskCarDetailMsgResponseBean bean = (TaskCarDetailMsgResponseBean) m.body();
            carMsgBean = bean.body.response;
            setCarData();
        }

        //上传图片
        if (requestCode == uploadFileOrImageModel.requestId) {
            GetBaseResponse getImgBean = (GetBaseResponse) m.body();
            GetBaseResponse.Body.Response responses = getImgBean.body.response;
            // mCount counts upload responses for this submit and is reset to 0 before each one.
            // With an ID card present, the uploads run one after the other: the first response is
            // the delivery image URL, after which the ID card upload starts, and the second is the
            // ID card URL. Only after the second does the submit request go out.
            mCount++;
            // Re-checked on each upload response. For example, with both images: response 1 gives
            // mCount 1, stores the slip URL and uploads the ID card; response 2 gives mCount 2 and
            // submits with both URLs.
            if (iDCardImageItem != null && IsNullOrEmpty.checkIsStringNotNull(iDCardImageItem.path)) {
                if (mCount == 1) {
                    deliveryImgUrl = responses.imageUrl;
                    uploadFileOrImageModel.upload(UploadDeliveryPicActivity.this, iDCardImageItem.path, "receiverImg");
                } else {
                    idCardImgUrl = responses.imageUrl;
                    // The address is sent trimmed, even when its row is hidden; setCarData has
                    // already filled it with the waybill end address.
                    deliveryPicModel.uploadDeliveryPic(waybillId, wayBillNo, waybillCarId, srcCarId, deliveryImgUrl, idCardImgUrl, etPutCarAddress.getText().toString().trim());
                }
            } else {
                // With no ID card, the first upload response submits at once, with the returned
                // URL as the slip and an empty ID card URL.
                deliveryPicModel.uploadDeliveryPic(waybillId, wayBillNo, waybillCarId, srcCarId, responses.imageUrl, "", etPutCarAddress.getText().toString().trim());
            }

        }
        // This model is matched on its requestCode field, not on requestId as the upload and
        // detail models are.
        if (requestCode == deliverReminderModel.requestCode) {
            DeliverReminderBean bean = (DeliverReminderBean) m.body();
            // Both conditions must hold to skip the uploads; in that case the car-operation
            // request is sent with the value 3.
            if (bean.body.response.hasDeliverImg == 1 && bean.body.response.status == 3) {
                //已有交车单，直接提交车辆操作
                loading.setStatus(4);
                carOprModel.carOperateRequest(waybillId, wayBillNo, waybillCarId, srcCarId, 3);
            } else {
                loading.setStatus(4);
                // The delivery slip is always uploaded first; the upload handler starts the ID
                // card upload after it, only when the ID card path is non-empty, and so decides
                // whether one or two responses are awaited.
                uploadFileOrImageModel.upload(UploadDeliveryPicActivity.this, carSingleImageItem.path, "deliveryImage");
            }
        }

        //车辆操作结果
        if (requestCode == carOprModel.requestCode) {
            // Only code 1 posts the car event with the VIN and closes the screen; other codes
            // leave it open.
            BaseBean baseBean = (BaseBean) m.body();
            if (baseBean.body.code == 1) {
                //已收到
                EventBus.getDefault().post(new EventBusSendCar(carMsgBean.carVin, 4));
                finish();
            }
        }
        //提交交车单，并更新运输车辆数
        if (requestCode == deliveryPicModel.requestId) {
            // Submit is enabled again on any submit response, whether or not the code is 1.
            tvSubmit.setClickable(true);
            BaseBean bean = (BaseBean) m.body();
            if (bean.body.code == 1) {
                // When isEnd is 1, the task list is told to refresh and
                // TaskProcessingDetailsActivity is closed through the stack manager. Otherwise a
                // car event with the VIN is posted. Both cases then finish this screen.
                if (bean.body.response.isEnd == 1) {
                    LogUtil.d(TAG, "是最后一台车");
                    //最后一台车，刷新任务列表并关闭详情页
                    EventBus.getDefault().post(new EventbusTaskProcessListRefresh());
                    AppStackManager.getAppStackManager().finishActivity(TaskProcessingDetailsActivity.class);
                } else {
                    LogUtil.d(TAG, "不是最后一台车");
                    EventBus.getDefault().post(new EventBusSendCar(carMsgBean.carVin, 4));
                }
                finish();

            }
            loading.setStatus(0);
        }
    }

    /**
     * 设置车辆数据
     */
    private void setCarData() {
        //是否显示交车地址
        if (carMsgBean.isEnd == 0) {
            llPutCarAddress.setVisibility(View.VISIBLE);
        } else {
            llPutCarAddress.setVisibility(View.GONE);
        }
        etPutCarAddress.setText(carMsgBean.waybillEndAddress);

        //是否能动
        if (carMsgBean.isRun == 0) {
            tvIsCarMove.setText("不能动");
        } else {
            tvIsCarMove.setText("能动");
        }
        //车辆新老
        if (carMsgBean.isNew == 0) {
            tvIsNewCar.setText("二手车");
        } else {
            tvIsNewCar.setText("新车");
        }
        //是否通知交车
        if (carMsgBean.isNotifyDelivery == 1) {
            tvListenInform.setVisibility(View.VISIBLE);
        } else {
            tvListenInform.setVisibility(View.GONE);
        }
        //车架号
        if (IsNullOrEmpty.checkIsStringNotNull(carMsgBean.carVin)) {
            // With no VIN the label becomes a single space.
            tvCarVIN.setText("车架号：" + carMsgBean.carVin);
        } else {
            tvCarVIN.setText(" ");
        }
        //车身颜色
        if (IsNullOrEmpty.checkIsStringNotNull(carMsgBean.faceColor)) {
            tvCarColor.setText(carMsgBean.faceColor);
            tvCarColor.setVisibility(View.VISIBLE);
        } else {
            tvCarColor.setText(" ");
            tvCarColor.setVisibility(View.GONE);
        }
        //车辆品牌+车辆型号
        if (IsNullOrEmpty.checkIsStringNotNull(carMsgBean.brandName) && IsNullOrEmpty.checkIsStringNotNull(carMsgBean.seriesName)) {
            tvCarName.setText(carMsgBean.brandName + "  " + carMsgBean.seriesName);
        } else {
            tvCarName.setText("");
        }

        //收车人+电话
        if (IsNullOrEmpty.checkIsStringNotNull(carMsgBean.endUser) && IsNullOrEmpty.checkIsStringNotNull(carMsgBean.endUserPhone)) {
            tvCollectPersonAndPhone.setText(carMsgBean.endUser + " " + carMsgBean.endUserPhone);
        } else {
            tvCollectPersonAndPhone.setText("");
        }

        //运输状态
        if (carMsgBean.checkStatus == 0) {
            tvIsPlate.setText("未验车");
            tvIsPlate.setTextColor(getResources().getColor(R.color.color_FC5934));
        } else {
            switch (carMsgBean.status) {
                case 0:

                    break;
                case 1:
                    if (carMsgBean.vehicleStatus == 4
                            || carMsgBean.vehicleStatus == 5) {

                        tvIsPlate.setText("已装板");
                        tvIsPlate.setTextColor(getResources().getColor(R.color.color_3E76FF));
                    } else {
                        tvIsPlate.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    tvIsPlate.setText("运输中");
                    tvIsPlate.setTextColor(getResources().getColor(R.color.color_009E2D));

                    break;
                case 3:
                    tvIsPlate.setText("已到达");
                    tvIsPlate.setTextColor(getResources().getColor(R.color.color_FFA126));
                    break;

                case 4:
                    //车辆所在运输单的状态，已交车
                    tvIsPlate.setText("已交车");
                    tvIsPlate.setTextColor(getResources().getColor(R.color.color_999999));
                    break;
            }
        }


    }

    /**
     * Every failure shows the server message. An upload failure also resets the counter, so the
     * next submit starts counting from 0.
     */
    @Override
    public void failedInfo(int requestCode, ApiException e) {
        mToast(e.message);
        if (requestCode == uploadFileOrImageModel.requestId) {
            loading.setStatus(0);
            tvSubmit.setClickable(true);
            mCount = 0;
        } else if (requestCode == carDetailModel.requestId) {
            // A failed detail request leaves the content hidden and sets loading to status 1.
            loading.setStatus(1);
        } else {
            // Failures of the reminder, car-operation or submit requests set loading back to 0 and
            // let the user press submit again.
            loading.setStatus(0);
            tvSubmit.setClickable(true);
        }

    }
}
