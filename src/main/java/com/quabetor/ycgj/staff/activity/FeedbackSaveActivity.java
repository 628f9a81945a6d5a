/*
 * Builds the screen where staff either file a new problem report about a car or send a progress
 * follow-up on an existing report; the intent extra BUSINESS_TYPE picks the mode and drives
 * titles, type options and the submit path. The user fills a type, a text or recorded voice
 * description and up to nine photos, while checkBtnStatus enables the commit button once the
 * mode's required fields are present. Photo and recording results come back through
 * onActivityResult and EventBus events. On commit, each photo is uploaded one at a time, then the
 * recording, with each reply arriving in successInfo and starting the next step. The gathered URLs
 * are finally sent with UploadAddedCarDetailModel or UploadProcessCarDetailModel, and success
 * posts an EventBusUpdateProblemList and closes the screen.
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.quabetor.ycgj.affairs.activity.BigPhotoActivity;
import com.quabetor.ycgj.affairs.activity.PermissionCameraActivity;
import com.quabetor.ycgj.affairs.activity.PermissionExternalStorageActivity;
import com.quabetor.ycgj.affairs.adapter.ImagePickerAdapter2;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.beans.responsebeans.GetBaseResponse;
import com.quabetor.ycgj.affairs.beans.responsebeans.ProblemProgressListResponseBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.SelectCarListResponseBean;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.dialog.SelectCustomDialog;
import com.quabetor.ycgj.affairs.dialog.SelectDialog;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusExternalStoragePermission;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusPermission;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusRecordMsg;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusUpdateProblemList;
import com.quabetor.ycgj.affairs.imageloader.GlideImageLoader;
import com.quabetor.ycgj.affairs.model.UploadAddedCarDetailModel;
import com.quabetor.ycgj.affairs.model.UploadFileOrImageModel;
import com.quabetor.ycgj.affairs.model.UploadProcessCarDetailModel;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.bean.BaseBean;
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
 * Acts as its own TextWatcher for the description box and as the BaseInfoHint callback for all
 * three upload models, telling their replies apart by requestId in successInfo and failedInfo.
 */
public class FeedbackSaveActivity extends BaseActivity implements TextWatcher, BaseMVCModel.BaseInfoHint {
    private TextView tvTitleText;
    private ImageView ivLeftBack;
    private LinearLayout llGrandpa;
    private View viewTopDivider;
    private View viewMiddleDivider;
    private LinearLayout llCarMsg;
    private TextView tvSelectCar;
    private ImageView ivSelectCar;
    private TextView tvCarBrand;
    private TextView tvCarColor;
    private TextView tvCarNew;
    private TextView tvCarMove;
    private TextView tvCarVin;
    private LinearLayout llCarItem;
    private LinearLayout llFeedbackType;
    private TextView tvFeedbackName, tvFeedbackType;
    private TextView tvFeedbackDesc;
    private LinearLayout llFeedbackDescribe;
    private TextView tvSwitch;
    private LinearLayout llRecordDescribe;
    private ImageView ivRecordIcon;
    private TextView tvRecordText;
    private TextView tvRecordHint;
    private LinearLayout llRecordParent;
    private RelativeLayout rlTextDescribe;
    private EditText etDescribe;
    private TextView tvTextCount;
    private TextView tvUploadPic;
    private RecyclerView rvPicGrid;
    private ImagePickerAdapter2 adapter;
    private TextView tvCommit;
    // 请求加载图片
    public static final int REQUEST_CODE_SELECT = 100;
    // 请求+查看图片
    public static final int REQUEST_CODE_PREVIEW = 101;
    //  上限个数
    private static final int maxImgCount = 9;
    /**
     * Photos picked so far, shared with the adapter; its size drives the picker limit, the "n/9"
     * label and how many image uploads the upload chain expects.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>();
    // 新增问题
    public static final int BUSINESS_ADDED = 2;
    // 进展反馈
    public static final int BUSINESS_PROCESS = 1;
    // 区分新增/进展
    public static final String BUSINESS_TYPE_KEY = "BUSINESS_TYPE";
    // 业务类型
    private int type = BUSINESS_ADDED;
    private static final String TAG = "FeedbackSaveActivity";
    private SelectCarListResponseBean.BodyBean.ResponseBean.Rows itemBean;
    private String voiceUrl = "";//录音文件路径
    private String fileName = "";//录音文件名称
    private String totalTime = "";//录音时间（秒）
    /**
     * One model instance serves every photo and the recording, so each upload reply comes back
     * under its single requestId.
     */
    private UploadFileOrImageModel fileOrImageModel;
    private UploadAddedCarDetailModel addedCarDetailModel;
    private UploadProcessCarDetailModel processCarDetailModel;
    /**
     * Progress counter of the upload chain: the index of the next photo to send and, after each
     * reply, the count of finished uploads; it is -1 when there are no photos so the chain starts
     * at the recording.
     */
    private int mCount = 0;
    /**
     * Server URLs of uploaded photos, in upload order; cleared at the start of each submit and on
     * failure so a retry starts from nothing.
     */
    private List<String> imgList = new ArrayList<>();
    private LinearLayout llProgressLoading;
    private TextView tvMessageLoading;
    private LinearLayout llFollowDriver;
    private LinearLayout llFollowGuan;
    private TextView tvCarStatus;
    private LinearLayout llFollow;
    /**
     * Passed to the follow-up model as the list of recipients; it is emptied before a voice
     * follow-up submit.
     */
    private List<String> receiveType = new ArrayList<>(); //反馈给
    /**
     * Set from the "isFromList" extra; only the value 100 makes the car row clickable to pick
     * another car.
     */
    private int isFromList;

