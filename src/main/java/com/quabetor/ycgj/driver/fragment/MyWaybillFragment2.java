/*
 * A waybill screen with three tabs (承运中, 待接单, 已完成), each backed by one child fragment shown in a
 * shared container through the activity's fragment manager. initView looks up the views, and
 * initData labels the tabs and adds the 待接单 list as the first visible child. A tab click goes
 * through getViewOnClick to cutFragment, which hides the current child and adds or shows the
 * target, and then to selectTitle, which restyles the tab labels. The field fragment tracks the
 * visible child and is shared by these methods and by onHiddenChanged. Event bus messages either
 * force the 待接单 tab or update a count badge capped at "9+".
 */
package com.quabetor.ycgj.driver.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quabetor.ycgj.affairs.base.BaseFragment;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusConfirmAcceptOrderListBean;
import com.quabetor.ycgj.driver.R;
import com.quabetor.ycgj.driver.eventbusbeans.EventBusConfirmAcceptOrderCountBean;
import com.quabetor.ycgj.driver.eventbusbeans.EventBusToOrderDetailstBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的运单
 */
public class MyWaybillFragment2 extends BaseFragment {
    private static final String TAG = "MyWaybillFragment2";

    private TextView tvSwitchRightThree;
    private TextView tvConfirmAcceptOrderCount;
    private TextView tvIndicatorRightThree;

    private TextView tvSwitchLeft;
    private TextView tvIndicatorLeft;

    private TextView tvSwitchRight;
    private TextView tvIndicatorRight;

    private ImageView ivTitleRightIcon;
    private ImageView ivTitleRightMoreMark;

    /**
     * The three children are created once per parent instance; cutFragment compares by identity,
     * so every switch must reuse these exact objects for show/hide to find them again.
     */
    private BaseFragment orderCarrieringFragment = new OrderCarrieringFragment();
    private BaseFragment confirmAcceptOrderListFragment = new ConfirmAcceptOrderListFragment();
    private BaseFragment orderCompleteFragment = new OrderCompleteFragment();

