/*
 * Hosts the task screen's three tabs, each backed by its own child fragment, and swaps them by
 * hiding the visible one and adding or showing the chosen one in the ll_taskContent_TaskFragment
 * container through the activity's fragment manager. The field fragment records which child is
 * visible, so each tab click goes through cutFragment and is paired with btnStyleSwitch to recolor
 * the tab headers. initView must run before initData and initListener, because both use the views
 * and child fragments it creates. Main-thread EventBus handlers update the tab counts and the hint
 * line; TaskProcessFragment posts the type 2 count after each list load.
 */
package com.quabetor.ycgj.staff.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quabetor.ycgj.affairs.activity.FullScreenTipActivity;
import com.quabetor.ycgj.affairs.activity.FullScreenTipListActivity;
import com.quabetor.ycgj.affairs.base.BaseFragment;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.eventbusbeans.EventbusTaskHint;
import com.quabetor.ycgj.affairs.eventbusbeans.EventbusTaskStatistics;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.staff.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页任务查找
 */
public class TaskMainFragment extends BaseFragment {


    /**
     * Tab keys understood only by btnStyleSwitch; any other value matches no case and leaves every
     * header color unchanged.
     */
    private static final int TAB_TO_BE_CONFIRMED = 1;
    private static final int TAB_IN_TRANSIT = 2;
    private static final int TAB_FINISHED = 3;
    private TitleBarView titleBar;

    /**
     * The three children are created once in initView and reused, so switching tabs keeps their
     * state instead of rebuilding them.
     */
    private TaskConfirmFragment confirmedFragment;
    private TaskProcessFragment processFragment;