    /**
     * 添加反馈和跟进反馈列表
     */
    private List<String> problemList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_added_problem;
    }

    @Override
    protected void initView() {
        llProgressLoading = (LinearLayout) getViewById(R.id.ll_pb_progress_loading);
        tvMessageLoading = (TextView) getViewById(R.id.tv_message_progress_loading);
        llGrandpa = (LinearLayout) findViewById(R.id.ll_grandpa);
        viewTopDivider = findViewById(R.id.view_topDivider_NewAddedProblemActivity);
        viewMiddleDivider = findViewById(R.id.view_middleDivider_NewAddedProblemActivity);
        llCarMsg = (LinearLayout) findViewById(R.id.ll_carMsg_NewAddedProblemActivity);
        tvSelectCar = (TextView) findViewById(R.id.tv_selectCar_NewAddedProblemActivity);
        ivSelectCar = (ImageView) findViewById(R.id.iv_selectCar_NewAddedProblemActivity);
        tvCarBrand = (TextView) findViewById(R.id.tv_carBrand_NewAddedProblemActivity);
        tvCarColor = (TextView) findViewById(R.id.tv_carColor_NewAddedProblemActivity);
        tvCarNew = (TextView) findViewById(R.id.tv_carNew_NewAddedProblemActivity);
        tvCarMove = (TextView) findViewById(R.id.tv_carMove_NewAddedProblemActivity);
        tvCarVin = (TextView) findViewById(R.id.tv_carVin_NewAddedProblemActivity);
        llFeedbackType = (LinearLayout) findViewById(R.id.ll_feedbackType_NewAddedProblemActivity);
        tvFeedbackName = (TextView) findViewById(R.id.tv_feedbackName_NewAddedProblemActivity);
        llFeedbackDescribe = (LinearLayout) findViewById(R.id.ll_feedbackDescribe_NewAddedProblemActivity);
        tvSwitch = (TextView) findViewById(R.id.tv_switch_NewAddedProblemActivity);
        llRecordDescribe = (LinearLayout) findViewById(R.id.ll_recordDescribe_NewAddedProblemActivity);
        ivRecordIcon = (ImageView) findViewById(R.id.iv_recordIcon_NewAddedProblemActivity);
        tvRecordText = (TextView) findViewById(R.id.tv_recordText_NewAddedProblemActivity);
        tvRecordHint = (TextView) findViewById(R.id.tv_recordHint_NewAddedProblemActivity);
        rlTextDescribe = (RelativeLayout) findViewById(R.id.rl_textDescribe_NewAddedProblemActivity);
        etDescribe = (EditText) findViewById(R.id.et_describe_NewAddedProblemActivity);
        tvTextCount = (TextView) findViewById(R.id.tv_textCount_NewAddedProblemActivity);
        tvUploadPic = (TextView) findViewById(R.id.tv_uploadPic_NewAddedProblemActivity);
        rvPicGrid = (RecyclerView) findViewById(R.id.rv_picGrid_NewAddedProblemActivity);
        tvCommit = (TextView) findViewById(R.id.tv_commit_NewAddedProblemActivity);
        llCarItem = (LinearLayout) findViewById(R.id.ll_carItem_NewAddedProblemActivity);
        llRecordParent = (LinearLayout) findViewById(R.id.ll_recordParent_NewAddedProblemActivity);
        tvCarStatus = (TextView) findViewById(R.id.tv_carStatus_NewAddedProblemActivity);
        llFollow = (LinearLayout) findViewById(R.id.ll_follow_NewAddedProblemActivity);
        llFollowDriver = (LinearLayout) findViewById(R.id.ll_followDriver_NewAddedProblemActivity);
        llFollowGuan = (LinearLayout) findViewById(R.id.ll_followGuan_NewAddedProblemActivity);
        tvFeedbackDesc = (TextView) findViewById(R.id.tv_feedbackDesc_NewAddedProblemActivity);
        tvFeedbackType = (TextView) findViewById(R.id.tv_feedbackType_NewAddedProblemActivity);

        //将两个处理方式设置为默认选中
        llFollowDriver.setSelected(true);
        llFollowGuan.setSelected(true);
        // Mode must be read before initTitleView and the branches below, which all depend on it; a
        // missing extra means a new report.
        type = getIntent().getIntExtra(BUSINESS_TYPE_KEY, BUSINESS_ADDED);
        initTitleView();
        initSelectPhotoView();

        // -1 when the caller gives no extra, which leaves the car row without a click handler in
        // initListener.
        isFromList = getIntent().getIntExtra("isFromList", -1); //-1为默认的

        if (type == BUSINESS_PROCESS) {
            //进展反馈
            findViewById(R.id.tv_uploadTips_NewAddedProblemActivity).setVisibility(View.GONE);
            // In follow-up mode the caller must supply feedbackInfo; initFollowView reads it right
            // away to fill the car card.
            feedbackInfo = (ProblemProgressListResponseBean.BodyBean.ResponseBean.FeedbackInfo) getIntent().getSerializableExtra("feedbackInfo");
            initFollowView();
            problemList.clear();
            if (feedbackInfo.isUploadGuanJia != 1) {
                int uploaderType = feedbackInfo.uploaderType;
            }

            // Only one recipient row is shown, chosen by whether the report was dispatched by the
            // steward; both rows stay selected from above, so checkBtnStatus always counts a
            // handling method.
            if (feedbackInfo.isGuanJiaDispatch == 0) {
                llFollowGuan.setVisibility(View.GONE);
                llFollowDriver.setVisibility(View.VISIBLE);
            } else {
                llFollowGuan.setVisibility(View.VISIBLE);
                llFollowDriver.setVisibility(View.GONE);
            }
            // Follow-up options; getViewOnClick maps them to codes 2, 3 and 4.
            problemList.add("催办处理");
            problemList.add("跟进处理");
            problemList.add("处理完成");
        } else {
            // A car passed in by the caller is fixed, so the picker arrow and "change car" text
            // are hidden; without it the user must pick a car before committing.
            itemBean = (SelectCarListResponseBean.BodyBean.ResponseBean.Rows) getIntent().getSerializableExtra("newAddInfo");
            if (itemBean != null) {
                ivSelectCar.setVisibility(View.GONE);
                tvSelectCar.setVisibility(View.GONE);
            }
            setAddedCarMsg();

            // New-report options; getViewOnClick maps them to codes 1 to 5 by position.
            problemList.clear();
            problemList.add("验车问题");
            problemList.add("提车问题");
            problemList.add("交车问题");
            problemList.add("附件问题");
            problemList.add("其他问题");
        }

    }

    private void showLoadingLayout() {
        tvMessageLoading.setText("数据上传中...");
        llProgressLoading.setVisibility(View.VISIBLE);
    }

    private void dismissLoadingLayout() {
        llProgressLoading.setVisibility(View.GONE);
    }

    /**
     * Switches the layout to follow-up mode: shows the recipient rows and car card, makes the car
     * row inert, relabels the type and description fields, and fills the car card from
     * feedbackInfo.
     */
    private void initFollowView() {
        llFollow.setVisibility(View.VISIBLE);
        viewTopDivider.setVisibility(View.GONE);
        viewMiddleDivider.setVisibility(View.VISIBLE);
        llCarItem.setVisibility(View.VISIBLE);
        ivSelectCar.setVisibility(View.GONE);
        tvSelectCar.setVisibility(View.GONE);
        llCarMsg.setClickable(false);
        llCarMsg.setFocusable(false);
        tvFeedbackDesc.setText("处理描述");
        tvFeedbackType.setText("处理类型");
        tvFeedbackName.setText("请选择处理类型");
        etDescribe.setHint("请填写你对当期反馈情况进行处理意见和建议，限制 150字之内");
        // Brand and series are joined with no separator.
        tvCarBrand.setText(feedbackInfo.brandName + feedbackInfo.seriesName);
        if (IsNullOrEmpty.checkIsStringNotNull(feedbackInfo.faceColor)) {
            tvCarColor.setText(feedbackInfo.faceColor);
            tvCarColor.setVisibility(View.VISIBLE);
        } else {
            tvCarColor.setVisibility(View.GONE);
        }
        if (feedbackInfo.isNew == 1) {
            tvCarNew.setText("新车");
        } else {
            tvCarNew.setText("二手车");
        }
        if (feedbackInfo.isRun == 1) {
            tvCarMove.setText("能动");
        } else {
            tvCarMove.setText("不能动");
        }
        if (IsNullOrEmpty.checkIsStringNotNull(feedbackInfo.carVin)) {
            tvCarVin.setText("车架号：" + feedbackInfo.carVin);
        } else {
            tvCarVin.setText("");
        }

        // Not-yet-inspected wins over every other status; otherwise status 1 shows "loaded" only
        // for vehicle status 4 or 5 and hides the label for other values.
        if (feedbackInfo.checkStatus == 0) {
            tvCarStatus.setText("未验车");
            tvCarStatus.setTextColor(getResources().getColor(R.color.color_FC5934));
        } else {
            switch (feedbackInfo.status) {
                case 1:
                    switch (feedbackInfo.vehicleStatus) {
                        case 4:
                        case 5:
                            //已装板
                            tvCarStatus.setText("已装板");
                            tvCarStatus.setTextColor(getResources().getColor(R.color.color_3E76FF));
                            break;
                        default:
                            tvCarStatus.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case 2:
                    tvCarStatus.setText("运输中");
                    tvCarStatus.setTextColor(getResources().getColor(R.color.color_009E2D));
                    break;
                case 3:
                    tvCarStatus.setText("已到达");
                    tvCarStatus.setTextColor(getResources().getColor(R.color.color_FFA126));
                    break;
                case 4:
                    tvCarStatus.setText("已交车");
                    tvCarStatus.setTextColor(getResources().getColor(R.color.color_999999));
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * The left text and icon both end in showConfirmBack through getViewOnClick.
     */
    private void initTitleView() {
        findViewById(R.id.title_left_text).setOnClickListener(this);
        ivLeftBack = (ImageView) findViewById(R.id.title_left_Icon);
        tvTitleText = (TextView) findViewById(R.id.title_content);
        if (type == BUSINESS_PROCESS) tvTitleText.setText("跟进处理");
        else tvTitleText.setText("新增反馈");
    }

    private void initSelectPhotoView() {
        // Sets Glide as the loader of the shared ImagePicker before the grid adapter is made.
        ImagePicker.getInstance().getImgPicker(new GlideImageLoader());

        // The adapter is capped at nine images and reports a position of -1 for its add tile.
        adapter = new ImagePickerAdapter2(FeedbackSaveActivity.this, selImageList,
                maxImgCount);
        adapter.setOnItemClickListener(new ImagePickerAdapter2.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                int clickedId = view.getId();
                // Deleting asks first; the adapter, the "n/9" label and the commit button are
                // refreshed from the shrunken list only after the user confirms.
                if (clickedId == R.id.iv_deleteIcon) {
                    CommonDialog commonDialog = new CommonDialog(FeedbackSaveActivity.this, "确定要删除图片？");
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
                                // Position -1 is the add tile, which has nothing to remove.
                                if (position != -1) {
                                    selImageList.remove(position);
                                    adapter.setImages(selImageList);
                                    if (type == BUSINESS_ADDED)
                                        tvUploadPic.setText("问题照片（" + selImageList.size() + "/9）");
                                    else if (type == BUSINESS_PROCESS)
                                        tvUploadPic.setText("处理照片（" + selImageList.size() + "/9）");
                                    checkBtnStatus();
                                }
                            }
                        }
                    });
                } else if (clickedId == R.id.iv_img) {
                    /**
                     * 点击时要区分是去浏览图片还是点+去选择
                     */
                    if (position == -1) {
                        List<String> list = new ArrayList<>();
                        list.add("相册");
                        list.add("拍照");
                        showDialog(new SelectDialog.SelectDialogListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                switch (position) {
                                    case 0:     //选相册
                                        Intent intent = new Intent(FeedbackSaveActivity.this, PermissionExternalStorageActivity.class);
                                        intent.putExtra(PermissionExternalStorageActivity.PERMISSION_CONTAINER_ID, FeedbackSaveActivity.this.hashCode());
                                        startActivity(intent);
                                        break;
                                    case 1:     //选拍照
                                        Intent intent1 = new Intent(FeedbackSaveActivity.this, PermissionCameraActivity.class);
                                        intent1.putExtra(PermissionCameraActivity.PERMISSION_CONTAINER_ID, FeedbackSaveActivity.this.hashCode());
                                        startActivity(intent1);
                                        break;
                                }
                            }
                        }, list);
                    } else {
                        // 查看已选的图片
                        Intent intent1 = new Intent(FeedbackSaveActivity.this, BigPhotoActivity.class);
                        // Full-screen preview gets the local paths of all selected photos plus the
                        // tapped position.
                        ArrayList<String> imgList = new ArrayList<>();
                        for (int i = 0; i < selImageList.size(); i++) {
                            imgList.add(selImageList.get(i).path);
                        }
                        intent1.putStringArrayListExtra("imgList", imgList);
                        intent1.putExtra("position", position);
                        startActivity(intent1);
                    }
                }
            }
        });

        // Horizontal single-row list; fixed size lets RecyclerView skip re-measuring as images
        // change.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvPicGrid.setLayoutManager(layoutManager);
        rvPicGrid.setHasFixedSize(true);
        rvPicGrid.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusExternalStoragePermission eps) {
        // Only the instance whose hashCode went out as the container id reacts, so other open
        // screens ignore this event.
        if (eps.containerId == hashCode()) {
            // Limits the picker to the free slots; with 3 photos already chosen, 9 - 3 = 6 more
            // may be picked.
            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
            Intent intent = new Intent(FeedbackSaveActivity.this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        }
    }

    @Override
    public SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        // The dialog is only shown while the activity is alive, but it is returned either way.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    protected void initData() {
        // Sets the starting "0/9" label; the same prefix is used wherever the count is refreshed.
        if (type == BUSINESS_ADDED) tvUploadPic.setText("问题照片（0/9）");
        else if (type == BUSINESS_PROCESS) tvUploadPic.setText("处理照片（0/9）");
        // All three models report back to this activity through the BaseInfoHint callbacks.
        fileOrImageModel = new UploadFileOrImageModel(this);
        addedCarDetailModel = new UploadAddedCarDetailModel(this);
        processCarDetailModel = new UploadProcessCarDetailModel(this);
    }

    @Override
    protected void initListener() {
        if (isFromList == 100) llCarMsg.setOnClickListener(this);
        tvSwitch.setOnClickListener(this);
        ivLeftBack.setOnClickListener(this);
        llFeedbackType.setOnClickListener(this);
        etDescribe.addTextChangedListener(this);
        llRecordParent.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        // Commit starts disabled and dimmed (the 80 alpha prefix of the same blue) until
        // checkBtnStatus finds the required fields; the click listener is still set so enabling
        // needs no re-registration.
        tvCommit.setClickable(false);
        tvCommit.setFocusable(false);
        tvCommit.setTextColor(Color.parseColor("#803E76FF"));
    }

    @Override
    protected void getViewOnClick(int viewId) {
        if (viewId == R.id.title_left_Icon || viewId == R.id.title_left_text) {
            showConfirmBack();
        } else if (viewId == R.id.ll_feedbackType_NewAddedProblemActivity) {

            // The chosen label fills the type field and problemType, and its position becomes the
            // numeric code sent to the server.
            new SelectCustomDialog(this, problemList, "", new SelectCustomDialog.SelectDialogListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    tvFeedbackName.setText(problemList.get(position));
                    problemType = problemList.get(position);
                    // problemList is never given "上报管家" here, so follow-up mode always adds 2:
                    // "处理完成" at position 2 is sent as 4, while a new report's "附件问题" at position 3
                    // is sent as 4 by adding 1.
                    if (!problemList.contains("上报管家") && type == BUSINESS_PROCESS) {
                        problemTypeInt = position + 2;
                    } else {
                        problemTypeInt = position + 1;
                    }
                    checkBtnStatus();
                }
            }).show();
        } else if (viewId == R.id.ll_carMsg_NewAddedProblemActivity) {
            // Request code 1 pairs with result code 100 in onActivityResult, which carries the
            // chosen car.
            startActivityForResult(new Intent(this, FeedbackSelectCarActivity.class), 1);
        } else if (viewId == R.id.tv_switch_NewAddedProblemActivity) {
            switchFeedback();
        } else if (viewId == R.id.ll_recordParent_NewAddedProblemActivity) {
            // The switch text "删除" marks that a recording exists, so tapping the recording plays
            // it back; otherwise a type must be chosen first, since the recorder is opened with
            // it.
            if (tvSwitch.getText().equals("删除")) {
                ARouter.getInstance().build("/componentEmployee/RecordPlayDialogActivity")
                        .withString("RECORD_NAME", fileName).withString("FILE_URL", voiceUrl).withString("FILE_LENGTH", totalTime).navigation();
            } else {
                if (TextUtils.isEmpty(problemType)) {
                    mToast("请先选择反馈类型");
                    return;
                }
                ARouter.getInstance().build("/componentEmployee/RecordPlayDialogActivity")
                        .withString("TYPE", problemType).navigation();
            }
        } else if (viewId == R.id.tv_commit_NewAddedProblemActivity) {
            checkUploadMsg();
        }
    }

    private int problemTypeInt = 1; //问题类型--int
    private String problemType = ""; //问题类型--String

    /**
     * Checks in order: at least one photo for a new report, then a description or recording, then
     * a chosen car, and only then asks for confirmation.
     */
    private void checkUploadMsg() {
        if (IsNullOrEmpty.checkListIsNull(selImageList) && type == BUSINESS_ADDED) {
            mToast("至少上传一张图片");
        } else {
            if (IsNullOrEmpty.checkIsStringIsNull(voiceUrl) && IsNullOrEmpty.checkIsStringIsNull(etDescribe.getText().toString().trim()))
                mToast("请填写问题描述或使用语音描述");
            else if (llCarItem.getVisibility() != View.VISIBLE) mToast("请选择问题车辆");
            else {
                CommonDialog commonDialog = new CommonDialog(this, "确定信息已无误？");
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
                            // 保存提交
                            tvCommit.setClickable(false);
                            tvCommit.setFocusable(false);
                            showLoadingLayout();
                            // 没有录音也没有图片时直接上传详情，否则先上传文件
                            if (!IsNullOrEmpty.checkIsStringNotNull(voiceUrl) && !IsNullOrEmpty.checkListNotNull(selImageList)) {
                                processCarDetailModel.uploadCarDetail(feedbackInfo.feedbackId, receiveType,
                                        problemTypeInt, 1, etDescribe.getText().toString(), "", "", "", imgList);
                            } else {
                                startUploadFiles();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 底部按钮状态检查
     */
    private void checkBtnStatus() {
        // Each mode counts its own requirements: a new report needs all four of car, type,
        // description and photos; a follow-up needs all three of type, description and handling
        // method.
        int count = 0;//新增问题 满足4项加亮
        int btnCount = 0;//跟进处理 满足3项加亮

        if (llCarItem.getVisibility() == View.VISIBLE) {//选择问题车辆
            count++;
        }

        // A chosen type is recognised by length: every option in both lists has four characters,
        // while the follow-up placeholder "请选择处理类型" has seven.
        if (tvFeedbackName.getText().toString().length() == 4) {
            btnCount++;
            count++;
        }

        //2项组成
        if (!TextUtils.isEmpty(voiceUrl) || !TextUtils.isEmpty(etDescribe.getText().toString())) {//填写问题描述或使用语音描述
            btnCount++;
            count++;
        }

        if (llFollowDriver.isSelected() || llFollowGuan.isSelected()) {//已选处理方式
            btnCount++;
        }

        if (IsNullOrEmpty.checkListNotNull(selImageList)) {
            count++;
        }
        // The mode decides which counter is compared and against which total.
        if (type == BUSINESS_PROCESS) {
            if (btnCount >= 3) {
                tvCommit.setClickable(true);
                tvCommit.setFocusable(true);
                tvCommit.setTextColor(Color.parseColor("#3E76FF"));
            } else {
                tvCommit.setClickable(false);
                tvCommit.setFocusable(false);
                tvCommit.setTextColor(Color.parseColor("#803E76FF"));
            }
        } else {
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
    }

    /**
     * When a recording exists, asks before deleting it and restores the record prompt and icon
     * size; otherwise toggles between the voice panel and the text box.
     */
    private void switchFeedback() {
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

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivRecordIcon.getLayoutParams();
                        params.width = (int) getResources().getDimension(R.dimen.x22);
                        params.height = (int) getResources().getDimension(R.dimen.y32);
                        // Clearing voiceUrl is what tells the commit checks and the upload chain
                        // that no recording remains.
                        voiceUrl = "";
                        ivRecordIcon.setLayoutParams(params);
                        checkBtnStatus();
                    }
                }
            });
        } else {
            tvSwitch.setTextColor(getResources().getColor(R.color.color_3E76FF));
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
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Updates the "n/150" counter and the commit button on every edit, and hides the voice switch
     * while text is present so both kinds of description cannot be entered.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        tvTextCount.setText(length + "/150");
        checkBtnStatus();
        if (length > 0) {
            tvSwitch.setVisibility(View.GONE);
        } else {
            tvSwitch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /*需要拍照权限*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPermission permission) {
        // Same flow as the storage permission handler, but the "TAKE" extra asks the picker grid
        // to open the camera.
        if (permission.containerId == hashCode()) {
            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
            Intent intent = new Intent(FeedbackSaveActivity.this, ImageGridActivity.class);
            intent.putExtra("TAKE", true);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results are added to the current list; preview results replace it, since the user
        // may have removed photos there.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    if (type == BUSINESS_ADDED)
                        tvUploadPic.setText("问题照片（" + selImageList.size() + "/9）");
                    else if (type == BUSINESS_PROCESS)
                        tvUploadPic.setText("处理照片（" + selImageList.size() + "/9）");
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                // 预览图片返回
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (requestCode == 1 && resultCode == 100) {
            itemBean = ((SelectCarListResponseBean.BodyBean.ResponseBean.Rows) data.getSerializableExtra("result"));
            setAddedCarMsg();
        }
        // Runs after every result, even one that changed nothing, so the commit button always
        // matches the current state.
        checkBtnStatus();
    }

    /**
     * Shows the car card from itemBean and relabels the picker text to "change car"; with no car
     * it leaves the layout alone, which keeps commit blocked because the card stays hidden.
     */
    private void setAddedCarMsg() {
        if (itemBean == null) {
            return;
        }
        viewTopDivider.setVisibility(View.GONE);
        viewMiddleDivider.setVisibility(View.VISIBLE);
        llCarItem.setVisibility(View.VISIBLE);
        tvSelectCar.setText("更换车辆");
        tvCarBrand.setText(itemBean.brandName + itemBean.seriesName);
        if (IsNullOrEmpty.checkIsStringNotNull(itemBean.faceColor)) {
            tvCarColor.setText(itemBean.faceColor);
            tvCarColor.setVisibility(View.VISIBLE);
        } else {
            tvCarColor.setVisibility(View.GONE);
        }
        if (itemBean.isNew == 1) {
            tvCarNew.setText("新车");
        } else {
            tvCarNew.setText("二手车");
        }
        if (itemBean.isRun == 1) {
            tvCarMove.setText("能动");
        } else {
            tvCarMove.setText("不能动");
        }
        if (IsNullOrEmpty.checkIsStringNotNull(itemBean.carVin)) {
            tvCarVin.setText("车架号：" + itemBean.carVin);
        } else {
            tvCarVin.setText("");
        }

        // Same status rules as the follow-up card: not inspected takes priority, then the
        // transport status.
        if (itemBean.checkStatus == 0) {
            tvCarStatus.setText("未验车");
            tvCarStatus.setTextColor(getResources().getColor(R.color.color_FC5934));
        } else {
            switch (itemBean.status) {
                case 1:
                    switch (itemBean.vehicleStatus) {
                        case 4:
                        case 5:
                            //已装板
                            tvCarStatus.setText("已装板");
                            tvCarStatus.setTextColor(getResources().getColor(R.color.color_3E76FF));
                            break;
                        default:
                            tvCarStatus.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case 2:
                    tvCarStatus.setText("运输中");
                    tvCarStatus.setTextColor(getResources().getColor(R.color.color_009E2D));
                    break;
                case 3:
                    tvCarStatus.setText("已到达");
                    tvCarStatus.setTextColor(getResources().getColor(R.color.color_FFA126));
                    break;
                case 4:
                    tvCarStatus.setText("已交车");
                    tvCarStatus.setTextColor(getResources().getColor(R.color.color_999999));
                    break;
                default:
                    break;
            }
        }
    }

    /*-------录音相关方法------*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusRecordMsg eventBusRecordMsg) {
        LogUtil.d(TAG, eventBusRecordMsg.fileUrl + "---" + eventBusRecordMsg.fileName);
        // Events with an empty path or name are ignored, so a cancelled recording leaves the
        // current state unchanged.
        if (!TextUtils.isEmpty(eventBusRecordMsg.fileUrl) && !TextUtils.isEmpty(eventBusRecordMsg.fileName)) {
            // The recording's path, name and duration are kept for playback and upload; the name
            // and duration shown here are later read back from these TextViews as the voice fields
            // sent to the server.
            voiceUrl = eventBusRecordMsg.fileUrl;
            fileName = eventBusRecordMsg.fileName;
            totalTime = eventBusRecordMsg.totalTime;
            ivRecordIcon.setImageResource(R.drawable.icon_yuyin);
            tvRecordText.setText(eventBusRecordMsg.fileName);
            tvRecordHint.setText(eventBusRecordMsg.totalTime);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivRecordIcon.getLayoutParams();
            params.width = (int) getResources().getDimension(R.dimen.x30);
            params.height = (int) getResources().getDimension(R.dimen.y30);
            ivRecordIcon.setLayoutParams(params);
            // Switch text "删除" now marks that a recording exists, for switchFeedback and the
            // recording row click.
            tvSwitch.setText("删除");
            tvSwitch.setTextColor(getResources().getColor(R.color.color_3E76FF));
            checkBtnStatus();
        }
    }

    /**
     * Set only in follow-up mode from the "feedbackInfo" extra.
     */
    private ProblemProgressListResponseBean.BodyBean.ResponseBean.FeedbackInfo feedbackInfo;

    @Override
    public void successInfo(int requestId, Response response) {
        // The three checks are independent ifs, each matching one model's requestId.
        if (requestId == fileOrImageModel.requestId) {
            uploadFileSuccess(response);
        }
        if (requestId == addedCarDetailModel.requestId) {
            dismissLoadingLayout();
            BaseBean baseBean = (BaseBean) response.body();
            // Only a body code of 1 counts as success; the list screen is told to refresh with 1
            // for a new report or 2 for a follow-up.
            if (baseBean.body.code == 1) {
                EventBus.getDefault().post(new EventBusUpdateProblemList(1));
                mToast("提交成功");
                finish();
            }
        }

        if (requestId == processCarDetailModel.requestId) {
            dismissLoadingLayout();
            BaseBean baseBean = (BaseBean) response.body();
            if (baseBean.body.code == 1) {
                EventBus.getDefault().post(new EventBusUpdateProblemList(2));
                mToast("提交成功");
                finish();
            }
        }
    }

    @Override
    public void failedInfo(int requestId, ApiException apiException) {
        // Any failure shows the server message; a failed photo or voice upload also resets the
        // chain state and re-enables commit so the user can retry from the start.
        mToast(apiException.message);
        if (requestId == processCarDetailModel.requestId || requestId == addedCarDetailModel.requestId) {
            dismissLoadingLayout();
        } else {
            mCount = 0;
            imgList.clear();
            dismissLoadingLayout();
            tvCommit.setClickable(true);
            tvCommit.setFocusable(true);
        }
    }

    /**
     * Server URL returned for the uploaded recording, kept apart from imgList.
     */
    private String uploadVoiceUrl = "";

    /**
     * Handles one upload reply: a reply with an image URL adds it to imgList, otherwise the voice
     * URL is kept, and then either the next file is sent or, once the count is reached, the report
     * details are submitted.
     */
    private void uploadFileSuccess(Response response) {
        GetBaseResponse.Body.Response bean = ((GetBaseResponse) response.body()).body.response;
        if (bean != null) {
            mCount++;
            LogUtil.d(TAG, "mCount=----------------" + mCount);
            if (IsNullOrEmpty.checkIsStringNotNull(bean.imageUrl)) {
                imgList.add(bean.imageUrl);
            } else {
                uploadVoiceUrl = bean.voiceUrl;
            }
            // With a recording, the photos go first and the recording last, so the chain needs
            // photos + 1 replies; for 2 photos, replies give mCount 1 (send photo 1), 2 (both
            // photos done, send recording with -1), then 3 = 2 + 1, which submits.
            if (IsNullOrEmpty.checkIsStringNotNull(voiceUrl)) {
                //咱们把图片和录音一起上传时，最后一个返回的是语音
                if (mCount == selImageList.size() + 1) {
                    //上传新增详单
                    if (type == BUSINESS_ADDED)
                        addedCarDetailModel.uploadCarDetail(itemBean.waybillId, itemBean.waybillNo, itemBean.waybillCarId,
                                itemBean.srcCarId, problemTypeInt, 2, "", uploadVoiceUrl, tvRecordText.getText().toString()
                                , tvRecordHint.getText().toString(), imgList);
                    else if (type == BUSINESS_PROCESS) {
                        receiveType.clear();
                        processCarDetailModel.uploadCarDetail(feedbackInfo.feedbackId, receiveType,
                                problemTypeInt, 2, "", uploadVoiceUrl, tvRecordText.getText().toString()
                                , tvRecordHint.getText().toString(), imgList);
                    }
                } else {
                    if (imgList.size() == selImageList.size()) {
                        uploadFile(-1);
                    } else {
                        uploadFile(mCount);
                    }
                }
            } else {
                // Without a recording the chain ends after the last photo; for 3 photos it submits
                // when mCount reaches 3, with description type 1 and the typed text.
                if (mCount == selImageList.size()) {
                    //上传新增详单
                    if (type == BUSINESS_ADDED)
                        addedCarDetailModel.uploadCarDetail(itemBean.waybillId, itemBean.waybillNo, itemBean.waybillCarId,
                                itemBean.srcCarId, problemTypeInt, 1, etDescribe.getText().toString(), "", "", "", imgList);
                    else if (type == BUSINESS_PROCESS) {
                        processCarDetailModel.uploadCarDetail(feedbackInfo.feedbackId, receiveType,
                                problemTypeInt, 1, etDescribe.getText().toString(), "", "", "", imgList);
                    }
                } else {
                    uploadFile(mCount);
                }
            }

        } else {
            // A reply without a response body counts as failure and resets like failedInfo does.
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
        // With no photos the chain starts at -1 so the first upload is the recording.
        if (IsNullOrEmpty.checkListIsNull(selImageList)) {
            mCount = -1;
        } else {
            mCount = 0;
        }
        imgList.clear();
        uploadFile(mCount);
    }

    /**
     * 上传图片或录音
     */
    private void uploadFile(int index) {
        // A non-negative index uploads that photo with tag "validate"; -1 uploads the recording
        // with tag "voice", and does nothing if there is none.
        if (index != -1) {
            LogUtil.d("上传图片 filePos=" + index);
            fileOrImageModel.upload(this, selImageList.get(index).path, "validate");
        } else {
            //先传照片，再传语音（咱们如果上传录音的话）
            if (IsNullOrEmpty.checkIsStringNotNull(voiceUrl)) {
                LogUtil.d("上传录音");
                fileOrImageModel.upload(this, voiceUrl, "voice");
            }
        }
    }

    @Override
    public void onBackPressed() {
        showConfirmBack();
    }

    private void showConfirmBack() {
        // Leaves at once when nothing has been entered (no recording, photos or text); otherwise
        // asks first, since leaving drops the input.
        if (!IsNullOrEmpty.checkIsStringNotNull(voiceUrl) && !IsNullOrEmpty.checkListNotNull(selImageList) && !IsNullOrEmpty.checkIsStringNotNull(etDescribe.getText().toString())) {
            finish();
        } else {
            CommonDialog commonDialog = new CommonDialog(this, "返回后将中断操作且无法保存数据，确定返回？");
            commonDialog.show();
            commonDialog.setDismiss("取消");
            commonDialog.setSure("确定");
            commonDialog.setTitleDismiss();
            commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.btn_stockOut) finish();
                }
            });
        }
    }

}
