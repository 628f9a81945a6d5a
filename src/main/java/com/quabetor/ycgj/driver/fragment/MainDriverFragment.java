package com.quabetor.ycgj.driver.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quabetor.ycgj.affairs.base.BaseFragment;
import com.quabetor.ycgj.affairs.beans.responsebeans.AppHomeInfoConfigResponseBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.WaitConfirmListCountResponseBean;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusConfirmAcceptOrderListBean;
import com.quabetor.ycgj.affairs.model.AppHomeInfoConfigModel;
import com.quabetor.ycgj.affairs.model.WaitConfirmListCountModel;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.GsonUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.driver.R;
import com.quabetor.ycgj.driver.eventbusbeans.EventBusToBid;
import com.quabetor.ycgj.driver.eventbusbeans.EventBusToOrderDetailstBean;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bottom-tab host that keeps one instance of each child fragment. Tabs are switched with
 * hide/show, so each child keeps its state across switches.
 */
@Route(path = "/componentDriver/MainDriverFragment")
public class MainDriverFragment extends BaseFragment implements BaseMVCModel.BaseInfoHint{

  private LinearLayout llBottomItem1, llBottomItem2, llBottomItem4;
  private TextView tvMyWaybillBadge;
  /**
   * Tracks the child currently shown; cutFragment hides this one before showing the target.
   */
  private Fragment fragment;
  private int myWaybillBadgeCount = 0;
  private final WaitConfirmListCountModel waitConfirmListCountModel = new WaitConfirmListCountModel(this);
  private final AppHomeInfoConfigModel appHomeInfoConfigModel = new AppHomeInfoConfigModel(this);
  private BaseFragment acceptOrderFragment = new AcceptOrderFragment();
  private BaseFragment myWaybillFragment = new MyWaybillFragment2();
  private BaseFragment mineFragment = new DriverMineFragment();

  @Override protected int getFragmentLayoutId() {
    return R.layout.fragment_layout_main_driver;
  }

  @Override protected void initView(View view) {
    llBottomItem1 = view.findViewById(R.id.llItem1_MainDriverFragment);
    llBottomItem2 = view.findViewById(R.id.llItem2_MainDriverFragment);
    llBottomItem4 = view.findViewById(R.id.llItem4_MainDriverFragment);
    tvMyWaybillBadge = view.findViewById(R.id.tv_my_waybill_badge_MainDriverFragment);
  }

  @Override protected void initData() {
    fragment = acceptOrderFragment;
    // Goes through the activity's FragmentManager, with the container in this fragment's layout.
    // commitAllowingStateLoss avoids an IllegalStateException after the state is saved, but such a
    // change may be lost on restore.
    getActivity().getSupportFragmentManager()
        .beginTransaction()
        .add(R.id.contentFrame_MainDriverFragment, acceptOrderFragment)
        .commitAllowingStateLoss();
    switchBottomIcon(llBottomItem1);
  }

  /**
   * Both requests run on every resume. The config result is only cached here, for
   * DriverMineFragment to read.
   */
  @Override public void onResume() {
    super.onResume();
    requestMyWaybillBadgeCount();
    requestAppHomeInfoConfig();
  }

  @Override protected void initListener() {
    llBottomItem4.setOnClickListener(this);
    llBottomItem1.setOnClickListener(this);
    llBottomItem2.setOnClickListener(this);
  }

  @Override protected void getViewOnClick(int id) {
    if (id == R.id.llItem1_MainDriverFragment) {
      cutFragment(fragment, acceptOrderFragment);
      switchBottomIcon(llBottomItem1);

    } else if (id == R.id.llItem2_MainDriverFragment) {
      cutFragment(fragment, myWaybillFragment);
      switchBottomIcon(llBottomItem2);
    } else if (id == R.id.llItem4_MainDriverFragment) {
      cutFragment(fragment, mineFragment);
      switchBottomIcon(llBottomItem4);
    }
  }