    private TextView tvTaskHint, tvToBeConfirmedText, tvOffTheStocksText,
            tvUnderwayText, tvToBeConfirmed, tvOffTheStocks, tvUnderway;
    private LinearLayout llToBeConfirmed, llOffTheStocks, llUnderway;
    private ImageView ivToBeConfirmed, ivOffTheStocks, ivUnderway;
    /**
     * The child currently shown; cutFragment hides this one and replaces it with the incoming
     * child, so it must always name the visible child or the wrong fragment gets hidden.
     */
    private Fragment fragment;
    private TaskAlreadyFinishFragment taskAlreadyFinishFragment;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_task;
    }

    /**
     * 初始化TitleBar
     */
    private void initTitleBar(View view) {
        // Sets up a title with only the right-hand image active; the left icon, left text and
        // corner mark are all hidden.
        titleBar = (TitleBarView) getViewById(view, R.id.custom_title_bar);
        titleBar.setTitleContent(getResources().getString(R.string.task));
        titleBar.setLeftImage(TitleBarView.LEFT_ICON_PERSON);
        titleBar.setLeftIconVisible(false);
        titleBar.setRightCornerMark(false);
        titleBar.setLeftTextVisible(false);
        titleBar.setTitleRightImageVisible(true);
        // The right image asks for confirmation before reopening the operation guide list.
        titleBar.setTitleRightImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog commonDialog = new CommonDialog(getMyActivity(), "确定要开启操作引导？");
                commonDialog.show();
                commonDialog.setDismiss("取消");
                commonDialog.setSure("确定");
                commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a click on the view with id btn_stockOut from the affairs module's
                        // resources opens the guide list; any other button just lets the dialog
                        // handle itself.
                        if (v.getId() == com.quabetor.ycgj.affairs.R.id.btn_stockOut) {
                            startActivity(new Intent(getMyActivity(), FullScreenTipListActivity.class));
                        }
                    }
                });
            }
        });
    }


    @Override
    protected void initView(View view) {
        // The title bar is set up first; the child fragments and header views follow, and initData
        // and initListener depend on all of them being assigned here.
        initTitleBar(view);
        confirmedFragment = new TaskConfirmFragment();
        processFragment = new TaskProcessFragment();
        taskAlreadyFinishFragment = new TaskAlreadyFinishFragment();

        tvTaskHint = (TextView) getViewById(view, R.id.tv_taskHint_TaskFragment);

        llToBeConfirmed = (LinearLayout) getViewById(view, R.id.ll_toBeConfirmed_TaskFragment);
        ivToBeConfirmed = (ImageView) getViewById(view, R.id.iv_toBeConfirmed_TaskFragment);
        tvToBeConfirmed = (TextView) getViewById(view, R.id.tv_toBeConfirmed_TaskFragment);
        tvToBeConfirmedText = (TextView) getViewById(view, R.id.tv_toBeConfirmedText_TaskFragment);

        llOffTheStocks = (LinearLayout) getViewById(view, R.id.ll_offTheStocks_TaskFragment);
        ivOffTheStocks = (ImageView) getViewById(view, R.id.iv_offTheStocks_TaskFragment);
        tvOffTheStocks = (TextView) getViewById(view, R.id.tv_offTheStocks_TaskFragment);
        tvOffTheStocksText = (TextView) getViewById(view, R.id.tv_offTheStocksText_TaskFragment);

        llUnderway = (LinearLayout) getViewById(view, R.id.ll_underway_TaskFragment);
        ivUnderway = (ImageView) getViewById(view, R.id.iv_underway_TaskFragment);
        tvUnderway = (TextView) getViewById(view, R.id.tv_underway_TaskFragment);
        tvUnderwayText = (TextView) getViewById(view, R.id.tv_underwayText_TaskFragment);
        // The finished-tab count view stays hidden; the type 3 statistics handler also hides it
        // again whenever it updates the number.
        tvUnderway.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // 操作引导列表页
        boolean showTipList = SPUtil.instance().getBooleanKey("SP_TIP_LIST_FIRST", true);
        // Both flags default to true when never stored, so on a fresh install both guide screens
        // are started, the plain guide last.
        if (showTipList) {
            startActivity(new Intent(getMyActivity(), FullScreenTipListActivity.class));
        }
        // 操作引导页
        boolean first = SPUtil.instance().getBooleanKey("SP_TIP_FIRST", true);
        if (first) {
            startActivity(new Intent(getMyActivity(), FullScreenTipActivity.class));
        }


        // The first tab is highlighted to match the child that the following transactions leave
        // visible.
        btnStyleSwitch(TAB_TO_BE_CONFIRMED);

        // Trace: the assignment makes fragment the confirm child, then cutFragment sees a
        // different incoming child, sets fragment to processFragment and commits hide(confirm)
        // plus add(process). The result is that the process child is already added, hidden, before
        // the user first opens it.
        cutFragment(fragment = confirmedFragment, processFragment);
        // Resets the tracker, which cutFragment just moved to processFragment; without this the
        // next tab click would hide the process child instead of the confirm child.
        fragment = confirmedFragment;
        // Adds the confirm child, hides the process child and shows the confirm child in one
        // commit; commitAllowingStateLoss lets it go through even after state has been saved, at
        // the cost of the change being lost if that state is restored.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.ll_taskContent_TaskFragment, confirmedFragment).hide(processFragment).show(confirmedFragment)
                .commitAllowingStateLoss();
    }


    @Override
    protected void initListener() {
        // Clicks are routed to this fragment, whose getViewOnClick receives the clicked view's id.
        tvTaskHint.setOnClickListener(this);

        llToBeConfirmed.setOnClickListener(this);
        llOffTheStocks.setOnClickListener(this);
        llUnderway.setOnClickListener(this);
    }


    @Override
    protected void getViewOnClick(int viewIds) {
        // Each tab case switches the child first and then recolors the headers, so the highlight
        // always follows the fragment actually shown.
        switch (viewIds) {
            //任务提示
            case R.id.tv_taskHint_TaskFragment:

                break;
            //待确认
            case R.id.ll_toBeConfirmed_TaskFragment:
                cutFragment(fragment, confirmedFragment);
                btnStyleSwitch(TAB_TO_BE_CONFIRMED);
                break;
            //在途运输
            case R.id.ll_offTheStocks_TaskFragment:
                // The offTheStocks header opens the process child and uses the in-transit
                // highlight.
                cutFragment(fragment, processFragment);
                btnStyleSwitch(TAB_IN_TRANSIT);
                break;
            //已完成
            case R.id.ll_underway_TaskFragment:
                // The underway header opens the finished-tasks child and uses the finished
                // highlight.
                cutFragment(fragment, taskAlreadyFinishFragment);
                btnStyleSwitch(TAB_FINISHED);
                break;

        }
    }


    /**
     * For the chosen tab, its image background and both text views are set to color_3E76FF; the
     * other two tabs get a color_FFFFFF image and color_333333 text.
     */
    private void btnStyleSwitch(int flag) {
        switch (flag) {
            case TAB_TO_BE_CONFIRMED:
                ivToBeConfirmed.setBackgroundResource(R.color.color_3E76FF);
                tvToBeConfirmed.setTextColor(getResources().getColor(R.color.color_3E76FF));
                tvToBeConfirmedText.setTextColor(getResources().getColor(R.color.color_3E76FF));

                ivOffTheStocks.setBackgroundResource(R.color.color_FFFFFF);
                tvOffTheStocks.setTextColor(getResources().getColor(R.color.color_333333));
                tvOffTheStocksText.setTextColor(getResources().getColor(R.color.color_333333));

                ivUnderway.setBackgroundResource(R.color.color_FFFFFF);
                tvUnderwayText.setTextColor(getResources().getColor(R.color.color_333333));
                tvUnderway.setTextColor(getResources().getColor(R.color.color_333333));
                break;
            case TAB_IN_TRANSIT:
                ivToBeConfirmed.setBackgroundResource(R.color.color_FFFFFF);
                tvToBeConfirmed.setTextColor(getResources().getColor(R.color.color_333333));
                tvToBeConfirmedText.setTextColor(getResources().getColor(R.color.color_333333));

                ivOffTheStocks.setBackgroundResource(R.color.color_3E76FF);
                tvOffTheStocks.setTextColor(getResources().getColor(R.color.color_3E76FF));
                tvOffTheStocksText.setTextColor(getResources().getColor(R.color.color_3E76FF));

                ivUnderway.setBackgroundResource(R.color.color_FFFFFF);
                tvUnderwayText.setTextColor(getResources().getColor(R.color.color_333333));
                tvUnderway.setTextColor(getResources().getColor(R.color.color_333333));

                break;
            case TAB_FINISHED:
                ivToBeConfirmed.setBackgroundResource(R.color.color_FFFFFF);
                tvToBeConfirmed.setTextColor(getResources().getColor(R.color.color_333333));
                tvToBeConfirmedText.setTextColor(getResources().getColor(R.color.color_333333));

                ivOffTheStocks.setBackgroundResource(R.color.color_FFFFFF);
                tvOffTheStocks.setTextColor(getResources().getColor(R.color.color_333333));
                tvOffTheStocksText.setTextColor(getResources().getColor(R.color.color_333333));

                ivUnderway.setBackgroundResource(R.color.color_3E76FF);
                tvUnderwayText.setTextColor(getResources().getColor(R.color.color_3E76FF));
                tvUnderway.setTextColor(getResources().getColor(R.color.color_3E76FF));

                break;

        }
    }


    public void cutFragment(Fragment fragmentNowing, Fragment icomingFragment) {
        // Clicking the already visible tab is a no-op, so no empty transaction is committed.
        if (icomingFragment != fragmentNowing) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // The tracker is updated before the commit, so it names the incoming child even though
            // the transaction is applied later.
            fragment = icomingFragment;
            // The first visit adds the child to the container, and later visits only show it
            // again; adding an already added fragment a second time is rejected by the fragment
            // manager.
            if (!icomingFragment.isAdded()) {
                transaction.hide(fragmentNowing).add(R.id.ll_taskContent_TaskFragment, icomingFragment).commitAllowingStateLoss();
            } else {
                transaction.hide(fragmentNowing).show(icomingFragment).commitAllowingStateLoss();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventbusTaskHint eventbusTaskHint) {
        // A hide event hides the hint regardless of its content.
        if (eventbusTaskHint.isShow()) {
            tvTaskHint.setVisibility(View.VISIBLE);
            // An empty content string keeps whatever text the hint showed before and only changes
            // its visibility.
            if (!TextUtils.isEmpty(eventbusTaskHint.getContent())) {
                tvTaskHint.setText(eventbusTaskHint.getContent());
            }
        } else {
            tvTaskHint.setVisibility(View.GONE);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventbusTaskStatistics eventbusTaskStatistics) {
        // Type 1 sets the to-be-confirmed count and also toggles the hint: a count of 0 or less
        // hides it, while 1 or more shows it with its current text.
        if (eventbusTaskStatistics.getType() == 1) {
            tvToBeConfirmed.setText(String.valueOf(eventbusTaskStatistics.getNumber()));
            if (eventbusTaskStatistics.getNumber() <= 0) {
                tvTaskHint.setVisibility(View.GONE);
            } else {
                tvTaskHint.setVisibility(View.VISIBLE);
            }
        } else if (eventbusTaskStatistics.getType() == 2) {
            // Type 2 is what TaskProcessFragment posts, carrying the size of its loaded list or 0
            // after a failed load.
            tvOffTheStocks.setText(String.valueOf(eventbusTaskStatistics.getNumber()));
        } else if (eventbusTaskStatistics.getType() == 3) {
            // The number is still written to the hidden view, so it is in place if the view is
            // ever made visible.
            tvUnderway.setVisibility(View.GONE);
            tvUnderway.setText(String.valueOf(eventbusTaskStatistics.getNumber()));
        }

    }
}
