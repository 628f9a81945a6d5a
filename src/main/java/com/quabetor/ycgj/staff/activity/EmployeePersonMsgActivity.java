/*
 * Shows an employee's profile screen and lets the user replace the avatar. initData puts a loading
 * overlay over the content and calls task, which sends a UserDataModel request; the result comes
 * back through userDataInfoSuccessInfo or userDataInfoFailedInfo. The success path fills every
 * view and stores the response in responseBean, which the photo-row click handlers later read. An
 * avatar change passes through a choice dialog, a permission screen and a matching EventBus event,
 * then the image picker, an upload in onActivityResult and the successInfo or failedInfo callback.
 * An EventBusFinish event of type 2 runs task again to reload the profile.
 */
package com.quabetor.ycgj.staff.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quabetor.ycgj.affairs.activity.DrivingLicensePhotoActivity;
import com.quabetor.ycgj.affairs.activity.IDCardPhotoActivity;
import com.quabetor.ycgj.affairs.activity.PermissionCameraActivity;
import com.quabetor.ycgj.affairs.activity.PermissionExternalStorageActivity;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.beans.responsebeans.GetBaseResponse;
import com.quabetor.ycgj.affairs.beans.responsebeans.UserDataBean;
import com.quabetor.ycgj.affairs.dialog.SelectDialog;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusExternalStoragePermission;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusFinish;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusPermission;
import com.quabetor.ycgj.affairs.model.UploadFileOrImageModel;
import com.quabetor.ycgj.affairs.model.UserDataModel;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.DateUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.ToastUtils;
import com.quabetor.ycgj.component.imageframework.utils.ImgManager;
import com.quabetor.ycgj.pagestatus.LoadingUtils;
import com.quabetor.ycgj.staff.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功    能：个人信息
 */
