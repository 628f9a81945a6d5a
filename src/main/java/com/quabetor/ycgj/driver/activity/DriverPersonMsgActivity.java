/*
 * Displays a driver's profile and lets the driver replace the avatar. Each resume, or an
 * EventBusFinish event of type 3, calls task(), which requests the profile for the driverId stored
 * in preferences. UserData1Model reports back through userDataInfo1SuccessInfo or
 * userDataInfo1FailedInfo, and the success callback fills masked text rows, shows or hides rows by
 * driver type and by flags, and keeps the response in responseBean so later clicks can open detail
 * screens with its image lists. Changing the avatar runs in this order: choice dialog, permission
 * screen, a matching EventBus event, the image picker, onActivityResult, UploadFileOrImageModel,
 * successInfo, userDataModel.updateRequest, and finally updateDataSuccessInfo, which reloads the
 * avatar from imgURL.
 */
package com.quabetor.ycgj.driver.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetor.ycgj.affairs.activity.IDCardPhotoActivity;
import com.quabetor.ycgj.affairs.activity.PermissionCameraActivity;
import com.quabetor.ycgj.affairs.activity.PermissionExternalStorageActivity;
import com.quabetor.ycgj.affairs.activity.TransInsurancePhotoActivity;
import com.quabetor.ycgj.affairs.activity.UpdatePhoneActivity;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.GetBaseResponse;
import com.quabetor.ycgj.affairs.beans.responsebeans.UserData1Bean;
import com.quabetor.ycgj.affairs.dialog.SelectDialog;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusExternalStoragePermission;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusFinish;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusPermission;
import com.quabetor.ycgj.affairs.model.UploadFileOrImageModel;
import com.quabetor.ycgj.affairs.model.UserData1Model;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.component.commonutils.ToastUtils;
import com.quabetor.ycgj.component.imageframework.utils.ImgManager;
import com.quabetor.ycgj.driver.R;
import com.quabetor.ycgj.pagestatus.LoadingUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UserData1Model.InfoHint to receive profile-load and profile-update results, and
 * BaseMVCModel.BaseInfoHint to receive upload results through successInfo and failedInfo, which
 * compare the request id against uploadFileOrImageModel.requestId.
 */
public class DriverPersonMsgActivity extends BaseActivity implements UserData1Model.InfoHint ,BaseMVCModel.BaseInfoHint{

    private TitleBarView titleBar;

    private LinearLayout ll_father_DriverPersonMsgActivity;
    private RelativeLayout rlv_improveVehicle_DriverPersonMsgActivity;

    /**
     * Items returned by the image picker; only the first item is uploaded.
     */
    private ArrayList<ImageItem> images;
    /**
     * Request code passed with both image picker launches and checked again in onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * 个人信息修改
     */
    private LinearLayout ll_userData_DriverPersonMsgActivity;
    private RoundedImageView iv_userImg_DriverPersonMsgActivity;
    private TextView tv_personName_DriverPersonMsgActivity;
    private TextView tv_driverRole_DriverPersonMsgActivity;
    private TextView tv_idCard_DriverPersonMsgActivity;
    private LinearLayout ll_selectPic_DriverPersonMsgActivity;
    private TextView tv_selectPic_DriverPersonMsgActivity;
    private LinearLayout ll_selectDriverPic_DriverPersonMsgActivity;
    private TextView tv_selectDriverPic_DriverPersonMsgActivity;
    private LinearLayout ll_CertificateImg_DriverPersonMsgActivity;
    private TextView tv_CertificateImg_DriverPersonMsgActivity;
    private LinearLayout ll_headPortrait_DriverPersonMsgActivity;
    private LinearLayout ll_phone_DriverPersonMsgActivity;
    private TextView tv_phone_DriverPersonMsgActivity;
    private LinearLayout ll_qualification_DriverPersonMsgActivity;
    private LinearLayout ll_carLicensePlate_DriverPersonMsgActivity;
    private TextView tv_carLicensePlate_DriverPersonMsgActivity;
    private LinearLayout ll_trailerPlate_DriverPersonMsgActivity;
    private TextView tv_trailerPlate_DriverPersonMsgActivity;

    private TextView tv_trailerPlateName_DriverPersonMsgActivity;

    private LinearLayout ll_authFather_DriverPersonMsgActivity;

    private ImageView iv_authStatus_DriverPersonMsgActivity;

    private TextView tv_authStatus_DriverPersonMsgActivity;
    private TextView tv_authDescribe_DriverPersonMsgActivity;
    private TextView tv_truckTypeName_DriverPersonMsgActivity;
    private LinearLayout ll_insurImg_DriverPersonMsgActivity;
    private LinearLayout ll_insurStartOrEndTime_DriverPersonMsgActivity;

    private TextView tv_insurStartOrEndTime_DriverPersonMsgActivity;
    private LinearLayout ll_houtuobiPhoto_DriverPersonMsgActivity;
    private TextView tv_isInsur_DriverPersonMsgActivity;
    private TextView tv_houtuobi_DriverPersonMsgActivity;

    private LinearLayout ll_carType_DriverPersonMsgActivity;
    private LinearLayout ll_city_DriverPersonMsgActivity;

