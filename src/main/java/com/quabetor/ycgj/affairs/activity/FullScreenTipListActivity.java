/*
 * Shows a four-page tip sequence in the shared pager layout. initView inflates the pages and picks
 * one button from each, initData attaches them through the adapter, and initListener routes the
 * clicks to this activity, so initView must run first. Buttons step forward one page, and the
 * button on the last page stores SP_TIP_LIST_FIRST as false and closes. The back key is ignored.
 */
package com.quabetor.ycgj.affairs.activity;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.adapter.FullScreenTipViewPagerAdapter;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.views.NoScrollViewPager;
import com.quabetor.ycgj.component.commonutils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class FullScreenTipListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = FullScreenTipListActivity.class.getSimpleName();

    private NoScrollViewPager vp;
    private List<View> views;
    private FullScreenTipViewPagerAdapter vpAdapater;
    private ImageView iv_button1,iv_button2,iv_button3,iv_button4;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_screen_tip;
    }

    @Override
    protected void initView() {
        vp = (NoScrollViewPager) findViewById(R.id.vp);
        LayoutInflater inflater = LayoutInflater.from(this);
        views = new ArrayList<>();
        // The add order is the page index: list1 is page 0 and list4 is page 3.
        views.add(inflater.inflate(R.layout.activity_full_screen_tip_list1, null));
        views.add(inflater.inflate(R.layout.activity_full_screen_tip_list2, null));
        views.add(inflater.inflate(R.layout.activity_full_screen_tip_list3, null));
        views.add(inflater.inflate(R.layout.activity_full_screen_tip_list4, null));
        // Each lookup targets its own page view because the pages are not attached to the window
        // yet; iv_buttonN comes from page N-1.
        iv_button1 = (ImageView) views.get(0).findViewById(R.id.iv_bottom1_FullScreenTipListActivity);
        iv_button2 = (ImageView) views.get(1).findViewById(R.id.iv_bottom2_FullScreenTipListActivity);
        iv_button3 = (ImageView) views.get(2).findViewById(R.id.iv_bottom3_FullScreenTipListActivity);
        iv_button4 = (ImageView) views.get(3).findViewById(R.id.iv_bottom4_FullScreenTipListActivity);
    }

    @Override
    protected void initData() {
        vp.setNoScroll(true);
        vp.setScrollAnim(true);
        vpAdapater = new FullScreenTipViewPagerAdapter(views, this);
        vp.setAdapter(vpAdapater);
        vp.addOnPageChangeListener(this);
    }

    @Override
    protected void initListener() {
        iv_button1.setOnClickListener(this);
        iv_button2.setOnClickListener(this);
        iv_button3.setOnClickListener(this);
        iv_button4.setOnClickListener(this);
    }

    @Override
    protected void getViewOnClick(int viewId) {
        // For example, the button on page 0 moves to page 1, and the button on page 2 moves to
        // page 3, the last page.
        if (viewId == R.id.iv_bottom1_FullScreenTipListActivity) {
            vp.setCurrentItem(1);
        }
        if (viewId == R.id.iv_bottom2_FullScreenTipListActivity) {
            vp.setCurrentItem(2);
        }
        if (viewId == R.id.iv_bottom3_FullScreenTipListActivity) {
            vp.setCurrentItem(3);
        }
        if (viewId == R.id.iv_bottom4_FullScreenTipListActivity) {
            // This button is on page 3, so it ends the sequence and is the one place in this
            // activity where the flag is written.
            SPUtil.instance().setBooleanKey("SP_TIP_LIST_FIRST", false);
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed without calling the parent, so the screen closes only through the
        // last-page button; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //不执行父类点击事件
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