    /**
     * Currently visible child; null until initData runs, which is why onHiddenChanged checks it.
     */
    private Fragment fragment;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_my_waybill2;
    }

    @Override
    protected void initView(View view) {
        tvSwitchRightThree = view.findViewById(R.id.tv_switchRight_three_include);
        tvConfirmAcceptOrderCount = view.findViewById(R.id.tv_confirm_accept_order_count);
        tvIndicatorRightThree = view.findViewById(R.id.tv_indicatorRight_three_include);

        tvSwitchLeft = view.findViewById(R.id.tv_switchLeft_include);
        tvIndicatorLeft = view.findViewById(R.id.tv_indicatorLeft_include);
        tvSwitchRight = view.findViewById(R.id.tv_switchRight_include);
        tvIndicatorRight = view.findViewById(R.id.tv_indicatorRight_include);


        ivTitleRightIcon = view.findViewById(R.id.iv_titleRight_icon);
        ivTitleRightMoreMark= view.findViewById(R.id.iv_titleRight_moreMark);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the "shown again" transition is forwarded, so the visible child can react when this
        // parent reappears; hiding is not forwarded.
        if (!hidden && fragment!=null){
            fragment.onHiddenChanged(hidden);
        }
    }

    @Override
    protected void initData() {
        tvSwitchLeft.setText("承运中");
        tvSwitchRightThree.setText("待接单");
        tvSwitchRight.setText("已完成");

        ivTitleRightIcon.setVisibility(View.VISIBLE);
        ivTitleRightMoreMark.setVisibility(View.VISIBLE);


        // Set before the first transaction so the first tab click has a fragment to hide.
        fragment = confirmAcceptOrderListFragment;

        // Transactions use the activity's fragment manager rather than a child manager, so the
        // container id must be findable in the activity's view tree; commitAllowingStateLoss lets
        // the commit go through even after state was saved, at the cost of it not being restored.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.contentFrame_MyWaybillFragment2, confirmAcceptOrderListFragment).commitAllowingStateLoss();

        // Tab numbers used by selectTitle: 1 = 待接单, 2 = 承运中, 3 = 已完成.
        selectTitle(1);
    }

    @Override
    protected void initListener() {
        tvSwitchLeft.setOnClickListener(this);
        tvSwitchRight.setOnClickListener(this);

        tvSwitchRightThree.setOnClickListener(this);

        ivTitleRightIcon.setOnClickListener(this);

        ivTitleRightMoreMark.setOnClickListener(this);
    }

    @Override
    protected void getViewOnClick(int i) {
        // The two title icons also have this fragment as their click listener, but no branch
        // matches their ids, so their clicks do nothing here.
        if (i == R.id.tv_switchLeft_include) {//承运中
            cutFragment(fragment,orderCarrieringFragment);
            selectTitle(2);
        } else if (i == R.id.tv_switchRight_include) {//已完成
            cutFragment(fragment,orderCompleteFragment);
            selectTitle(3);
        } else if (i == R.id.tv_switchRight_three_include) {//待接单
            cutFragment(fragment,confirmAcceptOrderListFragment);
            selectTitle(1);
        }
    }

    /**
     * 选择的标题
     *
     * @param i
     */
    private void selectTitle(int i) {
        // Example: i = 2 makes the left (承运中) label fully opaque, dims the other two to 0.5 and
        // shows only the left indicator; a value outside 1..3 leaves the tabs unchanged.
        if (i == 1) {
            tvSwitchRightThree.setAlpha(1);
            tvSwitchLeft.setAlpha((float) 0.5);
            tvSwitchRight.setAlpha((float) 0.5);

            tvIndicatorRightThree.setVisibility(View.VISIBLE);
            tvIndicatorLeft.setVisibility(View.GONE);
            tvIndicatorRight.setVisibility(View.GONE);

        } else if (i == 2) {
            tvSwitchRightThree.setAlpha((float) 0.5);
            tvSwitchLeft.setAlpha(1);
            tvSwitchRight.setAlpha((float) 0.5);

            tvIndicatorRightThree.setVisibility(View.GONE);
            tvIndicatorLeft.setVisibility(View.VISIBLE);
            tvIndicatorRight.setVisibility(View.GONE);

        } else if (i == 3) {
            tvSwitchRightThree.setAlpha((float) 0.5);
            tvSwitchLeft.setAlpha((float) 0.5);
            tvSwitchRight.setAlpha(1);

            tvIndicatorRightThree.setVisibility(View.GONE);
            tvIndicatorLeft.setVisibility(View.GONE);
            tvIndicatorRight.setVisibility(View.VISIBLE);

        }
    }


    /**
     * 动态加载fragment
     *
     * @param from 刚显示的fragment,马上就要被隐藏了
     * @param to 马上要切换到的fragment,一会要显示
     */
    public void cutFragment(Fragment from, Fragment to) {
        // Re-clicking the active tab is a no-op because the target is the same instance as the
        // current one.
        if (to != from) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Updated before the commit so later clicks and onHiddenChanged already see the new
            // child.
            fragment=to;
            // The first visit adds the child; later visits only show it again. The old child is
            // hidden, not removed, so each tab keeps its instance and state.
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.contentFrame_MyWaybillFragment2, to).commitAllowingStateLoss();
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss();
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusToOrderDetailstBean eventBusToOrderDetailstBean) {
        // Simulates a click on 待接单; if that tab is already active, cutFragment does nothing but
        // selectTitle still re-applies the highlight.
        getViewOnClick(R.id.tv_switchRight_three_include);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusConfirmAcceptOrderListBean eventBusConfirmAcceptOrderListBean) {
        getViewOnClick(R.id.tv_switchRight_three_include);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusConfirmAcceptOrderCountBean event) {
        // The count comes straight from the event; see updateConfirmAcceptOrderCount for how it is
        // displayed.
        updateConfirmAcceptOrderCount(event.getCount());
    }

    private void updateConfirmAcceptOrderCount(int count) {
        // Examples: 0 or a negative count hides the badge, 3 shows "3", and 12 shows "9+".
        if (count <= 0) {
            tvConfirmAcceptOrderCount.setVisibility(View.GONE);
        } else {
            tvConfirmAcceptOrderCount.setVisibility(View.VISIBLE);
            tvConfirmAcceptOrderCount.setText(count > 9 ? "9+" : String.valueOf(count));
        }
    }
}
