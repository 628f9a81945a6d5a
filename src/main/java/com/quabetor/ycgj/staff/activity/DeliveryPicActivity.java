/*
 * Shows one waybill car's delivery sheet and lets staff replace a rejected one. initData sends the
 * car-detail and delivery-image requests together, and successInfo and failedInfo route every
 * model result by comparing the request code with each model's requestId. Picking a photo runs
 * through selectPhoto, then a permission screen tagged with this activity's hashCode, then an
 * EventBus handler that opens the picker, and finally onActivityResult, which stores the chosen
 * item. Submitting first uploads that file, then sends the returned URL with the four identifiers
 * read from the intent; on a body code of 1 it posts refresh events and closes the screen.
 */
package com.quabetor.ycgj.staff.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quabetor.ycgj.affairs.activity.BigPhotoActivity;
import com.quabetor.ycgj.affairs.activity.PermissionCameraActivity;
import com.quabetor.ycgj.affairs.activity.PermissionExternalStorageActivity;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.GetBaseResponse;
import com.quabetor.ycgj.affairs.beans.responsebeans.GetCarDeliverImgResponseBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.TaskCarDetailMsgResponseBean;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.dialog.SelectDialog;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusExternalStoragePermission;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusPermission;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusSendCar;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusTaskAlreadyFinishDetailsListRefresh;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusTaskAlreadyFinishListRefresh;
import com.quabetor.ycgj.affairs.model.CheckCarDetailModel;
import com.quabetor.ycgj.affairs.model.GetCarDeliverImgModel;
import com.quabetor.ycgj.affairs.model.UpdateCarDeliverImgModel;
import com.quabetor.ycgj.affairs.model.UploadFileOrImageModel;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.imageframework.utils.ImgManager;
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
 * Reached through the router path below; callers supply the waybillId, waybillNo, srcCarId and
 * waybillCarId extras, which initData reads and passes unchanged to every request.
 */
@Route(path = "/componentEmployee/DeliveryPicActivity")
public class DeliveryPicActivity extends BaseActivity implements BaseMVCModel.BaseInfoHint {
    /**
     * Request code shared by both picker launches; onActivityResult accepts results only under
     * this code.
     */
    public static final int REQUEST_CODE_SELECT = 100;//选取照片
    private String waybillId;
    private String wayBillNo;
    private String srcCarId;
    private String waybillCarId;
    private LoadingLayout loading;
    private TextView tvCarName;
    private TextView tvCollectPersonAndPhone;
    private TextView tvIsPlate;
    private TextView tvCarColor;
    private TextView tvIsNewCar;
    private TextView tvIsCarMove;
    private TextView tvCarVIN;
    private TextView tvUpPictureTime;
    private ImageView ivShowTheCarSingle;
    private ImageView ivDeleteTheCarSingle;
    private LinearLayout llPutCarAddress;
    private ImageView ivShowDeliverImg;
    private LinearLayout llInTheCarSingle;
    private TextView tvUploadPicType;
    private TextView tvRefusedReason;
    private TextView tvUploadAgain;
    private LinearLayout llAllPersonIDCard;
    private ImageView ivShowPersonIDCard;
    private TextView tvSubmit;
    private LinearLayout llTheTotalLayout;
    private static final String TAG = "DeliveryPicActivity";
    /**
     * Filled only by a successful detail request; read by setCarData and by the submit success
     * branch.
     */
    private TaskCarDetailMsgResponseBean.Body.Response carMsgBean;
    /**
     * Each model is built with this activity as its result listener; its requestId is what
     * successInfo and failedInfo compare against to tell the four requests apart.
     */
    private UpdateCarDeliverImgModel deliveryPicModel = new UpdateCarDeliverImgModel(this);
    private UploadFileOrImageModel uploadFileOrImageModel = new UploadFileOrImageModel(this);
    private CheckCarDetailModel carDetailModel = new CheckCarDetailModel(this);
    private GetCarDeliverImgModel getCarDeliverImgModel = new GetCarDeliverImgModel(this);
    /**
     * Latest delivery-image response; null until that request succeeds, and while null a tap on
     * the ID-card image does nothing.
     */
    private GetCarDeliverImgResponseBean.Body.Response getCarDeliverImgResponse;
    /**
     * The picked delivery sheet; deleteImage blanks its path instead of nulling it, so submit
     * checks both the item and a non-empty path.
     */
    private ImageItem carSingleImageItem;
    /**
     * 0 until the delivery-sheet area is tapped, then 1; onActivityResult keeps a picked image
     * only when it is 1, and nothing sets it back.
     */
    private int selectType = 0;

