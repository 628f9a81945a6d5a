/*
 * Shows the details of one vehicle feedback or follow-up record. The intent supplies a record id
 * and a type flag: the flag sets the screen's captions, and one request through
 * GetFeedbackDetailModel fills in the values. The activity is the model's result callback, so a
 * successful answer is stored in responseBean before setData writes the vehicle, reporter,
 * description, voice and photo fields. The voice and photo click handlers read responseBean again
 * and use the same type flag to choose between record-level data and followInfo data. Type 1 means
 * feedback; any other value, including the default 0 when the extra is missing, means follow-up.
 */
package com.quabetor.ycgj.staff.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quabetor.ycgj.affairs.activity.BigPhotoActivity;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.beans.responsebeans.FeedbackDetailsResponseBean;
import com.quabetor.ycgj.affairs.model.GetFeedbackDetailModel;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.ToastUtils;
import com.quabetor.ycgj.pagestatus.LoadingUtils;
import com.quabetor.ycgj.staff.R;
import com.quabetor.ycgj.staff.adapter.FollowUpDetailsPicAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/**
 * Implementing BaseInfoHint lets the model built in the constructor report back through
 * successInfo and failedInfo, which both filter on the model's requestID.
 */
public class FollowUpDetailsActivity extends BaseActivity implements BaseMVCModel.BaseInfoHint {

    /**
     * Looked up in initData rather than initView, and it must be assigned before
     * showFollowUpOrFeedback sets its title.
     */
    private TitleBarView titleBar;

    private RelativeLayout rlvFather;

    // 问题类型标签
    private TextView tvFeedbackType;

    // 车的基本信息
    private TextView tvCarName;
    private TextView tvCarStatus;
    private TextView tvCarColor;
    private TextView tvCarIsNew;
    private TextView tvCarIsMove;
    private TextView tvCarVIN;

    // 类型显示
    private TextView tvTypeShow;
    // 跟进类型显示
    private TextView tvFollowUpType;
    // 反馈描述显示
    private TextView tvIsFollowOrFeedback;

    // 文字描述
    private TextView tvTextDescribe;
    // 描述布局
    private LinearLayout llDesc;
    // 语音布局
    private LinearLayout llVoice;
    // 语音名
    private TextView tvVoiceName;
    // 语音时长
    private TextView tvVoiceTime;
    // 图片布局
    private LinearLayout llPicLayout;
    // 图片类型
    private TextView tvPicName;
    // 图片个数
    private TextView tvPicCount;
    /**
     * One horizontal row of photo thumbnails, fed by the adapter once setData has a path list.
     */
    private RecyclerView rcvPicShow;

    // 上报人信息详情
    private TextView tvReportToTitle;
    // 上报人或跟进人
    private TextView tvReportToPeopleType;
    /**
     * The value beside tvReportToPeopleType; the caption changes with type, but the value always
     * comes from operName.
     */
    private TextView tvReportToPeople;
    // 上报时间或跟进时间
    private TextView tvReportToTimeType;
    /**
     * Filled from operTime, or cleared when it is empty.
     */
    private TextView tvReportToTime;
    // 上报来源或跟进来源
    private TextView tvReportToSourceType;
    /**
     * Filled from the numeric source code in setData.
     */
    private TextView tvReportToSource;

    // 图片适配器
    private FollowUpDetailsPicAdapter adapter;

    // 请求参数
    private String feedbackId;
    // 标识是反馈还是跟进 （ 1……反馈 其他……跟进 ）
    private int type;

    /**
     * Whole parsed response; only its body.response part is used afterwards.
     */
    private FeedbackDetailsResponseBean bean;
    /**
     * Stays null until successInfo runs; the voice and photo handlers read it, and in follow-up
     * mode they read its followInfo.
     */
    private FeedbackDetailsResponseBean.BodyBean.ResponseBean responseBean;

    /**
     * Created in the constructor with this activity as callback, so it exists before initData
     * issues the request.
     */
    private GetFeedbackDetailModel model;

    public FollowUpDetailsActivity() {
        // Passing this registers the activity as the receiver for both success and failure
        // results.
        model = new GetFeedbackDetailModel(this);
    }

    @Override
    protected int getLayoutId() {
        // Every findViewById in initView depends on ids from this layout.
        return R.layout.activity_follow_up_details;
    }

