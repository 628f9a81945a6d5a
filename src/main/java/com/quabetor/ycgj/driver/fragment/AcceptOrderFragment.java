/*
 * Hosts two switchable child fragments, an offer-order list and an offer record, in one container,
 * with a two-tab title whose text alpha and indicator show the selected side. initData adds the
 * list child and selects the left tab. After that, tab clicks and EventBusToBid events go through
 * cutFragment, which hides the current child and then adds or shows the target. The field fragment
 * tracks the child on screen and is what onHiddenChanged forwards to.
 */
package com.quabetor.ycgj.driver.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quabetor.ycgj.affairs.base.BaseFragment;
import com.quabetor.ycgj.driver.R;
import com.quabetor.ycgj.driver.eventbusbeans.EventBusToBid;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AcceptOrderFragment extends BaseFragment {
    private final static String TAG = "AcceptOrderFragment";
    private TextView tvSwitchLeft;
    private TextView tvIndicatorLeft;
    private TextView tvSwitchRight;
    private TextView tvIndicatorRight;
    private ImageView ivTitleRightIcon;
    private ImageView ivTitleRightMoreMark;

    /**
     * Child currently on screen; it is null until initData runs, which is why onHiddenChanged
     * checks it.
     */
    private Fragment fragment;
    /**
     * Both children are created once with this fragment and reused, so each keeps its state across
     * switches instead of being recreated.
     */
    private BaseFragment offerAcceptOrderListFragment = new OfferAcceptOrderListFragment();
    private BaseFragment offerAcceptOrderRecordFragment = new OfferAcceptOrderRecordFragment();

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_accept_order;
    }

    @Override
    protected void initView(View rootView) {
        tvSwitchLeft = rootView.findViewById(R.id.tv_switchLeft_include);
        tvIndicatorLeft = rootView.findViewById(R.id.tv_indicatorLeft_include);
        tvSwitchRight = rootView.findViewById(R.id.tv_switchRight_include);
        tvIndicatorRight = rootView.findViewById(R.id.tv_indicatorRight_include);
        ivTitleRightIcon = rootView.findViewById(R.id.iv_titleRight_icon);
        ivTitleRightMoreMark = rootView.findViewById(R.id.iv_titleRight_moreMark);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The children are placed in the activity's fragment manager, so they are not told when
        // this fragment is hidden or shown; only the becoming-visible case is passed on to the
        // current child.
        if (!hidden) {
            if (fragment != null) {
                fragment.onHiddenChanged(hidden);
            }
        }
    }

    @Override
    protected void initData() {
        tvSwitchLeft.setText("报价接单");
        tvSwitchRight.setText("报价记录");
        ivTitleRightIcon.setVisibility(View.VISIBLE);
        ivTitleRightMoreMark.setVisibility(View.VISIBLE);

        fragment = offerAcceptOrderListFragment;
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.contentFrame_OrderReceivingFragment, offerAcceptOrderListFragment).commitAllowingStateLoss();
        selectTitle(1);
    }

    @Override
    protected void initListener() {
        tvSwitchLeft.setOnClickListener(this);
        tvSwitchRight.setOnClickListener(this);
        ivTitleRightIcon.setOnClickListener(this);
        ivTitleRightMoreMark.setOnClickListener(this);
    }

    @Override
    protected void getViewOnClick(int id) {
        if (id == R.id.tv_switchLeft_include) {
            cutFragment(fragment, offerAcceptOrderListFragment);
            selectTitle(1);

        } else if (id == R.id.tv_switchRight_include) {
            cutFragment(fragment, offerAcceptOrderRecordFragment);
            selectTitle(2);
        }
    }

    //切换左右标题显示样式
    private void selectTitle(int index) {
        // Index 1 selects the left tab; any other value, such as 2 from the right-tab click,
        // selects the right one.
        if (index == 1) {
            tvSwitchLeft.setAlpha(1);
            tvSwitchRight.setAlpha(0.5f);
            tvIndicatorLeft.setVisibility(View.VISIBLE);
            tvIndicatorRight.setVisibility(View.GONE);
        } else {
            tvSwitchRight.setAlpha(1);
            tvSwitchLeft.setAlpha(0.5f);
            tvIndicatorLeft.setVisibility(View.GONE);
            tvIndicatorRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param from 需要隐藏的fragment
     * @param to   需要显示的fragment
     */
    //fragment切换方法
    public void cutFragment(Fragment from, Fragment to) {
        if (to != from) {// 为避免重复加载，要先判断此fragment是否已经显示
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // The field is updated before committing so later switches and onHiddenChanged already
            // use the new child.
            fragment = to;

            // Example: the first switch to the record tab finds it not added, so the list is
            // hidden and the record added; switching back finds the list added, so the record is
            // hidden and the list shown.
            if (!to.isAdded()) {// 直接 add to
                transaction.hide(from).add(R.id.contentFrame_OrderReceivingFragment, to).commitAllowingStateLoss();
            } else {
                // 隐藏当前的fragment，显示下一个
                transaction.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusToBid eventBusToBid) {
        // Reuses the left-tab click path, so the list child is shown and the left title selected;
        // the children are untouched if the list is already current.
        getViewOnClick(R.id.tv_switchLeft_include);
    }
}