    private TextView tv_city_DriverPersonMsgActivity;
    private LinearLayout ll_line_DriverPersonMsgActivity;
    private LinearLayout ll_line2_DriverPersonMsgActivity;
    private LinearLayout ll_line3_DriverPersonMsgActivity;
    private LinearLayout ll_line4_DriverPersonMsgActivity;
    /**
     * Created with this activity as its callback target, so results from userDataRequest and
     * updateRequest come back to the userDataInfo1 and updateData methods below.
     */
    private UserData1Model userDataModel = new UserData1Model(this);
    /**
     * Read from preferences in initData; both the profile request and the avatar update are sent
     * with it.
     */
    private String driverId;
    /**
     * Null until the first successful profile load, and replaced on each later one; the click
     * handlers read image lists, plate numbers, driverType and verifyStatus from it.
     */
    private UserData1Bean.BodyBean.ResponseBean responseBean;
    /**
     * Unmasked phone number from the last load, passed to UpdatePhoneActivity; only the displayed
     * copy is masked.
     */
    private String phone;
    /**
     * Set only when isInsur is 1, which is also the only case where the insurance photo row is
     * visible and can be clicked.
     */
    private String insureImg;
    /**
     * Set only when isTrailingArm is 1, matching when the houtuobi photo row is visible.
     */
    private String houtuobiImg;
    /**
     * 上传图片
     */
    private UploadFileOrImageModel uploadFileOrImageModel = new UploadFileOrImageModel(this);
    /**
     * Relative image path from the upload response; updateDataSuccessInfo joins it to
     * Constants.Api_Image, so it must be set before the update request returns.
     */
    private String imgURL;

    /**
     * Reloads the profile every time the screen comes back to the front, so changes made in
     * UpdatePhoneActivity, DriverAuthActivity or the picker show up without manual refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        task();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_driver_person_msg;
    }

    @Override
    protected void initView() {
        // Root layout that LoadingUtils wraps in initData to draw the loading, empty and error
        // pages.
        ll_father_DriverPersonMsgActivity = (LinearLayout) getViewById(R.id.ll_father_DriverPersonMsgActivity);
        rlv_improveVehicle_DriverPersonMsgActivity = (RelativeLayout) getViewById(R.id.rlv_improveVehicle_DriverPersonMsgActivity);
        /**
         * 个人信息
         */
        ll_userData_DriverPersonMsgActivity = (LinearLayout) getViewById(R.id.ll_userData_DriverPersonMsgActivity);
        //头像
        iv_userImg_DriverPersonMsgActivity = (RoundedImageView) getViewById(R.id.iv_userImg_DriverPersonMsgActivity);
        tv_personName_DriverPersonMsgActivity = (TextView) findViewById(R.id.tv_personName_DriverPersonMsgActivity);
        tv_driverRole_DriverPersonMsgActivity = (TextView) findViewById(R.id.tv_driverRole_DriverPersonMsgActivity);
        tv_idCard_DriverPersonMsgActivity = (TextView) findViewById(R.id.tv_idCard_DriverPersonMsgActivity);
        ll_selectPic_DriverPersonMsgActivity = (LinearLayout) findViewById(R.id.ll_selectPic_DriverPersonMsgActivity);
        tv_selectPic_DriverPersonMsgActivity = (TextView) findViewById(R.id.tv_selectPic_DriverPersonMsgActivity);
        ll_selectDriverPic_DriverPersonMsgActivity = (LinearLayout) findViewById(R.id.ll_selectDriverPic_DriverPersonMsgActivity);
        tv_selectDriverPic_DriverPersonMsgActivity = (TextView) findViewById(R.id.tv_selectDriverPic_DriverPersonMsgActivity);
        ll_CertificateImg_DriverPersonMsgActivity = (LinearLayout) getViewById(R.id.ll_CertificateImg_DriverPersonMsgActivity);
        tv_CertificateImg_DriverPersonMsgActivity = (TextView) getViewById(R.id.tv_CertificateImg_DriverPersonMsgActivity);
        ll_headPortrait_DriverPersonMsgActivity = (LinearLayout) getViewById(R.id.ll_headPortrait_DriverPersonMsgActivity);
        ll_phone_DriverPersonMsgActivity = (LinearLayout) getViewById(R.id.ll_phone_DriverPersonMsgActivity);
        tv_phone_DriverPersonMsgActivity = (TextView) getViewById(R.id.tv_phone_DriverPersonMsgActivity);
        ll_qualification_DriverPersonMsgActivity = (LinearLayout) getViewById(R.id.ll_qualification_DriverPersonMsgActivity);
        ll_carLicensePlate_DriverPersonMsgActivity = (LinearLayout) getViewById(R.id.ll_carLicensePlate_DriverPersonMsgActivity);
        tv_carLicensePlate_DriverPersonMsgActivity = (TextView) getViewById(R.id.tv_carLicensePlate_DriverPersonMsgActivity);
        ll_trailerPlate_DriverPersonMsgActivity = (LinearLayout) getViewById(R.id.ll_trailerPlate_DriverPersonMsgActivity);
        tv_trailerPlate_DriverPersonMsgActivity = (TextView) getViewById(R.id.tv_trailerPlate_DriverPersonMsgActivity);
        tv_trailerPlateName_DriverPersonMsgActivity = (TextView) getViewById(R.id.tv_trailerPlateName_DriverPersonMsgActivity);