    @Override
    protected void initView() {
        // Passed to LoadingUtils.initLoading in initData as the container for the loading state.
        rlvFather = (RelativeLayout) findViewById(R.id.rlv_father_FollowUpDetailsActivity);

        tvFeedbackType = (TextView) findViewById(R.id.tv_feedbackType_FollowUpDetailsActivity);

        tvCarName = (TextView) findViewById(R.id.tv_carName_FollowUpDetailsActivity);
        tvCarStatus = (TextView) findViewById(R.id.tv_carStatus_FollowUpDetailsActivity);
        tvCarColor = (TextView) findViewById(R.id.tv_carColor_FollowUpDetailsActivity);
        tvCarIsNew = (TextView) findViewById(R.id.tv_carIsNew_FollowUpDetailsActivity);
        tvCarIsMove = (TextView) findViewById(R.id.tv_carIsMove_FollowUpDetailsActivity);
        tvCarVIN = (TextView) findViewById(R.id.tv_carVIN_FollowUpDetailsActivity);

        tvTypeShow = (TextView) findViewById(R.id.tv_typeShow_FollowUpDetailsActivity);
        tvFollowUpType = (TextView) findViewById(R.id.tv_followUpType_FollowUpDetailsActivity);
        tvIsFollowOrFeedback = (TextView) findViewById(R.id.tv_isFollowOrFeedback_FollowUpDetailsActivity);

        tvTextDescribe = (TextView) findViewById(R.id.tv_textDescribe_FollowUpDetailsActivity);
        llDesc = (LinearLayout) findViewById(R.id.ll_desc_FollowUpDetailsActivity);
        llVoice = (LinearLayout) findViewById(R.id.ll_voice_FollowUpDetailsActivity);
        tvVoiceName = (TextView) findViewById(R.id.tv_voiceName_FollowUpDetailsActivity);
        tvVoiceTime = (TextView) findViewById(R.id.tv_voiceTime_FollowUpDetailsActivity);
        llPicLayout = (LinearLayout) findViewById(R.id.ll_picLayout_FollowUpDetailsActivity);
        tvPicName = (TextView) findViewById(R.id.tv_picName_FollowUpDetailsActivity);
        tvPicCount = (TextView) findViewById(R.id.tv_picCount_FollowUpDetailsActivity);
        rcvPicShow = (RecyclerView) findViewById(R.id.rcv_picShow_FollowUpDetailsActivity);

        tvReportToTitle = (TextView) findViewById(R.id.tv_reportToTitle_FollowUpDetailsActivity);
        tvReportToPeopleType = (TextView) findViewById(R.id.tv_reportToPeopleType_FollowUpDetailsActivity);
        tvReportToPeople = (TextView) findViewById(R.id.tv_reportToPeople_FollowUpDetailsActivity);
        tvReportToTimeType = (TextView) findViewById(R.id.tv_reportToTimeType_FollowUpDetailsActivity);
        tvReportToTime = (TextView) findViewById(R.id.tv_reportToTime_FollowUpDetailsActivity);
        tvReportToSourceType = (TextView) findViewById(R.id.tv_reportToSourceType_FollowUpDetailsActivity);
        tvReportToSource = (TextView) findViewById(R.id.tv_reportToSource_FollowUpDetailsActivity);

        // Horizontal and not reversed, so photos appear left to right in the same order as
        // picPath.
        rcvPicShow.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false));
    }

    @Override
    protected void initData() {
        titleBar = (TitleBarView) getViewById(R.id.custom_title_bar);
        // The left title button simply closes this screen.
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                finish();
            }
        });
        LoadingUtils.getInstance().initLoading(this, rlvFather);

        // A missing extra gives null, which is passed to the request unchanged.
        feedbackId = getIntent().getStringExtra("feedbackId");
        // Default 0 falls into the follow-up branch everywhere type is tested.
        type = getIntent().getIntExtra("type", 0);

        // Captions are set before the request so the correct headings show while loading; this
        // needs titleBar from the line above.
        showFollowUpOrFeedback();

        // State 4 is shown before the request starts; both callbacks set state 0 again.
        LoadingUtils.getInstance().show(this, 4);
        model.problemCarListModel(feedbackId, type);

        // Starts with no data; setData later supplies the path list through setNewData.
        adapter = new FollowUpDetailsPicAdapter(null, this);
        rcvPicShow.setAdapter(adapter);
    }

    /*
     * 显示反馈或跟进
     * */
    private void showFollowUpOrFeedback() {
        // 标识是反馈还是跟进 （ 1……反馈 其他……跟进 ）
        if (type == 1) {
            // 反馈
            titleBar.setTitleContent("反馈详情");
            // Feedback and follow-up modes use the same views, and only the captions differ here;
            // setData fills the values using the same type test.
            tvTypeShow.setText("问题类型");
            tvIsFollowOrFeedback.setText("问题描述");
            tvPicName.setText("问题照片");
            tvReportToPeopleType.setText("上报人：");
            tvReportToTimeType.setText("上报时间：");
            tvReportToSourceType.setText("上报来源：");
            tvReportToTitle.setText("上报人信息");
            // The tag is hidden in feedback mode because the problem type then appears in
            // tvFollowUpType; in follow-up mode setData writes the problem type into this tag.
            tvFeedbackType.setVisibility(View.GONE);
        } else {
            // 跟进
            titleBar.setTitleContent("跟进详情");
            tvTypeShow.setText("处理类型");
            tvIsFollowOrFeedback.setText("处理描述");
            tvPicName.setText("处理照片");
            tvReportToPeopleType.setText("跟进人：");
            tvReportToTimeType.setText("跟进时间：");
            tvReportToSourceType.setText("跟进来源：");
            tvReportToTitle.setText("跟进人信息");
            tvFeedbackType.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initListener() {
        // The activity itself is the voice layout's click listener; getViewOnClick below matches
        // this layout's id.
        llVoice.setOnClickListener(this);
        // Needs the adapter that initData created, so this runs only after initData.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the photo view inside an item opens the viewer; other child clicks are
                // ignored.
                if (view.getId() == R.id.iv_itemPicShow_FollowUpDetailsPicAdapter) {
                    // 查看大图
                    Intent intent = new Intent(FollowUpDetailsActivity.this, BigPhotoActivity.class);
                    ArrayList<String> list = new ArrayList<>();
                    // The full URL list is rebuilt on every tap by putting Constants.Api_Image in
                    // front of each stored path; with three paths the viewer gets three URLs and
                    // the tapped position, so it opens on that photo.
                    if (type == 1) {
                        for (int i = 0; i < responseBean.picPath.size(); i++) {
                            list.add(Constants.Api_Image + responseBean.picPath.get(i));
                        }
                        intent.putStringArrayListExtra("imgList", list);
                        intent.putExtra("position", position);
                    } else {
                        // Follow-up photos come from followInfo.picPath, the same list setData
                        // gave the adapter, so position refers to the same photo.
                        for (int i = 0; i < responseBean.followInfo.picPath.size(); i++) {
                            list.add(Constants.Api_Image + responseBean.followInfo.picPath.get(i));
                        }
                        intent.putStringArrayListExtra("imgList", list);
                        intent.putExtra("position", position);
                    }
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void getViewOnClick(int resId) {
        // Opens the playback route with the record's name, a full URL built from the stored voice
        // path, and the length string.
        if (resId == R.id.ll_voice_FollowUpDetailsActivity) {
            if (type == 1) {
                // 反馈的语音
                ARouter.getInstance()
                        .build("/componentEmployee/RecordPlayDialogActivity")
                        .withString("RECORD_NAME", responseBean.voiceName)
                        .withString("FILE_URL", Constants.Api_Image + responseBean.voicePath)
                        .withString("FILE_LENGTH", responseBean.voiceLength)
                        .navigation();
            } else {
                // 跟进的语音
                ARouter.getInstance()
                        .build("/componentEmployee/RecordPlayDialogActivity")
                        .withString("RECORD_NAME", responseBean.followInfo.voiceName)
                        .withString("FILE_URL", Constants.Api_Image + responseBean.followInfo.voicePath)
                        .withString("FILE_LENGTH", responseBean.followInfo.voiceLength)
                        .navigation();
            }
        }
    }

    @Override
    public void successInfo(int requestType, Response response) {
        // The loading state is reset before the id check, so any response ends it.
        LoadingUtils.getInstance().show(this, 0);
        // Answers to other request ids are ignored.
        if (requestType == model.requestID) {
            bean = (FeedbackDetailsResponseBean) response.body();
            // Kept in a field because the click handlers need it after setData has finished.
            responseBean = bean.body.response;
            setData(responseBean);
        }
    }

    @Override
    public void failedInfo(int requestType, ApiException apiException) {
        // On failure the fields keep their layout defaults and captions; only a toast reports the
        // message.
        LoadingUtils.getInstance().show(this, 0);
        if (requestType == model.requestID) {
            ToastUtils.show(apiException.message);
        }
    }

    /*
     * 设置数据
     * */
    private void setData(FeedbackDetailsResponseBean.BodyBean.ResponseBean bean) {
        // 车辆信息展示
        if (IsNullOrEmpty.checkIsStringNotNull(bean.brandName)) {
            // The series is appended with no separator, so brand "X" and series "Y" show as "XY";
            // when brandName is empty the name text is left as it is.
            tvCarName.setText(bean.brandName + bean.seriesName);
        }
        if (IsNullOrEmpty.checkIsStringNotNull(bean.faceColor)) {
            tvCarColor.setVisibility(View.VISIBLE);
            tvCarColor.setText(bean.faceColor);
        } else {
            tvCarColor.setVisibility(View.GONE);
        }
        // Any value other than 1 counts as a used car; isRun below works the same way.
        if (bean.isNew == 1) {
            tvCarIsNew.setText("新车");
        } else {
            tvCarIsNew.setText("二手车");
        }
        if (bean.isRun == 1) {
            tvCarIsMove.setText("能动");
        } else {
            tvCarIsMove.setText("不能动");
        }
        // 设置运输状态和车况
        if (bean.checkStatus == 0) {
            // 审核状态0……未验车； 1……已验车；
            tvCarStatus.setText("未验车");
            // checkStatus 0 takes priority, so transport status is only looked at for inspected
            // cars.
            tvCarStatus.setTextColor(getResources().getColor(R.color.color_FC5934));
        } else {
            // A status outside 1 to 4 leaves tvCarStatus with its current text and color.
            switch (bean.status) {
                case 1:
                    // Status 1 shows a label only when vehicleStatus is 4 or 5; otherwise the
                    // status view is hidden.
                    if (bean.vehicleStatus == 4 || bean.vehicleStatus == 5) {
                        tvCarStatus.setText("已装板");
                        tvCarStatus.setTextColor(getResources().getColor(R.color.color_3E76FF));
                    } else {
                        tvCarStatus.setVisibility(View.GONE);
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
            }
        }
        // An empty VIN clears the text instead of leaving an older value.
        if (IsNullOrEmpty.checkIsStringNotNull(bean.carVin)) {
            tvCarVIN.setText(bean.carVin);
        } else {
            tvCarVIN.setText("");
        }
        if (IsNullOrEmpty.checkIsStringNotNull(bean.operName)) {
            tvReportToPeople.setText(bean.operName);
        } else {
            tvReportToPeople.setText("");
        }

        if (IsNullOrEmpty.checkIsStringNotNull(bean.operTime)) {
            tvReportToTime.setText(bean.operTime);
        } else {
            tvReportToTime.setText("");
        }

        // Codes 1 to 7 each map to a source name; any other code leaves the field blank.
        if (bean.source == 1) {
            tvReportToSource.setText("司机APP");
        } else if (bean.source == 2) {
            tvReportToSource.setText("物流APP");
        } else if (bean.source == 3) {
            tvReportToSource.setText("管家调度");
        } else if (bean.source == 4) {
            tvReportToSource.setText("合伙人平台");
        } else if (bean.source == 5) {
            tvReportToSource.setText("员工版APP");
        } else if (bean.source == 6) {
            tvReportToSource.setText("企业APP");
        } else if (bean.source == 7) {
            tvReportToSource.setText("物流SaaS");
        } else {
            tvReportToSource.setText("");
        }

        // Feedback mode reads from the record itself; the else branch reads mostly from
        // followInfo.
        if (type == 1) {
            // 类型（1：验车 2.提车 3.交车 4.附件 5.其他）
            if (bean.type == 1) {
                // In feedback mode the problem type goes into tvFollowUpType, shown under the
                // caption set in showFollowUpOrFeedback.
                tvFollowUpType.setText("验车问题");
            } else if (bean.type == 2) {
                tvFollowUpType.setText("提车问题");
            } else if (bean.type == 3) {
                tvFollowUpType.setText("交车问题");
            } else if (bean.type == 4) {
                tvFollowUpType.setText("附件问题");
            } else if (bean.type == 5) {
                tvFollowUpType.setText("其他问题");
            } else {
                tvFollowUpType.setText("");
            }

            // 展示语音或文字
            if (bean.descType == 1) {
                // 1为文字
                tvTextDescribe.setVisibility(View.VISIBLE);
                // Text mode hides the voice layout; this branch never changes llDesc visibility.
                tvTextDescribe.setText(bean.probDesc);
                llVoice.setVisibility(View.GONE);
            } else {
                // 语音
                tvTextDescribe.setVisibility(View.GONE);
                llVoice.setVisibility(View.VISIBLE);
                // Any descType other than 1 is treated as voice.
                tvVoiceName.setText(bean.voiceName);
                tvVoiceTime.setText(bean.voiceLength);
            }

            // 展示图片凭证信息
            if (IsNullOrEmpty.checkListNotNull(bean.picPath)) {
                // 图片展示
                llPicLayout.setVisibility(View.VISIBLE);
                // setNewData replaces the adapter's list; the count always uses 9 as denominator,
                // so three paths show "（3/9）".
                adapter.setNewData(bean.picPath);
                tvPicCount.setText("（" + bean.picPath.size() + "/9）");
            } else {
                // A null or empty list hides the whole photo section and resets the count to
                // "（0/9）".
                llPicLayout.setVisibility(View.GONE);
                tvPicCount.setText("（0/9）");
            }

        } else {
            // 类型（1：验车 2.提车 3.交车 4.附件 5.其他）
            if (bean.type == 1) {
                // In follow-up mode the problem type goes into the tag that showFollowUpOrFeedback
                // made visible.
                tvFeedbackType.setText("验车问题");
            } else if (bean.type == 2) {
                tvFeedbackType.setText("提车问题");
            } else if (bean.type == 3) {
                tvFeedbackType.setText("交车问题");
            } else if (bean.type == 4) {
                tvFeedbackType.setText("附件问题");
            } else if (bean.type == 5) {
                tvFeedbackType.setText("其他问题");
            } else {
                tvFeedbackType.setText("");
            }

            // 处理类型只显示上报管家、催办处理、跟进处理、处理完成，其他不处理
            if (bean.followInfo.handleType == 1) {
                // Handle types 1 to 4 map to labels; other values leave the field blank. This
                // branch reads followInfo fields directly, so followInfo must be present in
                // follow-up mode.
                tvFollowUpType.setText("上报管家");
            } else if (bean.followInfo.handleType == 2) {
                tvFollowUpType.setText("催办处理");
            } else if (bean.followInfo.handleType == 3) {
                tvFollowUpType.setText("跟进处理");
            } else if (bean.followInfo.handleType == 4) {
                tvFollowUpType.setText("处理完成");
            } else {
                tvFollowUpType.setText("");
            }

            // 设置处理描述
            // 展示语音或文字
            if (bean.followInfo.descType == 1) {
                // 1为文字
                if (IsNullOrEmpty.checkIsStringNotNull(bean.followInfo.procDesc)) {
                    // Text mode with a non-empty procDesc shows the text and hides the voice
                    // layout; an empty procDesc hides the whole llDesc block instead.
                    tvTextDescribe.setVisibility(View.VISIBLE);
                    tvTextDescribe.setText(bean.followInfo.procDesc);
                    llVoice.setVisibility(View.GONE);

                    llDesc.setVisibility(View.VISIBLE);
                } else {
                    llDesc.setVisibility(View.GONE);
                }
            } else {
                // 语音
                llDesc.setVisibility(View.VISIBLE);
                // The voice branch makes llDesc visible again, because the text branch can hide
                // it.
                tvTextDescribe.setVisibility(View.GONE);
                llVoice.setVisibility(View.VISIBLE);
                tvVoiceName.setText(bean.followInfo.voiceName);
                tvVoiceTime.setText(bean.followInfo.voiceLength);
            }

            // 展示图片凭证信息
            if (IsNullOrEmpty.checkListNotNull(bean.followInfo.picPath)) {
                // 图片展示
                llPicLayout.setVisibility(View.VISIBLE);
                // Same photo handling as in feedback mode, but the list comes from followInfo.
                adapter.setNewData(bean.followInfo.picPath);
                tvPicCount.setText("（" + bean.followInfo.picPath.size() + "/9）");
            } else {
                llPicLayout.setVisibility(View.GONE);
                tvPicCount.setText("（0/9）");
            }

        }
    }

}