  /**
   * Bus events reuse the click handler so that the selected icon and the badge stay consistent
   * with the shown child.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(EventBusToBid message) {

    getViewOnClick(R.id.llItem1_MainDriverFragment);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(EventBusToOrderDetailstBean message) {
    getViewOnClick(R.id.llItem2_MainDriverFragment);
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(EventBusConfirmAcceptOrderListBean message) {
    getViewOnClick(R.id.llItem2_MainDriverFragment);
  }

  /**
   * All three tabs are cleared before one is selected. The badge is hidden while the waybill tab
   * is selected.
   */
  public void switchBottomIcon(View view) {
    llBottomItem4.setSelected(false);
    llBottomItem1.setSelected(false);
    llBottomItem2.setSelected(false);

    view.setSelected(true);
    updateMyWaybillBadge(view != llBottomItem2);
  }

  private void requestMyWaybillBadgeCount() {
    waitConfirmListCountModel.getWaitConfirmListCount();
  }

  private void requestAppHomeInfoConfig() {
    appHomeInfoConfigModel.getAppHomeInfoConfig();
  }

  /**
   * Negative counts are clamped to 0. Visibility comes from the current selection, so a result
   * arriving while the waybill tab is open keeps the badge hidden.
   */
  private void updateMyWaybillBadgeCount(int count) {
    myWaybillBadgeCount = Math.max(count, 0);
    updateMyWaybillBadge(!llBottomItem2.isSelected());
  }

  private void updateMyWaybillBadge(boolean visible) {
    if (!visible || myWaybillBadgeCount <= 0) {
      tvMyWaybillBadge.setVisibility(View.GONE);
      return;
    }
    tvMyWaybillBadge.setVisibility(View.VISIBLE);
    // Counts above 9 show "9+", for example 12 shows "9+" and 3 shows "3".
    tvMyWaybillBadge.setText(myWaybillBadgeCount > 9 ? "9+" : String.valueOf(myWaybillBadgeCount));
  }

  /**
   * Null bodies are ignored, and failedInfo does nothing, so a failed request leaves the badge and
   * the cached config as they were.
   */
  @Override public void successInfo(int requestId, Response response) {
    if (response == null || response.body() == null) {
      return;
    }
    if (requestId == waitConfirmListCountModel.requestId) {
      WaitConfirmListCountResponseBean responseBean = (WaitConfirmListCountResponseBean) response.body();
      if (responseBean.body == null || responseBean.body.response == null) {
        return;
      }
      updateMyWaybillBadgeCount(responseBean.body.response.waitConfirmListCount);
    } else if (requestId == appHomeInfoConfigModel.requestId) {
      AppHomeInfoConfigResponseBean responseBean = (AppHomeInfoConfigResponseBean) response.body();
      if (responseBean.body == null || responseBean.body.response == null) {
        return;
      }
      saveAppHomeInfoConfig(responseBean.body.response);
    }
  }

  @Override public void failedInfo(int requestId, ApiException e) {
  }

  private void saveAppHomeInfoConfig(AppHomeInfoConfigResponseBean.BodyBean.ResponseBean config) {
    // Stored as JSON under the key read by DriverMineFragment.loadAppHomeInfoConfig; both places
    // must use the same key.
    SPUtil.instance().setStringKey("SP_APP_HOME_INFO_CONFIG", GsonUtil.GsonString(config));
  }

  /**
   * Returns early when the target is already shown. A target is added on its first visit and only
   * shown after that; fragment is updated before the commit.
   */
  public void cutFragment(Fragment from, Fragment targetFragment) {
    if (targetFragment == from) return;
    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
    fragment = targetFragment;
    if (!targetFragment.isAdded()) {
      transaction.hide(from)
          .add(R.id.contentFrame_MainDriverFragment, targetFragment)
          .commitAllowingStateLoss();
    } else {
      transaction.hide(from).show(targetFragment).commitAllowingStateLoss();
    }
  }
}