        ll_authFather_DriverPersonMsgActivity = (LinearLayout) getViewById(R.id.ll_authFather_DriverPersonMsgActivity);
        //认证信息
        tv_authStatus_DriverPersonMsgActivity = (TextView) getViewById(R.id.tv_authStatus_DriverPersonMsgActivity);
        tv_authDescribe_DriverPersonMsgActivity = (TextView) getViewById(R.id.tv_authDescribe_DriverPersonMsgActivity);
        //是否驳回状态
        iv_authStatus_DriverPersonMsgActivity = (ImageView) getViewById(R.id.iv_authStatus_DriverPersonMsgActivity);

        tv_truckTypeName_DriverPersonMsgActivity = (TextView) getViewById(R.id.tv_truckTypeName_DriverPersonMsgActivity);

        ll_insurImg_DriverPersonMsgActivity = (LinearLayout) getViewById(R.id.ll_insurImg_DriverPersonMsgActivity);
        ll_insurStartOrEndTime_DriverPersonMsgActivity = (LinearLayout) getViewById(R.id.ll_insurStartOrEndTime_DriverPersonMsgActivity);
        tv_insurStartOrEndTime_DriverPersonMsgActivity = (TextView) getViewById(R.id.tv_insurStartOrEndTime_DriverPersonMsgActivity);
        ll_houtuobiPhoto_DriverPersonMsgActivity = (LinearLayout) getViewById(R.id.ll_houtuobiPhoto_DriverPersonMsgActivity);

        ll_line_DriverPersonMsgActivity = (LinearLayout) getViewById(R.id.ll_line_DriverPersonMsgActivity);
        ll_line2_DriverPersonMsgActivity = (LinearLayout) getViewById(R.id.ll_line2_DriverPersonMsgActivity);
        ll_line3_DriverPersonMsgActivity = (LinearLayout) getViewById(R.id.ll_line3_DriverPersonMsgActivity);
        ll_line4_DriverPersonMsgActivity = (LinearLayout) getViewById(R.id.ll_line4_DriverPersonMsgActivity);

        tv_isInsur_DriverPersonMsgActivity = (TextView) getViewById(R.id.tv_isInsur_DriverPersonMsgActivity);
        tv_houtuobi_DriverPersonMsgActivity = (TextView) getViewById(R.id.tv_houtuobi_DriverPersonMsgActivity);

        ll_carType_DriverPersonMsgActivity = (LinearLayout) getViewById(R.id.ll_carType_DriverPersonMsgActivity);
        ll_city_DriverPersonMsgActivity = (LinearLayout) getViewById(R.id.ll_city_DriverPersonMsgActivity);
        tv_city_DriverPersonMsgActivity = (TextView) getViewById(R.id.tv_city_DriverPersonMsgActivity);


