/*
 * Runs the vehicle-inspection screen for one waybill car: it loads and shows the car's details,
 * collects a problem type, a text or voice description and up to nine photos, then uploads the
 * files one by one before submitting the inspection record. Network results from three models come
 * back through successInfo and failedInfo and are told apart by each model's requestId. Adding
 * photos goes through a permission activity and an EventBus event matched on this activity's
 * hashCode before the picker opens. After every input change checkBtnStatus recomputes whether the
 * commit button is enabled. During submission mCount and imgList hold the state of the upload
 * chain.
 */
package com.quabetor.ycgj.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabetor.ycgj.affairs.activity.BigPhotoActivity;
import com.quabetor.ycgj.affairs.activity.PermissionCameraActivity;
import com.quabetor.ycgj.affairs.activity.PermissionExternalStorageActivity;
import com.quabetor.ycgj.affairs.adapter.ImagePickerAdapter2;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.GetBaseResponse;
import com.quabetor.ycgj.affairs.beans.responsebeans.TaskCarDetailMsgResponseBean;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.dialog.SelectCustomDialog;
import com.quabetor.ycgj.affairs.dialog.SelectDialog;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusExternalStoragePermission;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusPermission;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusRecordMsg;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusSendCar;
import com.quabetor.ycgj.affairs.imageloader.GlideImageLoader;
import com.quabetor.ycgj.affairs.model.CheckCarDetailModel;
import com.quabetor.ycgj.affairs.model.UploadCarDetailModel;
import com.quabetor.ycgj.affairs.model.UploadFileOrImageModel;
import com.quabetor.ycgj.affairs.utils.DateUtil;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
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
 * Implements TextWatcher so the description box can update the character counter and the commit
 * state, and BaseMVCModel.BaseInfoHint so the models created with this activity deliver their
 * results to successInfo and failedInfo.
 */
public class CheckCarActivity extends BaseActivity implements TextWatcher, BaseMVCModel.BaseInfoHint {
    /**
     * Checked in onActivityResult with ImagePicker.RESULT_CODE_BACK to replace the selection,
     * while REQUEST_CODE_SELECT is used for both the gallery launch and the camera launch of
     * ImageGridActivity.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int REQUEST_CODE_SELECT = 100;

    private RecyclerView rvPicGrid;
    private ImagePickerAdapter2 adapter;
    /**
     * The selected pictures, shared with the adapter; their order is the upload order, and
     * uploadFile reads a picture by its index in this list.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>();
    /**
     * Caps the adapter grid and also limits each picker launch to the slots still free.
     */
    private static final int maxImgCount = 9;               //允许选择图片最大数
    private static final String TAG = "CheckCarActivity";
    private LinearLayout llFeedbackType;                      //反馈类型布局
    private TextView tvSwitch;                              //切换反馈
    private TextView tvUploadPic;                           //上传图片
    private LinearLayout llRecordDescribe;                     //语音反馈布局
    private TextView tvFeedbackName;                          //反馈类型
    private LinearLayout llFeedbackDescribe;                  //反馈修改布局
    private EditText etDescribe;                           //反馈描述
    private TextView tvTextCount;                           //反馈文字数量
    private ImageView ivLeftBack;                           //返回
    private TextView tvTitleLeft;                           //返回文字
    private TextView tvTitleText;                           //标题
    private TextView tvCommit;
    private LinearLayout llRecordParent;
    private ImageView ivRecordIcon;
    private TextView tvRecordText;
    private TextView tvRecordHint;
    /**
     * Location of the recorded voice file, set from EventBusRecordMsg and passed to the upload
     * model; an empty value means no recording exists and switches the upload chain and the record
     * submission to text mode.
     */
    private String voiceUrl = "";
    private String fileName = "";
    private String totalTime = "";
    private TextView tvCarBrand;                             //车品牌、车系
    private TextView tvCarColor;                             //车颜色
    private TextView tvCarNew;                               //车新旧
    private TextView tvCarMove;                              //车是否能动
    private TextView tvCarVin;                               //车架号
    private TextView tvDate;                                 //时间
    private TextView tvIsCheckCar;                           //车状态
    private LinearLayout llCarItem;                           //车信息布局
    private UploadFileOrImageModel fileOrImageModel;
    private RelativeLayout rlTextDescribe;                     //文字描述布局
    private LinearLayout llGrandpa;
    private TextView tvFeedbackDesc;                           //反馈描述
    private TextView tvFeedbackType;                             //反馈类型
    private LinearLayout llProgressLoading;                      //正在加载中布局
    private TextView tvMessageLoading;                             //正在加载hint

