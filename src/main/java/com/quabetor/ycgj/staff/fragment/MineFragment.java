package com.quabetor.ycgj.staff.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.activity.FullScreenTipActivity;
import com.quabetor.ycgj.affairs.activity.SettingActivity;
import com.quabetor.ycgj.affairs.base.BaseFragment;
import com.quabetor.ycgj.affairs.beans.responsebeans.NotReadCountResponseBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.UserDataBean;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.model.FeedbackNotReadCountModel;
import com.quabetor.ycgj.affairs.model.UserDataModel;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.views.RingCircleImageView;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.CommonUtil;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.imageframework.utils.ImgManager;
import com.quabetor.ycgj.pagestatus.LoadingUtils;
import com.quabetor.ycgj.staff.activity.EmployeeCarMessageActivity;
import com.quabetor.ycgj.staff.activity.EmployeePersonMsgActivity;
import com.quabetor.ycgj.staff.activity.FeedbackActivity;
import com.lzy.okgo.model.Response;

/**
 * The mine tab shows the user's name, masked phone, avatar and feedback dot. It links to the
 * personal, car, feedback, settings, guide and hotline screens.
 */
public class MineFragment extends BaseFragment implements BaseMVCModel.BaseInfoHint,
        UserDataModel.InfoHint{

    private static final String TAG = "MineFragment";

    private LinearLayout llAllLayout;
    private LinearLayout llUserMessage;
    private RingCircleImageView rcHeadImage;
    private TextView tvDriverName;
    private TextView tvDriverPhone;
    private RelativeLayout rlvCarMessage;
    private LinearLayout llFeedback;
    private ImageView ivFeedback;
    private RelativeLayout rlvSetting;
    private RelativeLayout rlvNewGuidance;
    private RelativeLayout rlvHotLine;
    private TextView tvVersionName;

    /**
     * Both models call back into this fragment. successInfo and failedInfo tell replies apart by
     * notReadCountModel.requestId.
     */
    private FeedbackNotReadCountModel notReadCountModel = new FeedbackNotReadCountModel(this);
    private UserDataModel userDataModel = new UserDataModel(this);
    private String driverId;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initView(View view) {

        llAllLayout = (LinearLayout) view.findViewById(R.id.ll_allLayout_MineFragment);
        llUserMessage = (LinearLayout) view.findViewById(R.id.ll_userMessage_MineFragment);
        rcHeadImage = (RingCircleImageView) view.findViewById(R.id.rc_headImage_MineFragment);
        tvDriverName = (TextView) view.findViewById(R.id.tv_driverName_MineFragment);
        tvDriverPhone = (TextView) view.findViewById(R.id.tv_driverPhone_MineFragment);
        rlvCarMessage = (RelativeLayout) view.findViewById(R.id.rlv_carMessage_MineFragment);
        llFeedback = (LinearLayout) view.findViewById(R.id.ll_feedback_MineFragment);
        ivFeedback = (ImageView) view.findViewById(R.id.iv_feedback_MineFragment);
        rlvSetting = (RelativeLayout) view.findViewById(R.id.rlv_setting_MineFragment);
        rlvNewGuidance = (RelativeLayout) view.findViewById(R.id.rlv_newGuidance_MineFragment);
        rlvHotLine = (RelativeLayout) view.findViewById(R.id.rlv_hotLine_MineFragment);
        tvVersionName = (TextView) view.findViewById(R.id.tv_versionName_MineFragment);


    }

    @Override
    protected void initData() {

        LoadingUtils.getInstance().initLoading(this,llAllLayout);
        tvVersionName.setText("当前版本V" + CommonUtil.getAppVersionName());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both requests run again on every resume, so the profile and dot refresh after returning
        // from a sub-screen.
        notReadCountModel.notReadCount();
        userDataModel.userDataRequest();

        // The loading state is set to 4 after both requests start. Only the user-data callbacks
        // set it back to 0, on success or failure. The feedback count never changes it.
        LoadingUtils.getInstance().show(this,4);
    }

    @Override
    protected void initListener() {

        llUserMessage.setOnClickListener(this);
        rlvCarMessage.setOnClickListener(this);
        rlvSetting.setOnClickListener(this);
        rlvNewGuidance.setOnClickListener(this);
        rlvHotLine.setOnClickListener(this);
        llFeedback.setOnClickListener(this);
    }

    @Override
    protected void getViewOnClick(int viewId) {

        if (viewId == R.id.ll_userMessage_MineFragment) {
            startActivity(new Intent(getActivity(), EmployeePersonMsgActivity.class));

        } else if (viewId == R.id.rlv_carMessage_MineFragment) {
            startActivity(new Intent(getActivity(), EmployeeCarMessageActivity.class));

        } else if (viewId == R.id.ll_feedback_MineFragment) {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));

        } else if (viewId == R.id.rlv_setting_MineFragment) {
            startActivity(new Intent(getActivity(), SettingActivity.class));

        } else if (viewId == R.id.rlv_newGuidance_MineFragment) {
            startActivity(new Intent(getActivity(), FullScreenTipActivity.class));

        } else if (viewId == R.id.rlv_hotLine_MineFragment) {

            initCommonDialog();
        }
    }

    //初始化dialog
    private void initCommonDialog() {

        // The dialog shows the number with dashes, while the dial URI below uses the digits only.
        final CommonDialog dialog = new CommonDialog(getActivity(), "4000-123-456");
        dialog.show();
        dialog.setTitleText("拨打电话");
        dialog.setDismiss("取消", getResources().getColor(R.color.color_666666));
        dialog.setSure("呼叫");
        dialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
            @Override
            public void onClick(View v) {
                // Only the btn_stockOut button dials. ACTION_DIAL opens the dialer with the number
                // filled in, so no call permission is needed.
                if (v.getId() == R.id.btn_stockOut) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + "4000123456");
                    intent.setData(data);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 加载图片
     */
    private void setMainLeftImage(String imagePath) {

        // A null or empty path leaves the current avatar. Otherwise the path is appended to
        // Constants.Api_Image, and icon_head is used as the placeholder.
        if (IsNullOrEmpty.checkIsStringNotNull(imagePath)) {
            ImgManager.glide(getActivity())
                    .loadImageView(Constants.Api_Image + imagePath, rcHeadImage, R.drawable.icon_head);
        }
    }

    @Override
    public void failedInfo(int requestId, ApiException errorMessage) {

        // A failed count request hides the feedback dot.
        if (requestId == notReadCountModel.requestId) {

            ivFeedback.setVisibility(View.GONE);
        }

    }

    @Override
    public void successInfo(int requestId, Response response) {

        if (requestId == notReadCountModel.requestId) {
            // The dot shows only when problemCarFollowCount is above 0.
            if (((NotReadCountResponseBean)response.body()).body.response.problemCarFollowCount > 0) {
                ivFeedback.setVisibility(View.VISIBLE);
            } else {
                ivFeedback.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void userDataInfoSuccessInfo(UserDataBean bean) {

        // The loading state is reset first, so it clears even when code is not 1 or the response
        // is null.
        LoadingUtils.getInstance().show(this,0);

        if (bean.body.code == 1){

            // A null response leaves the name, phone and avatar as they were.
            if (bean.body.response == null ){
                return;
            }
            tvDriverName.setText(bean.body.response.driverName);
            driverId = bean.body.response.driverId;
            if (!TextUtils.isEmpty(bean.body.response.driverImg)) {
                setMainLeftImage(bean.body.response.driverImg);
            }

            String phone = bean.body.response.phone;
            if (!TextUtils.isEmpty(phone)) {
                // The first three characters and everything from index 7 are kept, so
                // "12345678901" shows as "123****8901". The phone needs at least 7 characters.
                String phonePrefix = phone.substring(0,3);
                String phoneSuffix = phone.substring(7,phone.length());
                tvDriverPhone.setText(phonePrefix + "****" + phoneSuffix);
            }
        }

    }

    @Override
    public void userDataInfoFailedInfo(ApiException errorMessage) {
        LoadingUtils.getInstance().show(this,0);

    }

}
