package com.quabetor.ycgj.driver.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.quabetor.ycgj.affairs.activity.LeftMenuActivity;
import com.quabetor.ycgj.affairs.activity.SettingActivity;
import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.base.BaseFragment;
import com.quabetor.ycgj.affairs.beans.SendLocation;
import com.quabetor.ycgj.affairs.beans.responsebeans.AppHomeInfoConfigResponseBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.MsgCountResponseBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.UserData1Bean;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusGPS;
import com.quabetor.ycgj.affairs.model.MsgCountModel;
import com.quabetor.ycgj.affairs.model.UserData1Model;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.GaoDeLocationUtil;
import com.quabetor.ycgj.affairs.views.RingCircleImageView;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.CommonUtil;
import com.quabetor.ycgj.component.commonutils.GsonUtil;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.component.imageframework.utils.ImgManager;
import com.quabetor.ycgj.driver.R;
import com.quabetor.ycgj.driver.activity.DriverAuthActivity;
import com.quabetor.ycgj.driver.activity.DriverPersonMsgActivity;
import com.quabetor.ycgj.driver.activity.OfficialWelfareGroupActivity;
import com.quabetor.ycgj.pagestatus.LoadingUtils;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Driver profile tab. It shows the avatar, the masked phone, the verification state, the unread
 * message count and the config-driven rows. Profile results come through UserData1Model.InfoHint
 * and the message count through BaseInfoHint.
 */