    private String problemType = "";
    /**
     * Numeric problem type sent with the record; getViewOnClick derives it from the chosen list
     * position.
     */
    private int problemTypeInt = 1;
    /**
     * Number of completed file uploads in the current batch; uploadFileSuccess compares it with
     * the picture count to decide the next upload or the final submission.
     */
    private int mCount = 0;
    /**
     * Server image URLs collected from each successful image upload, in upload order, and sent
     * with the record.
     */
    private List<String> imgList = new ArrayList<>();
    private String srcCarId;
    private String waybillId;
    private String wayBillNo;
    private String waybillCarId;
    /**
     * Server-side voice URL returned by the voice upload, sent with the record instead of the
     * local voiceUrl.
     */
    private String uploadVoiceUrl = "";
    private TaskCarDetailMsgResponseBean.Body.Response carDetailBean;
    private CheckCarDetailModel carDetailModel = new CheckCarDetailModel(this);
    private List<String> problemList = new ArrayList<>();
    private UploadCarDetailModel uploadCarDetailModel = new UploadCarDetailModel(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_car;
    }

    @Override
    protected void initView() {
        llGrandpa = (LinearLayout) findViewById(R.id.ll_grandpa);
        tvCarBrand = (TextView) findViewById(R.id.tv_carBrand_CheckCarActivity);
        tvCarColor = (TextView) findViewById(R.id.tv_carColor_CheckCarActivity);
        tvCarNew = (TextView) findViewById(R.id.tv_carNew_CheckCarActivity);
        tvCarMove = (TextView) findViewById(R.id.tv_carMove_CheckCarActivity);
        tvCarVin = (TextView) findViewById(R.id.tv_carVin_CheckCarActivity);
        llFeedbackType = (LinearLayout) findViewById(R.id.ll_feedbackType_CheckCarActivity);
        tvFeedbackName = (TextView) findViewById(R.id.tv_feedbackName_CheckCarActivity);
        llFeedbackDescribe = (LinearLayout) findViewById(R.id.ll_feedbackDescribe_CheckCarActivity);
        tvSwitch = (TextView) findViewById(R.id.tv_switch_CheckCarActivity);
        llRecordDescribe = (LinearLayout) findViewById(R.id.ll_recordDescribe_CheckCarActivity);
        ivRecordIcon = (ImageView) findViewById(R.id.iv_recordIcon_CheckCarActivity);
        tvRecordText = (TextView) findViewById(R.id.tv_recordText_CheckCarActivity);
        tvRecordHint = (TextView) findViewById(R.id.tv_recordHint_CheckCarActivity);
        rlTextDescribe = (RelativeLayout) findViewById(R.id.rl_textDescribe_CheckCarActivity);
        etDescribe = (EditText) findViewById(R.id.et_describe_CheckCarActivity);
        tvTextCount = (TextView) findViewById(R.id.tv_textCount_CheckCarActivity);
        tvUploadPic = (TextView) findViewById(R.id.tv_uploadPic_CheckCarActivity);
        rvPicGrid = (RecyclerView) findViewById(R.id.rv_picGrid_CheckCarActivity);
        tvCommit = (TextView) findViewById(R.id.tv_commit_CheckCarActivity);
        llCarItem = (LinearLayout) findViewById(R.id.ll_carItem_CheckCarActivity);
        llRecordParent = (LinearLayout) findViewById(R.id.ll_recordParent_CheckCarActivity);
        tvFeedbackDesc = (TextView) findViewById(R.id.tv_feedbackDesc_CheckCarActivity);
        tvFeedbackType = (TextView) findViewById(R.id.tv_feedbackType_CheckCarActivity);
        llProgressLoading = getViewById(R.id.ll_pb_progress_loading);
        tvMessageLoading = getViewById(R.id.tv_message_progress_loading);
        initTitleView();                                            //初始化title
        initSelectPhotoView();                                      //初始化图片选择框
        waybillId = getIntent().getStringExtra("waybillId");
        wayBillNo = getIntent().getStringExtra("waybillNo");
        srcCarId = getIntent().getStringExtra("srcCarId");
        waybillCarId = getIntent().getStringExtra("waybillCarId");
        problemList.clear();
        // The detail request is sent before the loading layout is shown; its response fills the
        // car views in successInfo, including tvDate and tvIsCheckCar, which initCheckView
        // assigns.
        carDetailModel.getCheckCarDetail(waybillId, wayBillNo, waybillCarId, srcCarId);
        initCheckView();
        showLoadingLayout();
        // Every option is exactly four characters long, which checkBtnStatus relies on to tell a
        // chosen type from the seven-character placeholder; the list order also fixes the mapping
        // to problemTypeInt.
        problemList.add("车辆正常");
        problemList.add("验车问题");
        problemList.add("提车问题");
        problemList.add("附件问题");
        problemList.add("其他问题");

    }