@Route(path = "/componentEmployee/EmployeePersonMsgActivity")
public class EmployeePersonMsgActivity extends BaseActivity implements UserDataModel.InfoHint,
        BaseMVCModel.BaseInfoHint {

    /**
     * Bound in initTitle rather than with the other views in initView.
     */
    private TitleBarView titleBar;
    /**
     * 驾驶证有效期
     */
    private TextView tvDriverDeadLine;
    /**
     * TextView - :基本信息
     */
    private TextView tv_chauffeurPersonName_EmployeePersonMsgActivity;
    /**
     * 证件有效期
     */
    private TextView tv_date_EmployeePersonMsgActivity;
    /**
     * 驾驶证照片
     */
    private TextView tv_img_EmployeePersonMsgActivity;
    /**
     * 证件照片
     */
    private TextView tv_img2_EmployeePersonMsgActivity;
    /**
     * 分割线view - 基本信息
     */
    private LinearLayout lv_line1_base;
    /**
     * 分割线view - 基本信息
     */
    private LinearLayout lv_line2_base;
    /**
     * 分割线view - 基本信息
     */
    private LinearLayout lv_line3_base;
    /**
     * 分割线view - 基本信息
     */
    private LinearLayout lv_line4_base;
    /**
     * 联系电话
     */
    private LinearLayout ll_contactNo_EmployeePersonMsgActivity;
    /**
     * 家庭地址
     */
    private LinearLayout ll_address_EmployeePersonMsgActivity;
    /**
     * 证件有效期
     */
    private LinearLayout ll_deadLine_EmployeePersonMsgActivity;
    /**
     * 是否有效
     */
    private LinearLayout ll_isEffect_EmployeePersonMsgActivity;
    /**
     * 证件类别
     */
    private LinearLayout ll_driveType_EmployeePersonMsgActivity;

    /**
     * 驾驶证照片
     */
    private LinearLayout ll_view_EmployeePersonMsgActivity;
    /**
     * 整个content
     */
    private LinearLayout llFather;
    /**
     * 基本信息content
     */
    private LinearLayout llUserData;
    /**
     * 头像
     */
    private RoundedImageView ivUserImg;
    /**
     * Value views for the basic, licence and qualification sections, all bound in initView; they
     * stay null until it runs, and the load callbacks write into them.
     */
    private TextView tvPersonName;
    private TextView tvContactNo;
    private TextView tvDriverRole;
    private TextView tvAddress;
    private TextView tvIdCard;
    private TextView tvDeadLine;
    private LinearLayout llSelectPic;
    private TextView tvSelectPic;
    private TextView tvDriveType;
    private TextView tvIsEffect;
    private LinearLayout llSelectDriverPic;
    private TextView tvSelectDriverPic;
    private TextView tvQualificationCertificateNo;
    private TextView tvPeriodOfCertificateValidity;
    private TextView tvCertificateValidity;
    private LinearLayout llCertificateImg;
    private TextView tvCertificateImg;
    private LinearLayout llHeadPortrait;

    /**
     * 请求获取基本资料
     */
    private UserDataModel userDataModel;
    /**
     * 上传头像
     */
    private UploadFileOrImageModel uploadFileOrImageModel = new UploadFileOrImageModel(this);
    /**
     * 基本信息
     */
    private UserDataBean.BodyBean.ResponseBean responseBean;

    /**
     * The layout must contain every id looked up in initView and initTitle, or those lookups
     * return null and later calls on the views fail.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_employee_person_msg;
    }

    /**
     * Binds every view used by initListener, getViewOnClick and the load callbacks, so those must
     * not run before this.
     */
    @Override
    protected void initView() {
        ll_view_EmployeePersonMsgActivity = (LinearLayout) getViewById(R.id.ll_view_EmployeePersonMsgActivity);
        ll_driveType_EmployeePersonMsgActivity = (LinearLayout) getViewById(R.id.ll_driveType_EmployeePersonMsgActivity);
        llFather = (LinearLayout) getViewById(R.id.ll_father_EmployeePersonMsgActivity);
        llUserData = (LinearLayout) getViewById(R.id.ll_userData_EmployeePersonMsgActivity);
        ivUserImg = (RoundedImageView) getViewById(R.id.iv_userImg_EmployeePersonMsgActivity);
        tvPersonName = (TextView) findViewById(R.id.tv_personName_EmployeePersonMsgActivity);
        tvContactNo = (TextView) findViewById(R.id.tv_contactNo_EmployeePersonMsgActivity);
        tvDriverRole = (TextView) findViewById(R.id.tv_driverRole_EmployeePersonMsgActivity);
        tvAddress = (TextView) findViewById(R.id.tv_address_EmployeePersonMsgActivity);
        tvIdCard = (TextView) findViewById(R.id.tv_idCard_EmployeePersonMsgActivity);
        tvDeadLine = (TextView) findViewById(R.id.tv_deadLine_EmployeePersonMsgActivity);
        llSelectPic = (LinearLayout) findViewById(R.id.ll_selectPic_EmployeePersonMsgActivity);
        tvSelectPic = (TextView) findViewById(R.id.tv_selectPic_EmployeePersonMsgActivity);
        tvDriveType = (TextView) findViewById(R.id.tv_driveType_EmployeePersonMsgActivity);
        tvDriverDeadLine = (TextView) findViewById(R.id.tv_driverDeadLine_EmployeePersonMsgActivity);
        tvIsEffect = (TextView) findViewById(R.id.tv_isEffect_EmployeePersonMsgActivity);
        llSelectDriverPic = (LinearLayout) findViewById(R.id.ll_selectDriverPic_EmployeePersonMsgActivity);
        tvSelectDriverPic = (TextView) findViewById(R.id.tv_selectDriverPic_EmployeePersonMsgActivity);
        tvQualificationCertificateNo = (TextView) getViewById(R.id.tv_qualificationCertificateNo_EmployeePersonMsgActivity);
        tvPeriodOfCertificateValidity = (TextView) getViewById(R.id.tv_periodOfCertificateValidity_EmployeePersonMsgActivity);
        tvCertificateValidity = (TextView) getViewById(R.id.tv_certificateValidity_EmployeePersonMsgActivity);
        llCertificateImg = (LinearLayout) getViewById(R.id.ll_CertificateImg_EmployeePersonMsgActivity);
        tvCertificateImg = (TextView) getViewById(R.id.tv_CertificateImg_EmployeePersonMsgActivity);
        llHeadPortrait = (LinearLayout) getViewById(R.id.ll_headPortrait_EmployeePersonMsgActivity);
        tv_chauffeurPersonName_EmployeePersonMsgActivity = (TextView) getViewById(R.id.tv_chauffeurPersonName_EmployeePersonMsgActivity);
        ll_contactNo_EmployeePersonMsgActivity = (LinearLayout) getViewById(R.id.ll_contactNo_EmployeePersonMsgActivity);
        ll_address_EmployeePersonMsgActivity = (LinearLayout) getViewById(R.id.ll_address_EmployeePersonMsgActivity);
        lv_line1_base = (LinearLayout) getViewById(R.id.lv_line1_base);
        lv_line2_base = (LinearLayout) getViewById(R.id.lv_line2_base);
        lv_line3_base = (LinearLayout) getViewById(R.id.lv_line3_base);
        lv_line4_base = (LinearLayout) getViewById(R.id.lv_line4_base);
        ll_deadLine_EmployeePersonMsgActivity = (LinearLayout) getViewById(R.id.ll_deadLine_EmployeePersonMsgActivity);
        ll_isEffect_EmployeePersonMsgActivity = (LinearLayout) getViewById(R.id.ll_isEffect_EmployeePersonMsgActivity);
        tv_date_EmployeePersonMsgActivity = (TextView) getViewById(R.id.tv_date_EmployeePersonMsgActivity);
        tv_img_EmployeePersonMsgActivity = (TextView) getViewById(R.id.tv_img_EmployeePersonMsgActivity);
        tv_img2_EmployeePersonMsgActivity = (TextView) getViewById(R.id.tv_img2_EmployeePersonMsgActivity);

        // Runs last here, so the title bar is ready together with the rest of the views.
        initTitle();
    }

    /**
     * The left title button only closes this screen; nothing is saved, because this screen only
     * displays data and uploads the avatar directly.
     */
    private void initTitle() {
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

        // Attaches the loading and empty-state overlay to llFather before any request, because
        // task and the callbacks switch its state through show(this, n) right away.
        LoadingUtils.getInstance().initLoading(this, llFather, R.drawable.none_shenfen, R.string.no_data_available);
        // Starts the first profile load; later reloads go through the same method from the
        // EventBusFinish handler.
        task();
    }

    @Override
    protected void initListener() {

        // This activity is the listener for all four rows; getViewOnClick below branches on their
        // ids.
        llSelectDriverPic.setOnClickListener(this);
        llSelectPic.setOnClickListener(this);
        llCertificateImg.setOnClickListener(this);
        llHeadPortrait.setOnClickListener(this);
    }

    @Override
    protected void getViewOnClick(int id) {

        // Every viewer branch needs responseBean, which only a successful load sets, so before
        // that, or when the matching list is null, a tap does nothing.
        if (id == R.id.ll_selectDriverPic_EmployeePersonMsgActivity) {//驾驶证照片

            if (responseBean != null && responseBean.dlImgList != null) {
                Intent intent = new Intent(this, DrivingLicensePhotoActivity.class);
                // The licence viewer gets a parcelable list under "dlImgList" with type 1 and
                // dataType 2; the qualification branch reuses the same activity with type 2, a
                // different key and a string list.
                intent.putParcelableArrayListExtra("dlImgList", (ArrayList) responseBean.dlImgList);
                intent.putExtra("type", 1);
                intent.putExtra("dataType", 2);
                startActivity(intent);
            }
        } else if (id == R.id.ll_selectPic_EmployeePersonMsgActivity) {//证件照片

            if (responseBean != null && responseBean.cardImgList != null) {
                Intent intent = new Intent(this, IDCardPhotoActivity.class);
                // The ID-card photos go to their own viewer under the "employeeCardImgList" key.
                intent.putParcelableArrayListExtra("employeeCardImgList", (ArrayList) responseBean.cardImgList);
                startActivity(intent);
            }
        } else if (id == R.id.ll_CertificateImg_EmployeePersonMsgActivity) {//资格证照片

            if (responseBean != null && responseBean.qcImgList != null) {
                Intent intent = new Intent(this, DrivingLicensePhotoActivity.class);
                // The list is passed through a raw ArrayList cast as a string list, so its element
                // type must match whatever the viewer reads under "qcImgList".
                intent.putStringArrayListExtra("qcImgList", (ArrayList) responseBean.qcImgList);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        } else if (id == R.id.ll_headPortrait_EmployeePersonMsgActivity) {//添加头像

            // Changing the avatar does not depend on loaded profile data, so this branch has no
            // responseBean check.
            selectPhoto();
        }
    }

    /**
     * Creates the model once and reuses it on reloads; the result arrives asynchronously through
     * the UserDataModel.InfoHint callbacks below.
     */
    private void task() {
        if (userDataModel == null) {

            userDataModel = new UserDataModel(this);
        }
        llUserData.setVisibility(View.VISIBLE);
        // Switches the overlay to state 4 while waiting; the callbacks later switch it to 0 on
        // success or 1 on failure.
        LoadingUtils.getInstance().show(this, 4);

        userDataModel.userDataRequest();
    }

    /**
     * A response counts as success only when body.code is 1 and body.response is non-null; any
     * other code drops to the error branch, which shows the server message.
     */
    @Override
    public void userDataInfoSuccessInfo(UserDataBean infoBean) {

        if (infoBean.body.code == 1 && infoBean.body.response != null) {

            LoadingUtils.getInstance().show(this, 0);
            llUserData.setVisibility(View.VISIBLE);

            UserDataBean.BodyBean.ResponseBean response = infoBean.body.response;
            // Kept so that getViewOnClick can open the photo lists after loading ends.
            this.responseBean = response;

            // Sets the section labels and makes the contact, address, validity, type and photo
            // rows visible with their dividers; this happens only on success.
            tv_chauffeurPersonName_EmployeePersonMsgActivity.setText("司机姓名");

            ll_contactNo_EmployeePersonMsgActivity.setVisibility(View.VISIBLE);
            ll_address_EmployeePersonMsgActivity.setVisibility(View.VISIBLE);
            lv_line1_base.setVisibility(View.VISIBLE);
            ll_deadLine_EmployeePersonMsgActivity.setVisibility(View.VISIBLE);
            lv_line2_base.setVisibility(View.VISIBLE);
            ll_driveType_EmployeePersonMsgActivity.setVisibility(View.VISIBLE);
            lv_line3_base.setVisibility(View.VISIBLE);
            ll_isEffect_EmployeePersonMsgActivity.setVisibility(View.VISIBLE);
            lv_line4_base.setVisibility(View.VISIBLE);
            ll_view_EmployeePersonMsgActivity.setVisibility(View.VISIBLE);

            tv_date_EmployeePersonMsgActivity.setText( "证件有效期");
            // Builds the licence period: with both dates the text is "start to end" using the
            // localized R.string.to, with only one date just that date, and with neither the view
            // keeps its earlier text.
            String dStart = DateUtil.StringToDate(response.dlStartTime);
            String dEnd = DateUtil.StringToDate(response.dlEndTime);
            if (!TextUtils.isEmpty(dStart) && !TextUtils.isEmpty(dEnd)) {

                String format = dStart + " " +
                                this.getResources().getString(R.string.to) + " " +
                                dEnd;
                tvDriverDeadLine.setText(format);

            } else if (!TextUtils.isEmpty(dStart)) {

                tvDriverDeadLine.setText(dStart);
            } else if (!TextUtils.isEmpty(dEnd)) {

                tvDriverDeadLine.setText(dEnd);
            }

            tv_img_EmployeePersonMsgActivity.setText("证件照片");
            tv_img2_EmployeePersonMsgActivity.setText("证件照片");

            //头像
            if (!TextUtils.isEmpty(infoBean.body.response.driverImg)) {

                // The server returns a relative path, so Constants.Api_Image is prefixed;
                // icon_moretouxian is the placeholder drawable.
                ImgManager.glide(this).loadImageView(Constants.Api_Image + infoBean.body.response.driverImg,
                        ivUserImg, R.drawable.icon_moretouxian);
            }
            //姓名
            if (!TextUtils.isEmpty(response.driverName)) {

                tvPersonName.setText(response.driverName);
            }
            //联系电话
            if (!TextUtils.isEmpty(response.phone)) {
                tvContactNo.setText(response.phone);

            }
            //司机身份
            if (TextUtils.equals(response.driverType, "1")) {

                tvDriverRole.setText(getResources().getString(R.string.big_board_dirver));

            } else if (TextUtils.equals(response.driverType, "2")) {

                tvDriverRole.setText(getResources().getString(R.string.platelets_dirver));
            }

            //家庭地址
            if (!TextUtils.isEmpty(response.address)) {

                tvAddress.setText(response.address);
            }

            //身份证号
            if (!TextUtils.isEmpty(response.idCard)) {

                // Masks the ID number by keeping its first and last characters with 16 asterisks
                // between them, whatever its length; "123456789012345678" becomes
                // "1****************8", and a one-character value "7" becomes
                // "7****************7".
                String format = response.idCard.substring(0, 1) +
                        "****************" +
                        response.idCard.substring(response.idCard.length() - 1, response.idCard.length());
                tvIdCard.setText(format);
            }

            //身份证日期
            String cardStart = "", cardEnd = "";
            // Unlike the licence and qualification dates, these are null-checked before
            // conversion; they default to "", so a missing end falls through to the one-date
            // branches below.
            if (response.cardStart != null) {

                cardStart = DateUtil.StringToDate(response.cardStart);
            }
            if (response.cardEnd != null) {

                cardEnd = DateUtil.StringToDate(response.cardEnd);
            }

            if (!TextUtils.isEmpty(cardStart) && !TextUtils.isEmpty(cardEnd)) {

                String format = cardStart + " " +
                                this.getResources().getString(R.string.to) +
                                " " + cardEnd;
                tvDeadLine.setText(format);

            } else if (!TextUtils.isEmpty(cardStart)) {

                tvDeadLine.setText(cardStart);
            } else if (!TextUtils.isEmpty(cardEnd)) {

                tvDeadLine.setText(cardEnd);
            }
            // A photo row counts as uploaded only when its list is non-null and non-empty;
            // setSelected toggles the view's selected state for any state-based styling.
            if (IsNullOrEmpty.checkListNotNull(response.cardImgList) && response.cardImgList.size() > 0) {

                tvSelectPic.setText(this.getResources().getString(R.string.have_already_uploaded));
                tvSelectPic.setSelected(true);
            } else {

                tvSelectPic.setText(this.getResources().getString(R.string.haven_uploaded));
                tvSelectPic.setSelected(false);
            }
            //证件类型
            if (!TextUtils.isEmpty(response.allowType)) {

                // Replaces each pair of literal backslash characters with "、" (a plain text
                // replace, not a regex), so a value C1, two backslashes, C2 is shown as "C1、C2".
                String replace = response.allowType.replace("\\\\", "、");
                tvDriveType.setText(replace);
            }
            //证件是否有效
            if (response.drivingIsVaildate == 1) {

                tvIsEffect.setText(this.getResources().getString(R.string.valid));
                tvIsEffect.setTextColor(this.getResources().getColor(R.color.color_333333));
            } else if (response.drivingIsVaildate == 2) {

                tvIsEffect.setText(this.getResources().getString(R.string.be_about_to_expire));
                tvIsEffect.setTextColor(this.getResources().getColor(R.color.color_FC603D));
            } else {

                tvIsEffect.setText(this.getResources().getString(R.string.out_of_date));
                tvIsEffect.setTextColor(this.getResources().getColor(R.color.color_FF1C47));
            }

            if (IsNullOrEmpty.checkListNotNull(response.dlImgList) && response.dlImgList.size() > 0) {

                tvSelectDriverPic.setText(this.getResources().getString(R.string.have_already_uploaded));
                tvSelectDriverPic.setSelected(true);
            } else {

                tvSelectDriverPic.setText(this.getResources().getString(R.string.haven_uploaded));
                tvSelectDriverPic.setSelected(false);
            }

            //从业资格证号码
            if (!TextUtils.isEmpty(response.qcNo)) {
                tvQualificationCertificateNo.setText(response.qcNo);
            } else {
                tvQualificationCertificateNo.setText("");
            }
            // Same one-or-both-dates rule as the licence period above, applied to the
            // qualification certificate.
            String qcStart = DateUtil.StringToDate(response.qcStartTime);
            String qcEnd = DateUtil.StringToDate(response.qcEndTime);
            if (!TextUtils.isEmpty(qcStart) && !TextUtils.isEmpty(qcEnd)) {

                String format = qcStart + " " +
                                this.getResources().getString(R.string.to) +
                                " " + qcEnd;
                tvPeriodOfCertificateValidity.setText(format);

            } else if (!TextUtils.isEmpty(qcStart)) {

                tvPeriodOfCertificateValidity.setText(qcStart);
            } else if (!TextUtils.isEmpty(qcEnd)) {

                tvPeriodOfCertificateValidity.setText(qcEnd);
            }
            //从业资格证是否有效
            if (response.occuIsVaildate == 0) {

                tvCertificateValidity.setText("");
            } else if (response.occuIsVaildate == 1) {

                tvCertificateValidity.setText(this.getResources().getString(R.string.valid));
                tvCertificateValidity.setTextColor(this.getResources().getColor(R.color.color_333333));
            } else if (response.occuIsVaildate == 2) {

                tvCertificateValidity.setText(this.getResources().getString(R.string.be_about_to_expire));
                tvCertificateValidity.setTextColor(this.getResources().getColor(R.color.color_FC603D));
            } else {

                tvCertificateValidity.setText(this.getResources().getString(R.string.out_of_date));
                tvCertificateValidity.setTextColor(this.getResources().getColor(R.color.color_FF1C47));
            }

            if (IsNullOrEmpty.checkListNotNull(response.qcImgList) && response.qcImgList.size() > 0) {

                tvCertificateImg.setText(this.getResources().getString(R.string.have_already_uploaded));
                tvCertificateImg.setSelected(true);
            } else {

                tvCertificateImg.setText(this.getResources().getString(R.string.haven_uploaded));
                tvCertificateImg.setSelected(false);
            }
        } else {

            // A server-side refusal or an empty body still shows the content area, switches the
            // overlay to state 1 and toasts body.msg.
            llUserData.setVisibility(View.VISIBLE);
            LoadingUtils.getInstance().show(this, 1);
            this.mToast(infoBean.body.msg);
        }
    }

    /**
     * Transport or API failure: same overlay state and visibility as the refused response, with
     * the exception message toasted.
     */
    @Override
    public void userDataInfoFailedInfo(ApiException e) {

        LoadingUtils.getInstance().show(this, 1);
        llUserData.setVisibility(View.VISIBLE);
        this.mToast(e.message);
    }

    /**
     * Option 0 (album) opens the storage-permission screen and option 1 (camera) opens the
     * camera-permission screen; each receives this instance's hashCode so the resulting event can
     * be matched back to this screen only.
     */
    private void selectPhoto() {

        List<String> list = new ArrayList<>();
        list.add("相册");
        list.add("拍照");
        new SelectDialog(this, R.style.transparentFrameWindowStyle, new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                switch (position) {
                    case 0:
                        Intent intent1 = new Intent(EmployeePersonMsgActivity.this, PermissionExternalStorageActivity.class);
                        intent1.putExtra(PermissionExternalStorageActivity.PERMISSION_CONTAINER_ID, EmployeePersonMsgActivity.this.hashCode());
                        startActivity(intent1);
                        break;
                    case 1:
                        Intent intent2 = new Intent(EmployeePersonMsgActivity.this, PermissionCameraActivity.class);
                        intent2.putExtra(PermissionCameraActivity.PERMISSION_CONTAINER_ID, EmployeePersonMsgActivity.this.hashCode());
                        startActivity(intent2);
                        break;
                }
            }
        }, list).show();
    }

    /**
     * Handles the permission event; the containerId check drops events meant for other screens,
     * and the "TAKE" extra asks the picker to go to the camera.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPermission message) {
        if (message.containerId == this.hashCode()) {
            // The limit is set on the shared ImagePicker singleton before each launch, so only one
            // image comes back and onActivityResult only needs item 0.
            ImagePicker.getInstance().setSelectLimit(1);
            Intent intent = new Intent(EmployeePersonMsgActivity.this, ImageGridActivity.class);
            intent.putExtra("TAKE", true);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        }
    }

    /**
     * The album path opens the same picker with the same limit but without "TAKE", so the image
     * grid is shown instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusExternalStoragePermission message) {
        if (message.containerId == this.hashCode()) {

            ImagePicker.getInstance().setSelectLimit(1);
            Intent intent = new Intent(EmployeePersonMsgActivity.this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        }
    }

    /**
     * 选择图片的请求码
     */
    public static final int REQUEST_CODE_SELECT = 100;

    /**
     * Holds the last picked items; only the first one is uploaded.
     */
    private ArrayList<ImageItem> images;

    /**
     * Acts only on ImagePicker.RESULT_CODE_ITEMS with REQUEST_CODE_SELECT and non-null data; a
     * cancelled pick or any other request is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (IsNullOrEmpty.checkListNotNull(images)) {
                    // A blank path skips the upload, so no loading state is shown for an item that
                    // cannot be sent.
                    if (IsNullOrEmpty.checkIsStringNotNull(images.get(0).path)) {
                        // Swaps the overlay page for the upload-progress layout and shows state 4
                        // before uploading under the "headImage" field; the result arrives in
                        // successInfo or failedInfo.
                        LoadingUtils.getInstance().getLoading(this).setLoadingPage(R.layout.include_upload_loading);
                        LoadingUtils.getInstance().show(this, 4);
                        uploadFileOrImageModel.upload(this, images.get(0).path, "headImage");
                    }
                }
            }
        }
    }

    /**
     * 上传图片成功以后返回的内容值
     */
    @Override
    public void successInfo(int requestId, Response response) {
        // One BaseInfoHint can get callbacks for several requests, so only the upload's own
        // requestId is handled here.
        if (requestId == uploadFileOrImageModel.requestId) {
            LoadingUtils.getInstance().show(this, 0);
            // Assumes the body parses as GetBaseResponse, then shows the returned relative
            // imageUrl with the same prefix and placeholder as the profile load; the profile
            // itself is not fetched again.
            GetBaseResponse bean = (GetBaseResponse) response.body();
            GetBaseResponse.Body.Response response2 = bean.body.response;
            ImgManager.glide(this).loadImageView(Constants.Api_Image + response2.imageUrl,
                    ivUserImg, R.drawable.icon_moretouxian);
        }
    }
    @Override
    public void failedInfo(int requestId, ApiException e) {
        // A failed upload clears the overlay to state 0 and asks the user to retry; the avatar
        // shown before stays.
        if (requestId == uploadFileOrImageModel.requestId) {
            LoadingUtils.getInstance().show(this, 0);
            ToastUtils.show("上传失败,请重新上传!");
        }
    }

    /**
     * EventBus接受信息 修改头像
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusFinish message) {
        // Only type 2 triggers a full profile reload through task; other EventBusFinish types are
        // ignored here.
        if (message.type == 2) {
            task();
        }
    }
}