    /**
     * Opens the image picker once the camera permission step reports back. Only events whose
     * containerId equals this instance's hashCode, the value selectPhoto hands to the permission
     * screen, are acted on, so events meant for other screens are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPermission event) {
        if (event.containerId == hashCode()) {
            // A limit of one matches onActivityResult, which reads only the first returned item.
            ImagePicker.getInstance().setSelectLimit(1);
            Intent intent = new Intent(this, ImageGridActivity.class);
            // The "TAKE" extra is the only difference from the storage handler below, which opens
            // the picker without it.
            intent.putExtra("TAKE", true);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        }
    }

    /**
     * Storage-permission counterpart of the handler above, with the same hashCode filter and
     * one-image limit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusExternalStoragePermission event) {
        if (event.containerId == hashCode()) {
            ImagePicker.getInstance().setSelectLimit(1);
            Intent intent1 = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent1, REQUEST_CODE_SELECT);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delivery_pic;
    }

    private void initTitleBar() {
        TitleBarView titleBar = (TitleBarView) getViewById(R.id.custom_title_bar);
        titleBar.setRightIconVisible(false);
        titleBar.setTitleContent("交车单");
        titleBar.setLeftImage(TitleBarView.LEFT_ICON_BACK);
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        initTitleBar();
        llTheTotalLayout = (LinearLayout) findViewById(R.id.ll_theTotalLayout_DeliveryPicActivity);
        tvCarName = (TextView) findViewById(R.id.tv_carName_DeliveryPicActivity);
        tvCollectPersonAndPhone = (TextView) findViewById(R.id.tv_collectPersonAndPhone_DeliveryPicActivity);
        tvIsPlate = (TextView) findViewById(R.id.tv_isPlate_DeliveryPicActivity);
        tvCarColor = (TextView) findViewById(R.id.tv_carColor_DeliveryPicActivity);
        tvIsNewCar = (TextView) findViewById(R.id.tv_isNewCar_DeliveryPicActivity);
        tvIsCarMove = (TextView) findViewById(R.id.tv_isCarMove_DeliveryPicActivity);
        tvCarVIN = (TextView) findViewById(R.id.tv_carVIN_DeliveryPicActivity);
        tvUpPictureTime = (TextView) findViewById(R.id.tv_up_picture_time_DeliveryPicActivity);
        ivShowTheCarSingle = (ImageView) findViewById(R.id.iv_showTheCarSingle_DeliveryPicActivity);
        ivDeleteTheCarSingle = (ImageView) findViewById(R.id.iv_deleteTheCarSingle_DeliveryPicActivity);
        llPutCarAddress = (LinearLayout) findViewById(R.id.ll_put_car_address_DeliveryPicActivity);
        ivShowDeliverImg = (ImageView) findViewById(R.id.iv_showDeliverImg_DeliveryPicActivity);
        llInTheCarSingle = (LinearLayout) findViewById(R.id.ll_inTheCarSingle_DeliveryPicActivity);
        tvUploadPicType = (TextView) findViewById(R.id.tv_uploadPicType_DeliveryPicActivity);
        tvRefusedReason = (TextView) findViewById(R.id.tv_refusedReason_DeliveryPicActivity);
        tvUploadAgain = (TextView) findViewById(R.id.tv_uploadAgain_DeliveryPicActivity);
        llAllPersonIDCard = (LinearLayout) findViewById(R.id.ll_all_personIDCard_DeliveryPicActivity);
        ivShowPersonIDCard = (ImageView) findViewById(R.id.iv_showPersonIDCard_DeliveryPicActivity);
        tvSubmit = (TextView) findViewById(R.id.tv_submit_DeliveryPicActivity);
        // The loading wrapper is created here but attached to llTheTotalLayout only in initData,
        // after the requests have been started.
        loading = new LoadingLayout(this);
    }

    @Override
    protected void initData() {
        waybillId = getIntent().getStringExtra("waybillId");
        wayBillNo = getIntent().getStringExtra("waybillNo");
        srcCarId = getIntent().getStringExtra("srcCarId");
        waybillCarId = getIntent().getStringExtra("waybillCarId");
        // Both requests go out at once and may answer in any order; successInfo handles each on
        // its own, and either one's success reveals the content.
        carDetailModel.getCheckCarDetail(waybillId, wayBillNo, waybillCarId, srcCarId);
        getCarDeliverImgModel.getCarDeliverImg(waybillId, wayBillNo, waybillCarId, srcCarId);
        loading.initViewConvert(llTheTotalLayout);
        loading.build();
        // Content stays hidden until successInfo runs for some request; if both loads fail it is
        // never shown.
        llTheTotalLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        // ll_inTheCarSingle is not registered here; it gets a listener only once the image
        // response reports a rejected sheet (status 3), so a new photo can be chosen only in that
        // state.
        ivShowTheCarSingle.setOnClickListener(this);
        ivShowPersonIDCard.setOnClickListener(this);
        ivDeleteTheCarSingle.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvSubmit.setClickable(true);

    }

    @Override
    protected void getViewOnClick(int v) {
        // One intent and list are built for every click but used only by the two preview branches,
        // each sending a one-item list opened at position 0.
        Intent intent = new Intent(this, BigPhotoActivity.class);
        ArrayList<String> imgList = new ArrayList<>();
        if (v == R.id.ll_inTheCarSingle_DeliveryPicActivity) {
            selectType = 1;
            selectPhoto();
        } else if (v == R.id.tv_submit_DeliveryPicActivity) {
            // Example: after picking and then deleting, carSingleImageItem is non-null but its
            // path is "", so this test fails and the re-upload toast is shown.
            if (carSingleImageItem != null && IsNullOrEmpty.checkIsStringNotNull(carSingleImageItem.path)) {
                loading.setStatus(4);
                // Submit stays disabled until the second request succeeds, or until either
                // request fails in failedInfo, so a second tap cannot start a parallel upload.
                tvSubmit.setClickable(false);
                // Only the file upload starts here; its success in successInfo triggers the second
                // request that records the returned URL.
                uploadFileOrImageModel.upload(this, carSingleImageItem.path, "deliveryImage");
            } else {
                mToast("请重新上传交车单");
            }
        } else if (v == R.id.iv_deleteTheCarSingle_DeliveryPicActivity) {//点击删除交车单
            deleteImage();
        } else if (v == R.id.iv_showTheCarSingle_DeliveryPicActivity) {
            if (carSingleImageItem != null) {
                imgList.add(carSingleImageItem.path);
                intent.putStringArrayListExtra("imgList", imgList);
                intent.putExtra("position", 0);
                startActivity(intent);
            }

        } else if (v == R.id.iv_showPersonIDCard_DeliveryPicActivity) {
            if (getCarDeliverImgResponse != null) {
                // The field is prefixed with Constants.Api_Image, the same way successInfo builds
                // it when loading the ID-card image.
                imgList.add(Constants.Api_Image + getCarDeliverImgResponse.deliverCardImg);
                intent.putStringArrayListExtra("imgList", imgList);
                intent.putExtra("position", 0);
                startActivity(intent);
            }
        }
    }

    /**
     * Offers album (position 0) or camera (position 1). Neither opens the picker directly: each
     * goes through its permission screen, tagged with this activity's hashCode so the matching
     * EventBus handler can recognise the reply.
     */
    private void selectPhoto() {
        List<String> list = new ArrayList<>();
        list.add("相册");
        list.add("拍照");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        //权限申请，读取存储权限
                        Intent intentExternalStorage = new Intent(DeliveryPicActivity.this, PermissionExternalStorageActivity.class);
                        intentExternalStorage.putExtra(PermissionExternalStorageActivity.PERMISSION_CONTAINER_ID, DeliveryPicActivity.this.hashCode());
                        startActivity(intentExternalStorage);
                        break;
                    case 1:
                        //权限申请，唤醒照相机
                        Intent intent = new Intent(DeliveryPicActivity.this, PermissionCameraActivity.class);
                        intent.putExtra(PermissionCameraActivity.PERMISSION_CONTAINER_ID, DeliveryPicActivity.this.hashCode());
                        startActivity(intent);
                        break;
                }
            }
        }, list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker signals a selection with ImagePicker.RESULT_CODE_ITEMS rather than RESULT_OK.
        // Any other result code, a null intent or an empty list leaves the current image
        // untouched.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (IsNullOrEmpty.checkListNotNull(images)) {
                    if (selectType == 1) {
                        // Only the first item is used. Swapping the visible views shows the
                        // preview and delete icon and hides the add area.
                        carSingleImageItem = images.get(0);
                        ivShowTheCarSingle.setVisibility(View.VISIBLE);
                        llInTheCarSingle.setVisibility(View.GONE);
                        ivDeleteTheCarSingle.setVisibility(View.VISIBLE);
                        ImagePicker.getInstance().getImageLoader().displayImage(DeliveryPicActivity.this, carSingleImageItem.path, ivShowTheCarSingle, 0, 0);
                    }

                }
            }
        }
    }

    /**
     * Asks for confirmation. Only a click on the btn_stockOut button clears the image, by emptying
     * its path and restoring the add area; the submit check then treats the sheet as missing.
     */
    private void deleteImage() {
        CommonDialog dialog = new CommonDialog(this, "确定要删除图片？");
        dialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_stockOut) {
                    if (carSingleImageItem != null) {
                        carSingleImageItem.path = "";
                    }
                    ivShowTheCarSingle.setVisibility(View.GONE);
                    llInTheCarSingle.setVisibility(View.VISIBLE);
                    ivDeleteTheCarSingle.setVisibility(View.GONE);
                }
            }
        });
        dialog.show();
        dialog.setDismiss("取消");
        dialog.setSure("确定");
    }

    @Override
    public void successInfo(int requestCode, Response response) {
        // Runs for every successful response, so the upload's success also clears the submit-time
        // loading status 4 before the second request is sent.
        loading.setStatus(0);
        llTheTotalLayout.setVisibility(View.VISIBLE);
        if (requestCode == carDetailModel.requestId) {
            carMsgBean = ((TaskCarDetailMsgResponseBean) response.body()).body.response;
            setCarData();
        }
        if (requestCode == getCarDeliverImgModel.requestId) {
            getCarDeliverImgResponse = ((GetCarDeliverImgResponseBean) response.body()).body.response;
            tvUpPictureTime.setText(getCarDeliverImgResponse.uploadTime);
            String deliverImg = getCarDeliverImgResponse.deliverImg;
            String deliverCardImg = getCarDeliverImgResponse.deliverCardImg;
            // Status 1 only changes the label. Status 3 also reveals submit, the rejection reason
            // and the re-upload hint, and makes the add area clickable. Other values leave those
            // views as laid out.
            if (getCarDeliverImgResponse.deliveryBookStatus == 1) {//待审核
                tvUploadPicType.setText("交车单待审核");
            } else if (getCarDeliverImgResponse.deliveryBookStatus == 3) {//已驳回
                tvSubmit.setVisibility(View.VISIBLE);
                llInTheCarSingle.setOnClickListener(this);
                tvRefusedReason.setVisibility(View.VISIBLE);

                tvUploadAgain.setVisibility(View.VISIBLE);
                tvUploadPicType.setText("已驳回");
                tvRefusedReason.setText("驳回原因：" + getCarDeliverImgResponse.rejectReason);
            }
            // The delivery image is always loaded, with the placeholder drawable; the ID-card
            // block is revealed only when its path is non-empty.
            ImgManager.glide(this).loadImageView(Constants.Api_Image + deliverImg, ivShowDeliverImg,R.drawable.img_pic_normal);
            if (IsNullOrEmpty.checkIsStringNotNull(deliverCardImg)) {
                llAllPersonIDCard.setVisibility(View.VISIBLE);
                ImgManager.glide(this).loadImageView(Constants.Api_Image + deliverCardImg, ivShowPersonIDCard,R.drawable.img_pic_normal);
            }
        }
        if (requestCode == uploadFileOrImageModel.requestId) {
            // Example flow: the upload answers with an imageUrl, which is passed with the four
            // intent identifiers to uploadDeliveryPic; that result comes back here under
            // deliveryPicModel.requestId.
            GetBaseResponse.Body.Response bean = ((GetBaseResponse) response.body()).body.response;
            String imageUrl = bean.imageUrl;//获取上传的图片地址
            deliveryPicModel.uploadDeliveryPic(waybillId, wayBillNo, waybillCarId, srcCarId, imageUrl);
        }
        if (requestCode == deliveryPicModel.requestId) {
            // Submit is re-enabled on any reply. Only a body code of 1 posts the two list-refresh
            // events and the car event and closes the screen; otherwise the user stays and may
            // submit again.
            tvSubmit.setClickable(true);
            BaseBean bean = (BaseBean) response.body();
            if (bean.body.code == 1) {
                EventBus.getDefault().post(new EventBusTaskAlreadyFinishDetailsListRefresh());
                EventBus.getDefault().post(new EventBusTaskAlreadyFinishListRefresh());
                // carMsgBean is set only by the detail request, so the car event is posted only
                // when that request has succeeded.
                if (carMsgBean != null) {
                    EventBus.getDefault().post(new EventBusSendCar(carMsgBean.carVin, 4));
                }
                finish();
            }
            loading.setStatus(0);
        }
    }

    /**
     * Called only after the detail response sets carMsgBean. Each 0/non-0 flag picks one of two
     * fixed labels, and optional strings fall back to a blank text.
     */
    private void setCarData() {
        if (carMsgBean.isEnd == 0) {
            llPutCarAddress.setVisibility(View.VISIBLE);
        } else {
            llPutCarAddress.setVisibility(View.GONE);
        }
        if (carMsgBean.isRun == 0) {
            tvIsCarMove.setText("不能动");
        } else {
            tvIsCarMove.setText("能动");
        }
        if (carMsgBean.isNew == 0) {
            tvIsNewCar.setText("二手车");
        } else {
            tvIsNewCar.setText("新车");
        }
        if (IsNullOrEmpty.checkIsStringNotNull(carMsgBean.carVin)) {
            tvCarVIN.setText("车架号：" + carMsgBean.carVin);
        } else {
            tvCarVIN.setText(" ");
        }
        if (IsNullOrEmpty.checkIsStringNotNull(carMsgBean.faceColor)) {
            tvCarColor.setText(carMsgBean.faceColor);
            tvCarColor.setVisibility(View.VISIBLE);
        } else {
            tvCarColor.setText(" ");
            tvCarColor.setVisibility(View.GONE);
        }
        // The name line and the receiver line each need both of their parts non-empty; if either
        // part is missing, the whole text is cleared.
        if (IsNullOrEmpty.checkIsStringNotNull(carMsgBean.brandName) && IsNullOrEmpty.checkIsStringNotNull(carMsgBean.seriesName)) {
            tvCarName.setText(carMsgBean.brandName + "  " + carMsgBean.seriesName);
        } else {
            tvCarName.setText("");
        }
        if (IsNullOrEmpty.checkIsStringNotNull(carMsgBean.endUser) && IsNullOrEmpty.checkIsStringNotNull(carMsgBean.endUserPhone)) {
            tvCollectPersonAndPhone.setText(carMsgBean.endUser + " " + carMsgBean.endUserPhone);
        } else {
            tvCollectPersonAndPhone.setText("");
        }
        // An unchecked car overrides status. Otherwise status 1 to 4 picks a label and colour. For
        // status 1 the label appears only with vehicleStatus 4 or 5 and is hidden otherwise. Other
        // status values leave the label as laid out.
        if (carMsgBean.checkStatus == 0) {//未验车
            tvIsPlate.setText("未验车");
            tvIsPlate.setTextColor(getResources().getColor(R.color.color_FC5934));
        } else {
            switch (carMsgBean.status) {
                case 4://已交车

                    tvIsPlate.setText("已交车");
                    tvIsPlate.setTextColor(getResources().getColor(R.color.color_999999));

                    break;
                case 1://已装板
                    if (carMsgBean.vehicleStatus == 4 || carMsgBean.vehicleStatus == 5) {
                        tvIsPlate.setText("已装板");
                        tvIsPlate.setTextColor(getResources().getColor(R.color.color_3E76FF));

                    } else {
                        tvIsPlate.setVisibility(View.GONE);
                    }
                    break;
                case 2://运输中

                    tvIsPlate.setText("运输中");
                    tvIsPlate.setTextColor(getResources().getColor(R.color.color_009E2D));

                    break;
                case 3://已到达

                    tvIsPlate.setText("已到达");
                    tvIsPlate.setTextColor(getResources().getColor(R.color.color_FFA126));

                    break;
            }
        }
    }

    @Override
    public void failedInfo(int requestCode, ApiException e) {
        // The server's error message is shown for every failed request, whichever model sent it.
        mToast(e.message);
        // Only a failure of the upload or of the submit request re-enables submit, and only a
        // detail failure switches the loading view to status 1. A failure of the image request
        // only shows the toast.
        if (requestCode == uploadFileOrImageModel.requestId || requestCode == deliveryPicModel.requestId) {
            loading.setStatus(0);
            tvSubmit.setClickable(true);
        } else if (requestCode == carDetailModel.requestId) {
            loading.setStatus(1);
        }
    }
}