    private void showLoadingLayout() {
        tvMessageLoading.setText("数据加载中...");
        llProgressLoading.setVisibility(View.VISIBLE);
    }

    private void dismissLoadingLayout() {
        llProgressLoading.setVisibility(View.GONE);
    }


    private void initCheckView() {
        tvDate = (TextView) findViewById(R.id.tv_date_CheckCarActivity);
        tvIsCheckCar = (TextView) findViewById(R.id.tv_carStatus_CheckCarActivity);
        tvIsCheckCar.setVisibility(View.VISIBLE);
        llCarItem.setVisibility(View.VISIBLE);
        tvFeedbackDesc.setText("问题描述");
        tvFeedbackType.setText("问题类型");
        // This placeholder is seven characters long, so until an option is picked, the
        // four-character test in checkBtnStatus fails.
        tvFeedbackName.setText("请选择问题类型");
        etDescribe.setHint("请填写您的问题描述内容，限制在150字之内");
    }

    //初始化title
    private void initTitleView() {
        ivLeftBack = (ImageView) findViewById(R.id.title_left_Icon);
        tvTitleLeft = (TextView) findViewById(R.id.title_left_text);
        tvTitleText = (TextView) findViewById(R.id.title_content);
        tvTitleText.setText("验车");
    }

    //初始化图片选择框
    private void initSelectPhotoView() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.getImgPicker(new GlideImageLoader());
        adapter = new ImagePickerAdapter2(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(new ImagePickerAdapter2.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                int viewId = view.getId();
                if (viewId == R.id.iv_img) {

                    // A position of -1 is handled as a request to add pictures, so a source dialog
                    // opens; any other position opens the preview of that picture.
                    if (position == -1) {
                        List<String> tagList = new ArrayList<>();
                        tagList.add("相册");
                        tagList.add("拍照");
                        showDialog(new SelectDialog.SelectDialogListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                switch (position) {
                                    case 0:
                                        Intent intent = new Intent(CheckCarActivity.this, PermissionExternalStorageActivity.class);
                                        // The activity's hashCode goes along as a container id, so
                                        // only this instance reacts to the permission event that
                                        // comes back.
                                        intent.putExtra(PermissionExternalStorageActivity.PERMISSION_CONTAINER_ID, CheckCarActivity.this.hashCode());
                                        CheckCarActivity.this.startActivity(intent);
                                        break;
                                    case 1:
                                        Intent intent1 = new Intent(CheckCarActivity.this, PermissionCameraActivity.class);
                                        intent1.putExtra(PermissionCameraActivity.PERMISSION_CONTAINER_ID, CheckCarActivity.this.hashCode());
                                        CheckCarActivity.this.startActivity(intent1);
                                        break;
                                }
                            }
                        }, tagList);
                    } else {

                        //打开预览
                        Intent intentPreview = new Intent(CheckCarActivity.this, BigPhotoActivity.class);
                        ArrayList<String> url = new ArrayList<>();
                        // The preview receives the plain paths of all selected pictures plus the
                        // tapped index, so it can open on that picture.
                        for (int i = 0; i < selImageList.size(); i++) {
                            url.add(selImageList.get(i).path);
                        }
                        intentPreview.putStringArrayListExtra("imgList", url);
                        intentPreview.putExtra("position", position);
                        CheckCarActivity.this.startActivity(intentPreview);
                    }
                } else if (viewId == R.id.iv_deleteIcon) {
                    CommonDialog commonDialog = new CommonDialog(CheckCarActivity.this, "确定要删除图片？");
                    commonDialog.show();
                    commonDialog.setTitleDismiss();
                    commonDialog.setDismiss("取消");
                    commonDialog.setSure("确定");
                    commonDialog.setCanceledOnTouchOutside(true);
                    commonDialog.setCancelable(true);
                    commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == R.id.btn_stockOut) {
                                // The removal only runs for a real index; it then refreshes the
                                // grid, the "n/9" label and the commit state. For example,
                                // deleting one of three pictures shows 2/9.
                                if (position != -1) {
                                    selImageList.remove(position);
                                    adapter.setImages(selImageList);
                                    tvUploadPic.setText("验车照片（" + selImageList.size() + "/" + maxImgCount + "）");
                                    checkBtnStatus();
                                }
                            }
                        }
                    });
                }

            }
        });
        rvPicGrid.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvPicGrid.setHasFixedSize(true);
        rvPicGrid.setAdapter(adapter);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusExternalStoragePermission eventBusPermission) {
        if (eventBusPermission.containerId == hashCode()) {
            // Limits the picker to the free slots: with 3 pictures already selected, it allows 6
            // more.
            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        }
    }

    @Override
    public SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        // The dialog is shown only while the activity is not finishing, but it is returned either
        // way.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }


    @Override
    protected void initData() {
        // Starts the photo counter at zero of the maximum; later changes to the selection rewrite
        // this label with the current size.
        tvUploadPic.setText("验车照片（" + 0 + "/" + maxImgCount + "）");
        fileOrImageModel = new UploadFileOrImageModel(this);
    }

    @Override
    protected void initListener() {
        tvSwitch.setOnClickListener(this);
        ivLeftBack.setOnClickListener(this);
        llFeedbackType.setOnClickListener(this);
        etDescribe.addTextChangedListener(this);
        llRecordParent.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        tvTitleLeft.setOnClickListener(this);
        // The commit button starts disabled and dimmed; only checkBtnStatus enables it, once all
        // four inputs are present.
        tvCommit.setClickable(false);
        tvCommit.setFocusable(false);
        // In #AARRGGBB form, the 0x80 alpha gives a half-transparent version of the enabled colour
        // #3E76FF.
        tvCommit.setTextColor(Color.parseColor("#803E76FF"));
    }

    @Override
    protected void getViewOnClick(int id) {
        if (id == R.id.title_left_Icon || id == R.id.title_left_text) {
            showConfirmBack();
        } else if (id == R.id.ll_feedbackType_CheckCarActivity) {

            new SelectCustomDialog(this, problemList,
                    "", new SelectCustomDialog.SelectDialogListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    tvFeedbackName.setText(problemList.get(position));
                    problemType = problemList.get(position);
                    // Positions 0 to 2 map to themselves, while later ones are shifted by one, so
                    // value 3 is never sent: "附件问题" at position 3 becomes 4, and "其他问题" at
                    // position 4 becomes 5.
                    if (position <= 2) {
                        problemTypeInt = position;
                    } else {
                        problemTypeInt = position + 1;
                    }
                    checkBtnStatus();
                }
            }).show();
        } else if (id == R.id.tv_switch_CheckCarActivity) {
            switchFeedback();
        } else if (id == R.id.ll_recordParent_CheckCarActivity) {
            Intent intent = new Intent(this, RecordPlayDialogActivity.class);
            // The switch label reads "删除" only while a recording exists, so the player receives
            // that recording; otherwise a problem type must be chosen first and is passed on for a
            // new recording.
            if (tvSwitch.getText().equals("删除")) {
                intent.putExtra("RECORD_NAME", fileName);
                intent.putExtra("FILE_URL", voiceUrl);
                intent.putExtra("FILE_LENGTH", totalTime);
            } else {
                if (TextUtils.isEmpty(problemType)) {
                    mToast("请先选择反馈类型");
                    return;
                }
                intent.putExtra("TYPE", problemType);
            }
            startActivity(intent);
        } else if (id == R.id.tv_commit_CheckCarActivity) {
            checkUploadMsg();
        }
    }

    private void checkUploadMsg() {
        // The checks run in this order: at least one picture, then a voice or a non-blank text
        // description, then a visible car panel. The first failing check shows its message and
        // stops.
        if (IsNullOrEmpty.checkListIsNull(selImageList)) {
            mToast("至少上传一张图片");
            return;
        }
        if (IsNullOrEmpty.checkIsStringIsNull(voiceUrl) && IsNullOrEmpty.checkIsStringIsNull(etDescribe.getText().toString().trim())) {
            mToast("请填写问题描述或使用语音描述");
            return;
        }
        if (llCarItem.getVisibility() != View.VISIBLE) {
            mToast("请选择问题车辆");
            return;
        }
        CommonDialog commonDialog = new CommonDialog(this, "确定要提交验车信息？");
        commonDialog.show();
        commonDialog.setTitleDismiss();
        commonDialog.setDismiss("取消");
        commonDialog.setSure("确定");
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setCancelable(true);
        commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btn_stockOut) {
                    // The button is disabled and the loading layout is shown before the chain
                    // starts, so the record cannot be submitted twice; successInfo or failedInfo
                    // re-enables the button.
                    tvCommit.setClickable(false);
                    tvCommit.setFocusable(false);
                    showLoadingLayout();
                    // The chain starts only after confirmation; on cancel, nothing changes.
                    if (IsNullOrEmpty.checkIsStringNotNull(voiceUrl) || IsNullOrEmpty.checkListNotNull(selImageList)) {
                        startUploadFiles();
                    }
                }
            }
        });

    }

    private void checkBtnStatus() {
        int count = 0;
        if (llCarItem.getVisibility() == View.VISIBLE) {
            count++;
        }
        // Counts as chosen only when the label holds one of the four-character options, not the
        // seven-character placeholder.
        if (tvFeedbackName.getText().toString().length() == 4) {
            count++;
        }
        if (!TextUtils.isEmpty(voiceUrl) || !TextUtils.isEmpty(etDescribe.getText().toString())) {
            count++;
        }
        if (IsNullOrEmpty.checkListNotNull(selImageList)) {
            count++;
        }
        // There are four conditions, so a count of 4 means all are met: car panel visible, type
        // chosen, voice or text present, and at least one picture.
        if (count >= 4) {
            tvCommit.setClickable(true);
            tvCommit.setFocusable(true);
            tvCommit.setTextColor(Color.parseColor("#3E76FF"));
        } else {
            tvCommit.setClickable(false);
            tvCommit.setFocusable(false);
            tvCommit.setTextColor(Color.parseColor("#803E76FF"));
        }
    }

    //切换反馈
    private void switchFeedback() {
        // While a recording exists, the switch acts as delete: after confirmation it restores the
        // record prompt and icon size, clears voiceUrl, and rechecks the commit state, but it does
        // not change which layout is visible.
        if (tvSwitch.getText().equals("删除")) {
            CommonDialog commonDialog = new CommonDialog(this, "确定要删除录音？");
            commonDialog.show();
            commonDialog.setTitleDismiss();
            commonDialog.setDismiss("取消");
            commonDialog.setSure("确定");
            commonDialog.setCanceledOnTouchOutside(true);
            commonDialog.setCancelable(true);
            commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.btn_stockOut) {
                        ivRecordIcon.setImageResource(R.drawable.icon_luzhiyuyin);
                        tvRecordText.setText("录制语音");
                        tvRecordHint.setText("录制语音时建议使用普通话");
                        tvSwitch.setText("切换文字输入");
                        tvSwitch.setTextColor(getResources().getColor(R.color.color_3E76FF));
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivRecordIcon.getLayoutParams();
                        lp.width = (int) getResources().getDimension(R.dimen.x22);
                        lp.height = (int) getResources().getDimension(R.dimen.y32);
                        // Clearing voiceUrl makes later checks, the back confirmation and the
                        // upload chain treat the description as text only.
                        voiceUrl = "";
                        ivRecordIcon.setLayoutParams(lp);
                        checkBtnStatus();
                    }
                }
            });
            return;
        }
        tvSwitch.setTextColor(getResources().getColor(R.color.color_3E76FF));
        // Without a recording, the switch toggles between the voice layout and the text layout,
        // and its label names the other mode.
        if (llRecordDescribe.getVisibility() == View.VISIBLE) {
            llRecordDescribe.setVisibility(View.GONE);
            rlTextDescribe.setVisibility(View.VISIBLE);
            tvSwitch.setText("切换语音更方便");
        } else {
            llRecordDescribe.setVisibility(View.VISIBLE);
            rlTextDescribe.setVisibility(View.GONE);
            tvSwitch.setText("切换文字输入");
        }
    }

    /**
     * 问题描述输入框变化回调
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Updates the "n/150" counter on each edit and rechecks the commit state, because text
        // alone can satisfy the description condition.
        int length = s.length();
        tvTextCount.setText(length + "/150");
        checkBtnStatus();
        // The mode switch is hidden while text is present, so the user cannot move to voice input
        // with text still entered.
        if (length > 0) {
            tvSwitch.setVisibility(View.GONE);
        } else {
            tvSwitch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPermission eventBusPermission) {
        if (eventBusPermission.containerId == hashCode()) {
            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
            Intent intent = new Intent(this, ImageGridActivity.class);
            // Same as the storage path, except this flag opens the picker straight in camera mode.
            intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        //添加图片返回
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // New picks are appended to the existing selection, and the label shows the new total.
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    tvUploadPic.setText("验车照片（" + selImageList.size() + "/" + maxImgCount + "）");
                }
            }
            // The commit state is rechecked for any result carrying the picker's items code, even
            // when no images came back.
            checkBtnStatus();
        } else if (data != null && requestCode == REQUEST_CODE_PREVIEW && resultCode == ImagePicker.RESULT_CODE_BACK) {
            // Coming back from the picker preview replaces the whole selection with the returned
            // list.
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
            if (images != null) {
                selImageList.clear();
                selImageList.addAll(images);
                adapter.setImages(selImageList);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusRecordMsg eventBusRecordMsg) {
        LogUtil.d(TAG, eventBusRecordMsg.fileUrl + "---" + eventBusRecordMsg.fileName);
        // Events without a file URL or a name are ignored, so a previous recording stays in place.
        if (TextUtils.isEmpty(eventBusRecordMsg.fileUrl) || TextUtils.isEmpty(eventBusRecordMsg.fileName)) {
            return;
        }
        voiceUrl = eventBusRecordMsg.fileUrl;
        fileName = eventBusRecordMsg.fileName;
        totalTime = eventBusRecordMsg.totalTime;
        ivRecordIcon.setImageResource(R.drawable.icon_yuyin);
        // The name and duration go into the record views, and the record submission later reads
        // them back from those views as the voice name and length.
        tvRecordText.setText(eventBusRecordMsg.fileName);
        tvRecordHint.setText(eventBusRecordMsg.totalTime);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivRecordIcon.getLayoutParams();
        lp.width = (int) getResources().getDimension(R.dimen.x30);
        lp.height = (int) getResources().getDimension(R.dimen.y30);
        ivRecordIcon.setLayoutParams(lp);
        tvSwitch.setText("删除");
        tvSwitch.setTextColor(getResources().getColor(R.color.color_3E76FF));
        checkBtnStatus();
    }

    private void uploadCarDetailSuccess(Response response) {
        BaseBean baseResponseBean = (BaseBean) response.body();
        // Only code 1 counts as success; any other code leaves the screen open with the button
        // already re-enabled by successInfo.
        if (baseResponseBean.body.code == 1) {
            mToast("验车成功");
            // Two events are posted: one carrying the car VIN, when the car detail was loaded,
            // and one without it. The screen closes only after both are sent.
            if (carDetailBean != null) {
                EventBus.getDefault().post(new EventBusSendCar(carDetailBean.carVin, 1));
            }
            EventBus.getDefault().post(new EventBusSendCar(1));
            LogUtil.d("EventBusSendCar", "EventBusSendCar");
            finish();
        }
    }

    @Override
    public void successInfo(int requestId, Response response) {
        // The three checks are independent ifs comparing the request id with each model's own id,
        // so a response is handled by whichever model issued it.
        if (requestId == uploadCarDetailModel.requestId) {
            dismissLoadingLayout();
            tvCommit.setClickable(true);
            tvCommit.setFocusable(true);
            uploadCarDetailSuccess(response);
        }
        if (requestId == fileOrImageModel.requestId) {
            // The commit button stays disabled while the files of a batch are uploading. It is
            // re-enabled when the batch stops or the record submission returns.
            uploadFileSuccess(response);
        }
        // Fills the car panel from the detail response; the date range is shown only when both
        // times parse to non-empty short dates, otherwise it is blank.
        if (carDetailModel.requestId == requestId) {
            dismissLoadingLayout();
            TaskCarDetailMsgResponseBean carDetailMsgResponseBean = (TaskCarDetailMsgResponseBean) response.body();
            carDetailBean = carDetailMsgResponseBean.body.response;
            String startTime = DateUtil.stringToDateShort(carDetailBean.startTime);
            String endTime = DateUtil.stringToDateShort(carDetailBean.endTime);
            if (IsNullOrEmpty.checkIsStringNotNull(startTime) && IsNullOrEmpty.checkIsStringNotNull(endTime)) {
                tvDate.setText(startTime + "~" + endTime);
            } else {
                tvDate.setText("");
            }
            tvCarBrand.setText(carDetailBean.brandName + carDetailBean.seriesName);
            if (IsNullOrEmpty.checkIsStringNotNull(carDetailBean.faceColor)) {
                tvCarColor.setText(carDetailBean.faceColor);
                tvCarColor.setVisibility(View.VISIBLE);
            } else {
                tvCarColor.setVisibility(View.GONE);
            }
            if (carDetailBean.isNew == 1) {
                tvCarNew.setText("新车");
            } else {
                tvCarNew.setText("二手车");
            }
            if (carDetailBean.isRun == 1) {
                tvCarMove.setText("能动");
            } else {
                tvCarMove.setText("不能动");
            }
            if (IsNullOrEmpty.checkIsStringNotNull(carDetailBean.carVin)) {
                tvCarVin.setText("车架号：" + carDetailBean.carVin);
            } else {
                tvCarVin.setText("");
            }
            // checkStatus 0 shows the not-inspected label in red. Otherwise the transport status
            // chooses the label, and a status outside 1 to 4 leaves it unchanged.
            if (carDetailBean.checkStatus == 0) {
                tvIsCheckCar.setText("未验车");
                tvIsCheckCar.setTextColor(getResources().getColor(R.color.color_FC5934));
            } else {
                switch (carDetailBean.status) {
                    //1已提车,2运输中,3已到达,4已交车
                    case 1: //已提车
                        // For a picked-up car, only vehicleStatus 4 or 5 shows the loaded label;
                        // any other value hides the status label completely.
                        if (carDetailBean.vehicleStatus == 4 || carDetailBean.vehicleStatus == 5) {
                            tvIsCheckCar.setText("已装板");
                            tvIsCheckCar.setTextColor(getResources().getColor(R.color.color_3E76FF));
                        } else {
                            tvIsCheckCar.setVisibility(View.GONE);
                        }
                        break;
                    case 2: //运输中
                        tvIsCheckCar.setText("运输中");
                        tvIsCheckCar.setTextColor(getResources().getColor(R.color.color_009E2D));
                        break;
                    case 3: //已到达
                        tvIsCheckCar.setText("已到达");
                        tvIsCheckCar.setTextColor(getResources().getColor(R.color.color_FFA126));
                        break;
                    case 4: //已交车
                        tvIsCheckCar.setText("已交车");
                        tvIsCheckCar.setTextColor(getResources().getColor(R.color.color_999999));
                        break;
                }

            }

        }
    }

    @Override
    public void failedInfo(int requestId, ApiException e) {
        // Any failure resets the upload counter and the collected image URLs, so the next commit
        // restarts the chain from the first picture.
        mToast(e.message);
        mCount = 0;
        imgList.clear();
        dismissLoadingLayout();
        tvCommit.setClickable(true);
        tvCommit.setFocusable(true);
    }

    private void uploadFileSuccess(Response response) {
        GetBaseResponse baseBean = (GetBaseResponse) response.body();
        GetBaseResponse.Body.Response bean = baseBean.body.response;
        if (bean != null) {
            // Each upload that returns a body advances the counter. A returned image URL is
            // collected, and any other result is taken as the voice upload.
            mCount++;
            LogUtil.d(TAG, "mCount=----------------" + mCount);
            if (IsNullOrEmpty.checkIsStringNotNull(bean.imageUrl)) {
                imgList.add(bean.imageUrl);
            } else {
                uploadVoiceUrl = bean.voiceUrl;
            }

            //如果语音描述不为空
            if (IsNullOrEmpty.checkIsStringNotNull(voiceUrl)) {
                // With a recording, the batch holds all pictures plus one voice file. For 3
                // pictures, images 0 to 2 bring mCount to 3, imgList then matches the picture
                // count so the voice is uploaded, and its success makes mCount 4 = 3 + 1, which
                // submits the record with type 2.
                if (mCount == selImageList.size() + 1) {
                    uploadCarDetailModel.uploadCarDetail(waybillId, wayBillNo, waybillCarId, srcCarId, problemTypeInt, imgList, uploadVoiceUrl
                            , tvRecordText.getText().toString(), tvRecordHint.getText().toString(), 2, "");
                } else {
                    // All images are in once imgList matches the selection size, so the next
                    // upload is the voice file (index -1); otherwise the counter doubles as the
                    // next picture index.
                    if (imgList.size() == selImageList.size()) {
                        uploadFile(-1);
                    } else {
                        uploadFile(mCount);
                    }
                }

            } else {//如果语音描述为空
                //判断是否是最后一个
                if (mCount == selImageList.size()) {
                    // Without a recording, the record is submitted with type 2 replaced by 1 and
                    // the text description once the last picture has uploaded; the counter equals
                    // the next picture's index.
                    uploadCarDetailModel.uploadCarDetail(waybillId, wayBillNo, waybillCarId, srcCarId, problemTypeInt, imgList, "", "", "",
                            1, etDescribe.getText().toString());
                } else {
                    uploadFile(mCount);
                }

            }

        } else {
            // A response without a body aborts the batch: the counter and URLs are reset, loading
            // is hidden, and commit is re-enabled for a retry.
            mCount = 0;
            imgList.clear();
            mToast("上传失败，请重试");
            dismissLoadingLayout();
            tvCommit.setClickable(true);
            tvCommit.setFocusable(true);
        }

    }

    /**
     * 开始上传文件
     */
    private void startUploadFiles() {
        // An empty selection starts at -1, which sends uploadFile straight to the voice file;
        // otherwise the chain starts with picture 0. Any earlier image URLs are discarded.
        if (IsNullOrEmpty.checkListIsNull(selImageList)) {
            mCount = -1;
        } else {
            mCount = 0;
        }
        imgList.clear();
        uploadFile(mCount);
    }

    private void uploadFile(int i) {
        // A non-negative index uploads that picture with the "validate" tag; -1 uploads the
        // recording with the "voice" tag, and only if one exists.
        if (i != -1) {
            LogUtil.d("上传图片 filePos=" + i);
            fileOrImageModel.upload(this, selImageList.get(i).path, "validate");
        } else {
            if (IsNullOrEmpty.checkIsStringNotNull(voiceUrl)) {
                LogUtil.d("上传录音");
                fileOrImageModel.upload(this, voiceUrl, "voice");
            }
        }

    }

    /**
     * 当用户点击返回键时判断
     */
    @Override
    public void onBackPressed() {
        showConfirmBack();
    }

    private void showConfirmBack() {
        // With no recording, no pictures and no text, the screen closes at once; otherwise leaving
        // needs confirmation, since the entered data is not saved.
        if (!IsNullOrEmpty.checkIsStringNotNull(voiceUrl) && !IsNullOrEmpty.checkListNotNull(selImageList)
                && !IsNullOrEmpty.checkIsStringNotNull(etDescribe.getText().toString())) {
            super.finish();
            return;
        }
        CommonDialog commonDialog = new CommonDialog(this, "返回后将中断操作且无法保存数据，确定返回？");
        commonDialog.show();
        commonDialog.setDismiss("取消");
        commonDialog.setSure("确定");
        commonDialog.setTitleDismiss();
        commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
            @Override
            public void onClick(View view) {
                // Only the confirm button closes the screen; cancel just dismisses the dialog.
                if (view.getId() == R.id.btn_stockOut) {
                    finish();
                }
            }
        });
    }
}
