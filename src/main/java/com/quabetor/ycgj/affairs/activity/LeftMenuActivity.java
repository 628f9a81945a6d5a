/*
 * Hosts a content fragment under a custom title bar, configured from intent extras. initView wires
 * the title bar listeners, and initData reads "type" and, for 3, adds a MessageCenterFragment with
 * its own title hidden while enabling the bar's read-all text and two-tab switch. Tab taps are
 * broadcast over EventBus as EventBusMessageBean 1 or 2. onNewIntent with "typeTop" 1 either
 * resets to the left tab or builds the same message setup, and EventBusUpdateBtn events show or
 * hide the right text.
 */
package com.quabetor.ycgj.affairs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusMessageBean;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusMessageCountUpdate;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusUpdateBtn;
import com.quabetor.ycgj.affairs.fragment.MessageCenterFragment;
import com.quabetor.ycgj.affairs.views.TitleBarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeftMenuActivity extends BaseActivity {

    /**
     * Null for any type other than 3, so initData adds nothing to the content frame until
     * onNewIntent creates it.
     */
    private Fragment fragment;
    private TitleBarView titleBar;
    /**
     * Read by the listeners when clicked, not when they are registered, so later changes in
     * initData or onNewIntent take effect.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_left_menu;
    }

    @Override
    protected void initView() {
        initTitleBar();
    }

    /**
     * 通知页面TITLEBAR
     */
    private void initTitleBar() {
        String titleName = getIntent().getStringExtra("titleName");
        titleBar = (TitleBarView) getViewById(view, R.id.custom_title_bar);
        titleBar.setTitleContent(titleName);
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Before closing, asks the main screen and MessageCenterFragment to refresh unread
                // counts, but only in the message setup.
                if (type == 3 && fragment instanceof MessageCenterFragment) {
                    //发通知，主界面未读图标和MessageCenterFragment未读数据界面显示
                    EventBus.getDefault().post(new EventBusMessageCountUpdate());
                }
                finish();
            }
        });
        titleBar.setOnButtonClickListener(new TitleBarView.OnRightButtonClickListener() {
            @Override
            public void onRightButtonClick(View view) {
                if (type == 3 && fragment instanceof MessageCenterFragment) {// 通知页面全部已读
                    ((MessageCenterFragment) fragment).readAllMsg();
                }
            }
        });
        // Left tab: style -2, read-all visible, message 1; right tab: style -1, read-all hidden,
        // message 2. The position argument is ignored; the tapped view's id decides.
        titleBar.setOnButtonClickListener(new TitleBarView.OnSwitchLayoutClickListener() {
            @Override
            public void onSwitchLayoutButtonClick(View v, int position) {
                int id = v.getId();
                if (id == R.id.title_switch_left) {
                    titleBar.setSwitchStyle(-2);
                    titleBar.setRightTextVisible(true);
                    EventBus.getDefault().post(new EventBusMessageBean(1));
                } else if (id == R.id.title_switch_right) {
                    titleBar.setSwitchStyle(-1);
                    titleBar.setRightTextVisible(false);
                    EventBus.getDefault().post(new EventBusMessageBean(2));
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Defaults to 1 when absent, which leaves fragment null.
        type = getIntent().getIntExtra("type", 1);
        if (type == 3) {
            fragment = new MessageCenterFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("hideTitle", true);
            fragment.setArguments(bundle);

            titleBar.setRightText("全部已读");
            titleBar.setLeftTextVisible(true);
            titleBar.setRightTextVisible(true);
            titleBar.setSwitchLayoutVisible(true);
        }
        // commitAllowingStateLoss lets the add go ahead even after the activity state was saved,
        // at the cost of the change possibly being lost on restore.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_LeftMenuContent_LeftMenuActivity, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int typeTop = intent.getIntExtra("typeTop", 0);
        // A missing typeTop reads as 0, so only an explicit 1 changes anything.
        if (typeTop != 1) return;

        // Messages are already shown: return to the left tab exactly as a left-tab tap would,
        // without adding a second fragment.
        if (fragment != null) {
            titleBar.setSwitchStyle(-2);
            titleBar.setRightTextVisible(true);
            EventBus.getDefault().post(new EventBusMessageBean(1));
            return;
        }

        // Mirrors the type 3 setup in initData so the listeners' checks on type and fragment pass
        // afterwards.
        type = 3;
        fragment = new MessageCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("hideTitle", true);
        fragment.setArguments(bundle);
        titleBar.setRightText("全部已读");
        titleBar.setLeftTextVisible(true);
        titleBar.setRightTextVisible(true);
        titleBar.setSwitchLayoutVisible(true);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_LeftMenuContent_LeftMenuActivity, fragment)
                .commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUpdateBtn event) {
        // Status 1 shows the right text; any other value hides it.
        if (event.status == 1) {//刷新右上角按钮
            titleBar.setRightTextVisible(true);
        } else {
            titleBar.setRightTextVisible(false);
        }
    }

    @Override
    protected void getViewOnClick(int viewId) {

    }
}
