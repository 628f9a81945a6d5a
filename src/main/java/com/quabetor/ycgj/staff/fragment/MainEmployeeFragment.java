package com.quabetor.ycgj.staff.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quabetor.ycgj.affairs.base.BaseFragment;
import com.quabetor.ycgj.affairs.beans.responsebeans.MsgCountResponseBean;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusMessageCountUpdate;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusSwitchEmployee;
import com.quabetor.ycgj.affairs.fragment.MessageCenterFragment;
import com.quabetor.ycgj.affairs.model.MsgCountModel;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.staff.R;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bottom-tab host for the employee side: tasks, message center and mine. It also shows the
 * unread-message badge.
 */
@Route(path = "/componentEmployee/MainEmployeeFragment")
public class MainEmployeeFragment extends BaseFragment implements BaseMVCModel.BaseInfoHint {

    private LinearLayout llBottomItem1;
    private LinearLayout llBottomItem2;
    private LinearLayout llBottomItem3;

    /**
     * The three tabs are built once in the constructor and reused, so switching keeps their state.
     * fragment always points at the tab currently shown.
     */
    private BaseFragment taskMainFragment;
    private BaseFragment messageCenterFragment;
    private BaseFragment mineFragment;
    private Fragment fragment;


    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_layout_main_employee;
    }

    private TextView tvMessageNumber;

    /**
     * The model calls back into this fragment. Its requestId tells its reply apart in successInfo.
     */
    private MsgCountModel msgCountModel = new MsgCountModel(this);

    public MainEmployeeFragment() {
        taskMainFragment = new TaskMainFragment();
        messageCenterFragment = new MessageCenterFragment();
        mineFragment = new MineFragment();
    }

    @Override
    protected void initView(View view) {

        llBottomItem1 = (LinearLayout) view.findViewById(R.id.llItem1_LogisticsBossFragment);
        llBottomItem2 = (LinearLayout) view.findViewById(R.id.llItem2_LogisticsBossFragment);
        llBottomItem3 = (LinearLayout) view.findViewById(R.id.llItem3_LogisticsBossFragment);

        tvMessageNumber =
                (TextView) view.findViewById(R.id.tv_messageNumber_LogisticsBossFragment);
    }

    @Override
    protected void initData() {

        // The task tab is shown first. fragment must point to it so the first cutFragment hides
        // it.
        fragment = taskMainFragment;
        // Tabs go into the activity's fragment manager, not the child manager.
        // commitAllowingStateLoss lets this run after state is saved, but the change is not kept
        // on restore.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.contentFrame_LogisticsBossFragment, taskMainFragment)
                .commitAllowingStateLoss();

        switchBottomIcon(llBottomItem1);
    }

    /**
     * The badge count is requested again on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        //请求消息数量
        msgCountModel.getMSGCount();
    }

    @Override
    protected void initListener() {

        llBottomItem1.setOnClickListener(this);
        llBottomItem2.setOnClickListener(this);
        llBottomItem3.setOnClickListener(this);
    }

    @Override
    protected void getViewOnClick(int viewId) {

        if (viewId == R.id.llItem1_LogisticsBossFragment) {
            cutFragment(fragment, taskMainFragment);
            switchBottomIcon(llBottomItem1);
        } else if (viewId == R.id.llItem2_LogisticsBossFragment) {
            cutFragment(fragment, messageCenterFragment);
            switchBottomIcon(llBottomItem2);
        } else if (viewId == R.id.llItem3_LogisticsBossFragment) {
            cutFragment(fragment, mineFragment);
            switchBottomIcon(llBottomItem3);
        }
    }

    /**
     * All three items are cleared before one is selected, so exactly one stays highlighted.
     */
    public void switchBottomIcon(View bottomItem) {

        //重置
        llBottomItem1.setSelected(false);
        llBottomItem2.setSelected(false);
        llBottomItem3.setSelected(false);

        //状态为选中
        bottomItem.setSelected(true);
    }

    /**
     * 切换fragment   隐藏一个显示一个
     */
    public void cutFragment(Fragment currentFragment, Fragment targetFragment) {

        //如果fragment页面不同的话，才替换
        if (targetFragment != currentFragment) {
            // fragment is updated before commit. A target not yet added is added to the same
            // container, an added one is shown, and the current tab is only hidden, never removed.
            FragmentTransaction transaction =
                    getActivity().getSupportFragmentManager().beginTransaction();
            fragment = targetFragment;
            //未添加过则添加，否则直接显示
            if (!targetFragment.isAdded()) {
                transaction.hide(currentFragment)
                        .add(R.id.contentFrame_LogisticsBossFragment, targetFragment)
                        .commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment).show(targetFragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void failedInfo(int requestId, ApiException errorMessage) {
    }

    @Override
    public void successInfo(int requestId, Response response) {

        // Only the message-count reply is handled. On failure the badge keeps its last state.
        if (requestId == msgCountModel.requestId) {

            int unReadTotal = ((MsgCountResponseBean) response.body()).body.response.unReadTotal;

            // Counts above 99 show "99+", so 150 gives "99+" and 7 gives "7". A count of zero or
            // less hides the badge.
            if (unReadTotal > 0) {
                if (unReadTotal > 99) {
                    tvMessageNumber.setVisibility(View.VISIBLE);
                    tvMessageNumber.setText("99+");
                } else {
                    tvMessageNumber.setVisibility(View.VISIBLE);
                    tvMessageNumber.setText(unReadTotal + "");
                }
            } else {
                tvMessageNumber.setVisibility(View.GONE);
                tvMessageNumber.setText("");
            }
        }


    }

    /**
     * Status 1 switches to tasks and 2 to messages. Any other value does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusSwitchEmployee employee) {
        if (employee.status == 1) {
            cutFragment(fragment, taskMainFragment);
        } else if (employee.status == 2) {
            cutFragment(fragment, messageCenterFragment);
        }

    }

    /**
     * The event carries no count. It triggers a fresh request instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusMessageCountUpdate update) {

        LogUtil.d("EventBusMessageCountUpdate","EventBusMessageCountUpdate");

        msgCountModel.getMSGCount();

    }
}