        initTitle();
    }

    /**
     * Sets the title text and makes the title bar's left button close this screen.
     */
    private void initTitle(){
        titleBar = (TitleBarView) getViewById(R.id.custom_title_bar);
        titleBar.setTitleContent("个人信息");
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Falls back to an empty string when no driverId is stored, and task() then shows a
        // failure toast rather than sending a request.
        driverId = SPUtil.instance().getStringKey("driverId", "");

        // Registers the loading controller for this activity over the root layout, with an
        // empty-state drawable and string; the later show(this, n) calls switch among its states
        // by number.
        LoadingUtils.getInstance().initLoading(this,ll_father_DriverPersonMsgActivity,
                R.drawable.none_shenfen, R.string.no_data_available);

    }

    @Override
    protected void initListener() {
        // Each row uses the activity as its listener, so clicks reach getViewOnClick with the view
        // id.
        ll_phone_DriverPersonMsgActivity.setOnClickListener(this);
        ll_selectDriverPic_DriverPersonMsgActivity.setOnClickListener(this);
        ll_selectPic_DriverPersonMsgActivity.setOnClickListener(this);
        ll_CertificateImg_DriverPersonMsgActivity.setOnClickListener(this);
        ll_headPortrait_DriverPersonMsgActivity.setOnClickListener(this);
        ll_carLicensePlate_DriverPersonMsgActivity.setOnClickListener(this);
        ll_trailerPlate_DriverPersonMsgActivity.setOnClickListener(this);
        ll_authFather_DriverPersonMsgActivity.setOnClickListener(this);
        ll_houtuobiPhoto_DriverPersonMsgActivity.setOnClickListener(this);
        ll_insurImg_DriverPersonMsgActivity.setOnClickListener(this);
    }

    /**
     * Receives the id of the clicked view and dispatches on it; most branches need responseBean to
     * be loaded first and build their intent extras from its fields.
     */
    @Override
    protected void getViewOnClick(int v){
        // Sends the raw phone number, not the masked text from the row.
        if (v == R.id.ll_phone_DriverPersonMsgActivity){
            Intent intent = new Intent(this, UpdatePhoneActivity.class);
            intent.putExtra("phone",phone);
            startActivity(intent);
        }else if (v == R.id.ll_selectDriverPic_DriverPersonMsgActivity){//驾驶类型证图片
            // Does nothing until a profile with a driving-licence image list has loaded.
            if (responseBean != null && responseBean.dlImgList != null){
                Intent intent = new Intent(this, DrivingLicenceActivity.class);
                intent.putParcelableArrayListExtra("dlImgList", (ArrayList<? extends Parcelable>) responseBean.dlImgList);
                /**
                 * 适驾车型
                 */
                intent.putExtra("vehicleModel", responseBean.dlAllow);
                startActivity(intent);

            }
        }else if (v == R.id.ll_selectPic_DriverPersonMsgActivity){//身份证照片
            if (responseBean != null && responseBean.cardImgList != null){
                Intent intent = new Intent(this, IDCardPhotoActivity.class);
                intent.putParcelableArrayListExtra("cardImgList", (ArrayList<? extends Parcelable>) responseBean.cardImgList);
                startActivity(intent);

            }
        }else if (v == R.id.ll_CertificateImg_DriverPersonMsgActivity){//从业照片
            if (responseBean != null && responseBean.qcImgList != null){
                Intent intent = new Intent(this, CarPapersActivity.class);
                intent.putParcelableArrayListExtra("qcImgList", (ArrayList<? extends Parcelable>) responseBean.qcImgList);
                intent.putExtra("qcNumber",responseBean.qcNo);
                startActivity(intent);

            }
        }else if (v == R.id.ll_headPortrait_DriverPersonMsgActivity){//头像照片
            selectPhoto();
        }else if (v == R.id.ll_carLicensePlate_DriverPersonMsgActivity){//车辆证件照片
            // Builds the list in a fixed order: the vdpImgList entry with type 24, then the one
            // with type 25, then every headImgList entry, then every vocImgList entry.
            List<UserData1Bean.BodyBean.ResponseBean.ImgList> imgList = new ArrayList<>();
            if (IsNullOrEmpty.checkListNotNull(responseBean.vdpImgList)){
                UserData1Bean.BodyBean.ResponseBean.ImgList imgList1 = null;
                UserData1Bean.BodyBean.ResponseBean.ImgList imgList2 = null;
                // If several entries share a type, later ones overwrite earlier ones, so the last
                // match of each type is kept.
                for (int j = 0; j < responseBean.vdpImgList.size(); j++) {
                    if (responseBean.vdpImgList.get(j).type == 24){
                        imgList1 = responseBean.vdpImgList.get(j);
                    }
                    if (responseBean.vdpImgList.get(j).type == 25){
                        imgList2 = responseBean.vdpImgList.get(j);
                    }
                }
                // Both slots are added whenever vdpImgList is non-empty, and a slot stays null
                // when no entry had that type.
                imgList.add(imgList1);
                imgList.add(imgList2);
            }
            if (IsNullOrEmpty.checkListNotNull(responseBean.headImgList)) {
                imgList.addAll(responseBean.headImgList);
            }
            if (IsNullOrEmpty.checkListNotNull(responseBean.vocImgList)) {
                imgList.addAll(responseBean.vocImgList);
            }
            // Opens the credentials screen only when at least one image was collected; otherwise
            // the click has no effect.
            if (IsNullOrEmpty.checkListNotNull(imgList)){
                Intent intent = new Intent(this, VehicleCredentialsActivity.class);
                intent.putParcelableArrayListExtra("imgList", (ArrayList<? extends Parcelable>) imgList);
                intent.putExtra("dlPlateNo",responseBean.dlPlateNo);
                intent.putExtra("plateNum",responseBean.plateNum);
                startActivity(intent);
            }
        }else if (v == R.id.ll_trailerPlate_DriverPersonMsgActivity){//挂车证件照片
            List<UserData1Bean.BodyBean.ResponseBean.ImgList> imgList = new ArrayList<>();
            // Driver type 1 shows the trailer's own documents and plate (rcDlPlateNo); any other
            // type reuses the main vehicle's lists and dlPlateNo. This matches
            // userDataInfo1SuccessInfo, which for type 2 relabels this row as the car plate and
            // shows dlPlateNo in it.
            if (responseBean.driverType == 1){
                if (IsNullOrEmpty.checkListNotNull(responseBean.tvdpImgList)) {
                    UserData1Bean.BodyBean.ResponseBean.ImgList imgList1 = null;
                    UserData1Bean.BodyBean.ResponseBean.ImgList imgList2 = null;
                    // Same selection as the vehicle branch, using types 30 and 34 from
                    // tvdpImgList, with the last match of each type kept.
                    for (int j = 0; j < responseBean.tvdpImgList.size(); j++) {
                        if (responseBean.tvdpImgList.get(j).type == 30){
                            imgList1 = responseBean.tvdpImgList.get(j);
                        }
                        if (responseBean.tvdpImgList.get(j).type == 34){
                            imgList2 = responseBean.tvdpImgList.get(j);
                        }
                    }
                    imgList.add(imgList1);
                    imgList.add(imgList2);
                }
                if (IsNullOrEmpty.checkListNotNull(responseBean.rcImgList)) {
                    imgList.addAll(responseBean.rcImgList);
                }
                if (IsNullOrEmpty.checkListNotNull(responseBean.tvocImgList)) {
                    imgList.addAll(responseBean.tvocImgList);
                }
                if (IsNullOrEmpty.checkListNotNull(imgList)){
                    Intent intent = new Intent(this, VehicleCredentialsActivity.class);
                    intent.putParcelableArrayListExtra("imgList", (ArrayList<? extends Parcelable>) imgList);
                    intent.putExtra("dlPlateNo",responseBean.rcDlPlateNo);
                    intent.putExtra("plateNum",responseBean.plateNum);
                    startActivity(intent);
                }
            }else {
                // Unlike the type 1 branch, this adds the whole vdpImgList without picking entries
                // by type.
                if (IsNullOrEmpty.checkListNotNull(responseBean.vdpImgList)) {
                    imgList.addAll(responseBean.vdpImgList);
                }
                if (IsNullOrEmpty.checkListNotNull(responseBean.headImgList)) {
                    imgList.addAll(responseBean.headImgList);
                }
                if (IsNullOrEmpty.checkListNotNull(imgList)){
                    Intent intent = new Intent(this, VehicleCredentialsActivity.class);
                    intent.putParcelableArrayListExtra("imgList", (ArrayList<? extends Parcelable>) imgList);
                    intent.putExtra("dlPlateNo",responseBean.dlPlateNo);
                    intent.putExtra("plateNum",responseBean.plateNum);
                    startActivity(intent);

                }
            }
        }else if (v == R.id.ll_insurImg_DriverPersonMsgActivity){//保险照片
            // The resulting extra is a JSON string of the shape {"title":...,
            // "url":"transInsurancePhoto", "data":{"photoArr":[{"photoTitle":...,
            // "photosUrl":insureImg}]}} with one photo entry.
            Intent intent = new Intent(this, TransInsurancePhotoActivity.class);
            // The photo array goes under "data" as {"photoArr": [...]}, as in the trailing arm
            // payload below: H5ParseUtil reads "data" as an object.
            JSONObject message = null;
            try {
                message = new JSONObject();
                JSONObject messages = new JSONObject();
                JSONArray photoArr = new JSONArray();
                messages.put("photoTitle","货运险照片");
                messages.put("photosUrl",insureImg);
                photoArr.put(messages);

                message.put("title", "货运险照片");
                message.put("url", "transInsurancePhoto");
                message.put("data", new JSONObject().put("photoArr", photoArr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.i("tag",",getViewOnClick: "+message.toString());
            intent.putExtra("INTENT_H5_MESSAGE", message.toString());
            startActivity(intent);
        }else if (v == R.id.ll_houtuobiPhoto_DriverPersonMsgActivity){//后托臂照片
            // Builds the same payload shape as the insurance branch, with houtuobiImg as the
            // single photo and its own title.
            Intent intent = new Intent(this, TransInsurancePhotoActivity.class);
            JSONObject message = null;
            try {
                message = new JSONObject();
                JSONObject messages = new JSONObject();
                JSONArray photoArr = new JSONArray();
                messages.put("photoTitle", "后托臂照片");
                messages.put("photosUrl", houtuobiImg);
                photoArr.put(messages);
                JSONObject msg = new JSONObject();
                msg.put("photoArr", photoArr);

                message.put("title", "后托臂照片");
                message.put("url", "transInsurancePhoto");
                message.put("data", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.i("tag",",getViewOnClick: "+message.toString());
            intent.putExtra("INTENT_H5_MESSAGE", message.toString());
            startActivity(intent);
        }else if (v ==R.id.ll_authFather_DriverPersonMsgActivity){
            //认证驳回 跳转驾驶员认证
            if (responseBean.verifyStatus == 4){
                Intent intent = new Intent(DriverPersonMsgActivity.this,DriverAuthActivity.class);
                intent.putExtra("INTENT_verifyStatus",4);
                startActivity(intent);
            }
        }
    }

    /**
     * Shows the data layout with loading state 4 and starts the profile request; the result
     * arrives asynchronously in one of the userDataInfo1 callbacks.
     */
    private void task(){
        ll_userData_DriverPersonMsgActivity.setVisibility(View.VISIBLE);
        LoadingUtils.getInstance().show(this, 4);
        // With an empty driverId no request is sent, so only the toast appears.
        if (IsNullOrEmpty.checkIsStringNotNull(driverId)){
            //联网获取司机个人信息（司机端）
            userDataModel.userDataRequest(driverId);
        }else {
            mToast("请求失败");
        }
    }
    /**
     * Fills the screen only when the body code is 1 and a response is present; any other reply
     * shows loading state 1 and the server message.
     */
    @Override
    public void userDataInfo1SuccessInfo(UserData1Bean bean) {
        if (bean.body.code == 1 && bean.body.response != null) {
            // State 0 is shown on success, state 1 on a failed or rejected load, matching the
            // failure callback.
            LoadingUtils.getInstance().show(this, 0);
            ll_userData_DriverPersonMsgActivity.setVisibility(View.VISIBLE);
            // Stored before the rows are filled so later clicks see the same data that is
            // displayed.
            responseBean = bean.body.response;
            phone = responseBean.phone;
            //司机头像
            if (IsNullOrEmpty.checkIsStringNotNull(bean.body.response.driverImg)) {
                // driverImg is a relative path, loaded with Constants.Api_Image in front and a
                // default drawable as placeholder.
                ImgManager.glide(this).loadImageView(Constants.Api_Image + bean.body.response.driverImg, iv_userImg_DriverPersonMsgActivity, R.drawable.icon_moretouxian);
            }
            //司机姓名
            if (IsNullOrEmpty.checkIsStringNotNull(responseBean.userName)) {
                tv_personName_DriverPersonMsgActivity.setText(responseBean.userName);
            }
            //联系电话
            if (IsNullOrEmpty.checkIsStringNotNull(responseBean.phone)) {
                setContactNumber(responseBean.phone);
            }
            //司机类型
            if (responseBean.driverType == 1) {
                tv_driverRole_DriverPersonMsgActivity.setText(getResources().getString(R.string.big_board_dirver));
            } else if (responseBean.driverType == 2) {
                tv_driverRole_DriverPersonMsgActivity.setText(getResources().getString(R.string.platelets_dirver));
            } else if (responseBean.driverType == 3) {
                tv_driverRole_DriverPersonMsgActivity.setText("代驾司机");
            }
            // Writes the driver type to shared preferences under "driverType" on every successful
            // load, including values that match none of the labels above.
            SPUtil.instance().setIntKey("driverType", responseBean.driverType);

            //司机身份证号，只显示首尾各一位
            if (IsNullOrEmpty.checkIsStringNotNull(responseBean.idCard)) {
                String idCard="";
                if (bean.body.response.idCard != null) {
                    // Keeps the first and last character with 16 asterisks between them, so the
                    // shown text is always 18 characters; an 18-character number
                    // "ABCDEFGHIJKLMNOPQR" becomes "A****************R".
                    idCard=(bean.body.response.idCard.substring(0,1))+"****************"+(bean.body.response.idCard.substring(bean.body.response.idCard.length()-1,bean.body.response.idCard.length()));
                    tv_idCard_DriverPersonMsgActivity.setText(idCard);
                }
            }
            //身份证照片
            if (IsNullOrEmpty.checkListNotNull(responseBean.cardImgList) && responseBean.cardImgList.size()>0) {
                tv_selectPic_DriverPersonMsgActivity.setText(getResources().getString(R.string.have_already_uploaded));
                tv_selectPic_DriverPersonMsgActivity.setSelected(true);
            } else {
                tv_selectPic_DriverPersonMsgActivity.setText(getResources().getString(R.string.haven_uploaded));
                tv_selectPic_DriverPersonMsgActivity.setSelected(false);
            }
            //驾驶证照片
            if (IsNullOrEmpty.checkListNotNull(responseBean.dlImgList) && responseBean.dlImgList.size() >0) {
                tv_selectDriverPic_DriverPersonMsgActivity.setText(getResources().getString(R.string.have_already_uploaded));
                tv_selectDriverPic_DriverPersonMsgActivity.setSelected(true);
            } else {
                tv_selectDriverPic_DriverPersonMsgActivity.setText(getResources().getString(R.string.haven_uploaded));
                tv_selectDriverPic_DriverPersonMsgActivity.setSelected(false);
            }

            // Only driver types 1 and 2 change the qualification and plate rows; for type 3 or any
            // other value they keep their current visibility.
            if (responseBean.driverType == 1) {
                ll_qualification_DriverPersonMsgActivity.setVisibility(View.VISIBLE);
                //从业照片
                if (IsNullOrEmpty.checkListNotNull(responseBean.qcImgList) && responseBean.qcImgList.size()>0) {
                    tv_CertificateImg_DriverPersonMsgActivity.setText(getResources().getString(R.string.have_already_uploaded));
                    tv_CertificateImg_DriverPersonMsgActivity.setSelected(true);
                } else {
                    tv_CertificateImg_DriverPersonMsgActivity.setText(getResources().getString(R.string.haven_uploaded));
                    tv_CertificateImg_DriverPersonMsgActivity.setSelected(false);
                }
                //车牌号
                if (IsNullOrEmpty.checkIsStringNotNull(responseBean.dlPlateNo)) {
                    tv_carLicensePlate_DriverPersonMsgActivity.setText(responseBean.dlPlateNo);
                    ll_carLicensePlate_DriverPersonMsgActivity.setVisibility(View.VISIBLE);
                } else {
                    ll_carLicensePlate_DriverPersonMsgActivity.setVisibility(View.GONE);
                }
                //挂车牌号
                if (IsNullOrEmpty.checkIsStringNotNull(responseBean.rcDlPlateNo)) {
                    tv_trailerPlate_DriverPersonMsgActivity.setText(responseBean.rcDlPlateNo);
                    ll_trailerPlate_DriverPersonMsgActivity.setVisibility(View.VISIBLE);
                } else {
                    ll_trailerPlate_DriverPersonMsgActivity.setVisibility(View.GONE);
                }
            } else if(responseBean.driverType == 2){
                // Type 2 has no qualification row or separate car plate row; its plate is shown in
                // the trailer row under a changed label.
                ll_qualification_DriverPersonMsgActivity.setVisibility(View.GONE);
                ll_carLicensePlate_DriverPersonMsgActivity.setVisibility(View.GONE);
                //车牌号
                if (IsNullOrEmpty.checkIsStringNotNull(responseBean.dlPlateNo)) {
                    tv_trailerPlateName_DriverPersonMsgActivity.setText("车牌号码");
                    tv_trailerPlate_DriverPersonMsgActivity.setText(responseBean.dlPlateNo);
                    ll_trailerPlate_DriverPersonMsgActivity.setVisibility(View.VISIBLE);
                } else {
                    ll_trailerPlate_DriverPersonMsgActivity.setVisibility(View.GONE);
                }
            }
            //车辆类型
            if (IsNullOrEmpty.checkIsStringNotNull(responseBean.truckTypeName)) {
                tv_truckTypeName_DriverPersonMsgActivity.setText(responseBean.truckTypeName);
            }
            //货运险
            if (responseBean.isInsur == 1) {
                tv_isInsur_DriverPersonMsgActivity.setText("有");
                //货运险有效时间
                ll_insurStartOrEndTime_DriverPersonMsgActivity.setVisibility(View.VISIBLE);
                //保险照片
                ll_insurImg_DriverPersonMsgActivity.setVisibility(View.VISIBLE);
                ll_line_DriverPersonMsgActivity.setVisibility(View.VISIBLE);
                ll_line2_DriverPersonMsgActivity.setVisibility(View.VISIBLE);
                // Shows the period as start and end joined by "至", so a start A and end B show as
                // "A至B".
                tv_insurStartOrEndTime_DriverPersonMsgActivity.setText(responseBean.insurStartTime + "至" + responseBean.insurEndTime);
                insureImg = responseBean.insurImg;
            } else {
                tv_isInsur_DriverPersonMsgActivity.setText("无");
                ll_insurStartOrEndTime_DriverPersonMsgActivity.setVisibility(View.GONE);
                ll_insurImg_DriverPersonMsgActivity.setVisibility(View.GONE);
                ll_line_DriverPersonMsgActivity.setVisibility(View.GONE);
                ll_line2_DriverPersonMsgActivity.setVisibility(View.GONE);

            }
            //是否有拖背臂
            if (responseBean.isTrailingArm == 1) {
                tv_houtuobi_DriverPersonMsgActivity.setText("有");
                ll_houtuobiPhoto_DriverPersonMsgActivity.setVisibility(View.VISIBLE);
                ll_line3_DriverPersonMsgActivity.setVisibility(View.VISIBLE);
                houtuobiImg = responseBean.trailingArmImg;
            } else {
                tv_houtuobi_DriverPersonMsgActivity.setText("无");
                ll_houtuobiPhoto_DriverPersonMsgActivity.setVisibility(View.GONE);
                ll_line3_DriverPersonMsgActivity.setVisibility(View.GONE);
            }
            //代驾司机
            if (responseBean.driverType == 3) {
                ll_carType_DriverPersonMsgActivity.setVisibility(View.GONE);
                ll_line4_DriverPersonMsgActivity.setVisibility(View.GONE);
                ll_city_DriverPersonMsgActivity.setVisibility(View.VISIBLE);
                tv_city_DriverPersonMsgActivity.setText(responseBean.driveProvName + " " + responseBean.driveCityName);
            } else {
                ll_carType_DriverPersonMsgActivity.setVisibility(View.VISIBLE);
                ll_city_DriverPersonMsgActivity.setVisibility(View.GONE);
            }
            //认证状态 0:待认证 2:认证中 3:已认证 4:认证失败
            if (responseBean.verifyStatus == 0) {
                iv_authStatus_DriverPersonMsgActivity.setVisibility(View.GONE);
                rlv_improveVehicle_DriverPersonMsgActivity.setVisibility(View.GONE);
                tv_authStatus_DriverPersonMsgActivity.setText("待认证");
                tv_authStatus_DriverPersonMsgActivity.setBackgroundResource(R.drawable.bg_faint_yellow_4radius);
            } else if (responseBean.verifyStatus == 2) {
                iv_authStatus_DriverPersonMsgActivity.setVisibility(View.GONE);
                rlv_improveVehicle_DriverPersonMsgActivity.setVisibility(View.GONE);
                tv_authStatus_DriverPersonMsgActivity.setText("认证中");
                tv_authStatus_DriverPersonMsgActivity.setBackgroundResource(R.drawable.bg_blue_20radius);
                tv_authDescribe_DriverPersonMsgActivity.setText("您提交的证件信息正在审核中，请耐性等待审核结果");
            } else if (responseBean.verifyStatus == 3) {
                iv_authStatus_DriverPersonMsgActivity.setVisibility(View.GONE);
                rlv_improveVehicle_DriverPersonMsgActivity.setVisibility(View.GONE);
                tv_authStatus_DriverPersonMsgActivity.setText("已认证");
                tv_authStatus_DriverPersonMsgActivity.setBackgroundResource(R.drawable.bg_atrovirens_20radius);
                tv_authDescribe_DriverPersonMsgActivity.setText("您提交的证件信息已通过管家审核~");
            } else if (responseBean.verifyStatus == 4) {//认证失败
                iv_authStatus_DriverPersonMsgActivity.setVisibility(View.VISIBLE);
                rlv_improveVehicle_DriverPersonMsgActivity.setVisibility(View.GONE);
                tv_authStatus_DriverPersonMsgActivity.setText("认证失败");
                tv_authStatus_DriverPersonMsgActivity.setBackgroundResource(R.drawable.bg_red_20radius);
                tv_authDescribe_DriverPersonMsgActivity.setText("您提交的证件信息未通过审核，请及时修正并重新提交");
            }
        }else {
            ll_userData_DriverPersonMsgActivity.setVisibility(View.VISIBLE);
            LoadingUtils.getInstance().show(this, 1);

            mToast(bean.body.msg);
        }
    }
    /**
     * 设置手机号
     */
    private void setContactNumber(String phoneNumber) {

        if (IsNullOrEmpty.checkIsStringNotNull(phoneNumber)){
            String result = phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            tv_phone_DriverPersonMsgActivity.setText(result);
        }else {
            tv_phone_DriverPersonMsgActivity.setText("");
        }
    }
    /**
     * A failed request shows loading state 1 with the exception message, as a rejected reply does.
     */
    @Override
    public void userDataInfo1FailedInfo(ApiException exception) {
        LoadingUtils.getInstance().show(this, 1);
        ll_userData_DriverPersonMsgActivity.setVisibility(View.VISIBLE);

        mToast(exception.message);
    }
    /**
     * 选择头像
     */
    private void selectPhoto() {
        List<String> photoList = new ArrayList<>();
        photoList.add("相册");
        photoList.add("拍照");
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle , new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(DriverPersonMsgActivity.this, PermissionExternalStorageActivity.class);
                        intent.putExtra(PermissionExternalStorageActivity.PERMISSION_CONTAINER_ID, DriverPersonMsgActivity.this.hashCode());
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent2 = new Intent(DriverPersonMsgActivity.this, PermissionCameraActivity.class);
                        intent2.putExtra(PermissionCameraActivity.PERMISSION_CONTAINER_ID, DriverPersonMsgActivity.this.hashCode());
                        startActivity(intent2);
                        break;
                    default:
                        break;
                }
            }
        }, photoList);
        dialog.show();
    }

    /**
     *
     * 拍照权限授权收到EventBus成功的通知，回调到主线程
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPermission event) {
        if (event.containerId == hashCode()) {
            // ImagePicker is a shared singleton, so the limit of one image set here also applies
            // to later picker launches until changed again.
            ImagePicker.getInstance().setSelectLimit(1);
            Intent intent1 = new Intent(this, ImageGridActivity.class);
            // The "TAKE" extra set to true opens the camera directly instead of the image grid.
            intent1.putExtra("TAKE",true); // 是否是直接打开相机
            startActivityForResult(intent1,REQUEST_CODE_SELECT);
        }
    }

    /**
     * 存储卡授权收到EventBus成功的通知，回调到主线程
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusExternalStoragePermission event) {
        if (event.containerId == hashCode()) {
            ImagePicker.getInstance().setSelectLimit(1);
            ImagePicker.getInstance().setShowCamera(false);
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent,REQUEST_CODE_SELECT);

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns its own result code, RESULT_CODE_ITEMS, rather than RESULT_OK, so any
        // other result, including a cancelled pick, is ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // Only the first item's path is uploaded, and only if that path is not empty.
                if (IsNullOrEmpty.checkListNotNull(images) && IsNullOrEmpty.checkIsStringNotNull(images.get(0).path)){
                    // Switches the loading page to the upload layout before showing state 4, so
                    // the upload shows its own progress view.
                    LoadingUtils.getInstance().getLoading(this).setLoadingPage(R.layout.include_upload_loading);
                    LoadingUtils.getInstance().show(this, 4);
                    // Uploads under the tag "driverHeadImage"; the reply comes back through
                    // successInfo or failedInfo with the model's requestId.
                    uploadFileOrImageModel.upload(this,images.get(0).path,"driverHeadImage");
                }
            }
        }
    }

    @Override
    public void successInfo(int request, Response response) {
        if (request == uploadFileOrImageModel.requestId) {
            /**
             * 获取图片上传后的ImgPath, 更新用户信息
             */
            LoadingUtils.getInstance().show(this, 0);
            // Reads the uploaded image's relative URL from the reply and stores it in imgURL, then
            // sends it to the profile update with an empty third argument. The avatar is redrawn
            // only after that update succeeds.
            GetBaseResponse baseInfo = (GetBaseResponse) response.body();
            GetBaseResponse.Body.Response response1 = baseInfo.body.response;
            imgURL = response1.imageUrl;
            userDataModel.updateRequest(driverId,response1.imageUrl,"");
        }
    }

    @Override
    public void failedInfo(int request, ApiException exception) {
        // An upload failure hides the loading page with state 0 and shows a toast; the profile
        // update is not sent.
        if (request == uploadFileOrImageModel.requestId) {
            LoadingUtils.getInstance().show(this, 0);
            ToastUtils.show("上传失败,请重新上传!");
        }
    }
    /**
     * 刷新
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusFinish event) {
        if (event.type == 3) {
            task();
        }
    }

    @Override
    public void updateDataSuccessInfo(BaseBean baseBean) {
        LoadingUtils.getInstance().show(this, 0);
        ll_userData_DriverPersonMsgActivity.setVisibility(View.VISIBLE);
        if (baseBean.body.code == 1) {
            ImgManager.glide(this).loadImageView(Constants.Api_Image + imgURL, iv_userImg_DriverPersonMsgActivity, R.drawable.icon_moretouxian);
        } else{
            mToast(baseBean.body.msg);
        }
    }

    @Override
    public void updateDataFailedInfo(ApiException exception) {
        LoadingUtils.getInstance().show(this, 0);
        ll_userData_DriverPersonMsgActivity.setVisibility(View.VISIBLE);
        mToast(exception.message);
    }
}