public class DriverMineFragment extends BaseFragment implements UserData1Model.InfoHint,
    BaseMVCModel.BaseInfoHint {
  private static final String TAG = "DriverMineFragment";

  private UserData1Model userDataModel = new UserData1Model(this);
  private MsgCountModel msgCountModel = new MsgCountModel(this);
  // identifies this fragment's location requests in GPS events
  private int locationRequestId = hashCode();
  private LinearLayout llAllLayout, llUserMessage, llMessageCenter;
  private RingCircleImageView rcHeadImage;
  private TextView tvDriverPhone, tvAuthStatus, tvAuthDescribe, tvMessageNumber, tvVersionName;
  private RelativeLayout rlvSetting, rlvHotLine, rlvComplaintPhone,rlvOfficialWelfareGroup;
  private UserData1Bean.BodyBean.ResponseBean responseBean;
  private String driverId;
  private TextView tvComplaintPhoneNumber;
  private View officialWelfareGroupTopDivider;
  private View officialWelfareGroupBottomDivider;


  @Override protected int getFragmentLayoutId() {
    return R.layout.fragment_driver_mine;
  }

  @Override protected void initView(View view) {
    llAllLayout = view.findViewById(R.id.ll_allLayout_DriverMineFragment);
    llUserMessage = view.findViewById(R.id.ll_userMessage_DriverMineFragment);
    rcHeadImage = view.findViewById(R.id.rc_headImage_DriverMineFragment);
    tvDriverPhone = view.findViewById(R.id.tv_driverPhone_DriverMineFragment);
    tvAuthStatus = view.findViewById(R.id.tv_authStatus_DriverMineFragment);
    tvAuthDescribe = view.findViewById(R.id.tv_authDescribe_DriverMineFragment);
    llMessageCenter = view.findViewById(R.id.ll_messageCenter_DriverMineFragment);
    tvMessageNumber = view.findViewById(R.id.tv_messageNumber_DriverMineFragment);
    rlvSetting = view.findViewById(R.id.rlv_setting_DriverMineFragment);
    rlvHotLine = view.findViewById(R.id.rlv_hotLine_DriverMineFragment);
    rlvOfficialWelfareGroup = view.findViewById(R.id.rlv_official_welfare_group_DriverMineFragment);
    rlvComplaintPhone = view.findViewById(R.id.rlv_complaint_phone_DriverMineFragment);
    officialWelfareGroupTopDivider = view.findViewById(R.id.view_official_welfare_group_top_DriverMineFragment);
    officialWelfareGroupBottomDivider = view.findViewById(R.id.view_official_welfare_group_bottom_DriverMineFragment);
    tvComplaintPhoneNumber = view.findViewById(R.id.tv_complaint_phone_number_DriverMineFragment);
    tvVersionName = view.findViewById(R.id.tv_versionName_DriverMineFragment);
  }

  @Override protected void initData() {
    // driverId is read once here and reused by every later profile request and the message-centre
    // intent. The GPS handler instead rereads the same preference on each event.
    driverId = SPUtil.instance().getStringKey("driverId", "");
    LoadingUtils.getInstance().initLoading(DriverMineFragment.this, llAllLayout);

    tvVersionName.setText("当前版本V"+CommonUtil.getAppVersionName());

    tvMessageNumber.setVisibility(View.GONE);

    // Applies the cached home config as soon as the views exist. onResume and onHiddenChanged
    // apply it again, because MainDriverFragment may have stored a newer copy since.
    loadAppHomeInfoConfig();
    //启动定位
    GaoDeLocationUtil.getInstance().startLocation(locationRequestId);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventBusGPS(EventBusGPS gps) {
    LogUtil.i(TAG, ",onEventBusGPS: ");
    // GPS events share one bus. Only an event whose index equals this instance's locationRequestId
    // is handled, so fixes requested by other components are ignored.
    if (gps.getIndex() == locationRequestId) {
      AMapLocation location_gps = gps.getLocation();
      try {
        // A fix with location type 0 is dropped; any other type goes on to build the payload.
        if (location_gps.getLocationType() != 0) {

          SendLocation sendLocation = new SendLocation();
          sendLocation.latitude = location_gps.getLatitude() + "";
          sendLocation.longitude = location_gps.getLongitude() + "";
          LogUtil.i(TAG, ",onEventBusGPS: " + location_gps.getLatitude());

          if (IsNullOrEmpty.checkIsStringNotNull(sendLocation.latitude)
              && IsNullOrEmpty.checkIsStringNotNull(sendLocation.longitude)) {
            JSONObject object = new JSONObject();
            object.put("companyId", SPUtil.instance().getStringKey("driverId", ""));
            object.put("areaName", location_gps.getDistrict());
            object.put("cityName", location_gps.getCity());
            object.put("provName", location_gps.getProvince());
            object.put("lat", location_gps.getLatitude() + "");
            object.put("lng", location_gps.getLongitude() + "");
            object.put("address", location_gps.getAddress());
            object.put("mph", String.valueOf(location_gps.getSpeed()));
            object.put("direction", String.valueOf(location_gps.getBearing()));
            object.put("condition ", "");

          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override protected void initListener() {
    rcHeadImage.setOnClickListener(this);
    tvDriverPhone.setOnClickListener(this);
    llMessageCenter.setOnClickListener(this);
    rlvSetting.setOnClickListener(this);
    rlvHotLine.setOnClickListener(this);
    rlvOfficialWelfareGroup.setOnClickListener(this);
    rlvComplaintPhone.setOnClickListener(this);
    tvAuthStatus.setOnClickListener(this);
    tvAuthDescribe.setOnClickListener(this);
  }

  @Override public void onResume() {
    super.onResume();
    loadAppHomeInfoConfig();
    userDataModel.userDataRequest(driverId);
    msgCountModel.getMSGCount();
    // The loading state set here is reset with 0 in both profile callbacks. It is not reset by the
    // message count callbacks.
    LoadingUtils.getInstance().show(DriverMineFragment.this, 4);
  }

  /**
   * MainDriverFragment switches tabs with hide/show, which does not call onResume. Becoming
   * visible again therefore has to repeat the same refresh here.
   */
  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      loadAppHomeInfoConfig();
      msgCountModel.getMSGCount();
      userDataModel.userDataRequest(driverId);
      LoadingUtils.getInstance().show(DriverMineFragment.this, 4);
    }
  }

  @Override protected void getViewOnClick(int id) {
    if (id == R.id.rc_headImage_DriverMineFragment) {
      startActivity(new Intent(getActivity(), DriverPersonMsgActivity.class));
    } else if (id == R.id.tv_driverPhone_DriverMineFragment) {
      startActivity(new Intent(getActivity(), DriverPersonMsgActivity.class));
    } else if (id == R.id.tv_authDescribe_DriverMineFragment) {
      startActivity(new Intent(getActivity(), DriverPersonMsgActivity.class));
    } else if (id == R.id.ll_messageCenter_DriverMineFragment) {
      Intent intent = new Intent(getActivity(), LeftMenuActivity.class);
      intent.putExtra("titleName", getResources().getString(R.string.message_center));
      intent.putExtra("type", 3);
      intent.putExtra("driverId", driverId);
      startActivity(intent);
    } else if (id == R.id.rlv_setting_DriverMineFragment) {
      startActivity(new Intent(getActivity(), SettingActivity.class));
    } else if (id == R.id.rlv_hotLine_DriverMineFragment) {
      initCommonDialog();
    } else if(id == R.id.rlv_complaint_phone_DriverMineFragment){
      // The number comes from the TextView that loadAppHomeInfoConfig fills, so it follows the
      // last cached config. An empty value means none is configured, and a toast is shown instead
      // of dialing.
      String complaintHotline = tvComplaintPhoneNumber.getText().toString().trim();
      if (TextUtils.isEmpty(complaintHotline)) {
        Toast.makeText(getActivity(), "未配置投诉举报电话", Toast.LENGTH_SHORT).show();
        return;
      }
      // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
      // needed.
      Intent intent = new Intent(Intent.ACTION_DIAL);
      Uri data = Uri.parse("tel:" + complaintHotline);
      intent.setData(data);
      startActivity(intent);
    }else if(id == R.id.rlv_official_welfare_group_DriverMineFragment){
      startActivity(new Intent(getActivity(), OfficialWelfareGroupActivity.class));
    } else if (id == R.id.tv_authStatus_DriverMineFragment && driverVerifyStatus == 4) {
      Intent intent = new Intent(getActivity(), DriverAuthActivity.class);
      intent.putExtra("INTENT_verifyStatus", 4);
      startActivity(intent);
    }
  }

  /**
   * The dialog text uses the hyphenated form of the number, while the dial intent uses the
   * digit-only form. Change both together.
   */
  private void initCommonDialog() {
    CommonDialog dialog = new CommonDialog(getActivity(), "4006-556-256");
    dialog.show();
    dialog.setTitleText("拨打电话");
    dialog.setDismiss("取消", getResources().getColor(R.color.color_666666));
    dialog.setSure("呼叫");
    dialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
      @Override public void onClick(View v) {
        // Only the confirm button id from the affairs module dials; the cancel button does nothing
        // here.
        if (v.getId() == com.quabetor.ycgj.affairs.R.id.btn_stockOut) {
          Intent intent = new Intent(Intent.ACTION_DIAL);
          Uri data = Uri.parse("tel:" + "4006556256");
          intent.setData(data);
          startActivity(intent);
        }
      }
    });
  }
  /**
   * Reads the config that MainDriverFragment.saveAppHomeInfoConfig stores. Missing or unparsable
   * JSON leaves config null, which hides the welfare row and both dividers and clears the
   * complaint number.
   */
  private void loadAppHomeInfoConfig() {
    String json = SPUtil.instance().getStringKey("SP_APP_HOME_INFO_CONFIG", "");
    AppHomeInfoConfigResponseBean.BodyBean.ResponseBean config = null;
    if (!TextUtils.isEmpty(json)) {
      try {
        config = GsonUtil.GsonToBean(json, AppHomeInfoConfigResponseBean.BodyBean.ResponseBean.class);
      } catch (Exception ignored) {
      }
    }
    boolean shouldShowOfficialWelfareGroup = config != null && isEnabled(config.isShow);
    int visibility = shouldShowOfficialWelfareGroup ? View.VISIBLE : View.GONE;
    rlvOfficialWelfareGroup.setVisibility(visibility);
    officialWelfareGroupTopDivider.setVisibility(visibility);
    officialWelfareGroupBottomDivider.setVisibility(visibility);
    tvComplaintPhoneNumber.setText(config == null || config.complaintHotline == null ? "" : config.complaintHotline);
  }


  /**
   * "1", "true" and "yes" enable the row, with the last two ignoring case. Null or any other
   * value, for example "0" or "on", disables it.
   */
  private boolean isEnabled(String value) {
    return "1".equals(value) || "true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value);
  }
  /**
   * A null or empty path keeps the current avatar. Otherwise the relative path is appended to
   * Constants.Api_Image, with icon_head as the placeholder.
   */
  private void setMainLeftImage(String path) {
    if (!IsNullOrEmpty.checkIsStringNotNull(path)) return;
    ImgManager.glide(getActivity())
        .loadImageView(Constants.Api_Image + path, rcHeadImage, R.drawable.icon_head);
  }

  @Override public void updateDataSuccessInfo(BaseBean message) {

  }

  @Override public void updateDataFailedInfo(ApiException e) {

  }

  private int driverVerifyStatus = 0;

  /**
   * Views change only for code 1 with a non-null response; anything else keeps the previous
   * display. Statuses other than 2, 3 and 4 still store driverVerifyStatus and show tvAuthStatus,
   * but leave its text as it was.
   */
  @Override public void userDataInfo1SuccessInfo(UserData1Bean message) {
    LoadingUtils.getInstance().show(DriverMineFragment.this, 0);

    if (message.body.code == 1) {
      if (message.body.response == null) return;
      responseBean = message.body.response;

      setMainLeftImage(message.body.response.driverImg);

      driverVerifyStatus = message.body.response.verifyStatus;
      tvAuthStatus.setVisibility(View.VISIBLE);

      if (message.body.response.verifyStatus == 2) {
        String phone = message.body.response.phone;
        if (!TextUtils.isEmpty(phone)) {
          // Keeps the first 3 characters and everything from index 7, for example "12345678901"
          // becomes "123****8901".
          String startPhone = phone.substring(0, 3);
          String endPhone = phone.substring(7, phone.length());
          tvDriverPhone.setText(startPhone + "****" + endPhone);
        }
        tvAuthDescribe.setText("认证信息还在审核中，审核通过即可报价接单");
        tvAuthStatus.setText("认证中");
        tvAuthStatus.setBackgroundResource(R.drawable.bg_blue_20radius);
      } else if (message.body.response.verifyStatus == 3) {
        String phone = message.body.response.phone;
        if (!TextUtils.isEmpty(phone)) {
          String startPhone = phone.substring(0, 3);
          String endPhone = phone.substring(7, phone.length());
          tvAuthDescribe.setText(startPhone + "****" + endPhone);
        }
        tvDriverPhone.setText(message.body.response.userName);
        tvAuthStatus.setText("已认证");
        tvAuthStatus.setBackgroundResource(R.drawable.bg_atrovirens_20radius);
      } else if (message.body.response.verifyStatus == 4) {
        String phone = message.body.response.phone;
        if (!TextUtils.isEmpty(phone)) {
          String startPhone = phone.substring(0, 3);
          String endPhone = phone.substring(7, phone.length());
          tvDriverPhone.setText(startPhone + "****" + endPhone);
        }
        tvAuthDescribe.setText("认证信息未通过审核，请及时修改认证信息");
        tvAuthStatus.setText("认证失败");
        tvAuthStatus.setBackgroundResource(R.drawable.bg_red_20radius);
      }
    }
  }

  @Override public void userDataInfo1FailedInfo(ApiException exception) {
    LoadingUtils.getInstance().show(DriverMineFragment.this, 0);
  }

  /**
   * Only the message count request is handled, and its body is cast to MsgCountResponseBean. A
   * count of 0 or less hides the badge, and counts above 99 show "99+", for example 150 shows
   * "99+" and 7 shows "7".
   */
  @Override public void successInfo(int requestId, Response response) {
    int unReadTotal;
    if (requestId == msgCountModel.requestId) {
      unReadTotal = ((MsgCountResponseBean) response.body()).body.response.unReadTotal;
      if (unReadTotal > 0) {
        tvMessageNumber.setVisibility(View.VISIBLE);
        if (unReadTotal > 99) {
          tvMessageNumber.setText("99+");
        } else {
          tvMessageNumber.setText("" + unReadTotal);
        }
      } else {
        tvMessageNumber.setVisibility(View.GONE);
      }
    }
  }

  @Override public void failedInfo(int requestId, ApiException e) {

  }
}
