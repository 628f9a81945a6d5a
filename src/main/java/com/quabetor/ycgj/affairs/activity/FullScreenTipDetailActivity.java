/*
 * Shows a five-page tip sequence in the same pager layout as the main tip screen, with one
 * inflated layout per page. initView builds the pages and finds one button on each page. initData
 * attaches the pages through the adapter, and initListener registers this activity for the clicks,
 * so initView must run first. Each button moves the pager one page forward, and the button on the
 * last page stores SP_TIP_DETAIL_FIRST as false and closes. The back key is ignored.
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

public class FullScreenTipDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = FullScreenTipDetailActivity.class.getSimpleName();

    private NoScrollViewPager vp;
    private List<View> views;
    private FullScreenTipViewPagerAdapter vpAdapater;
    private ImageView iv_button1,iv_button2,iv_button3,iv_button4,iv_button5;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_screen_tip;
    }

    @Override
    protected void initView() {
        vp = (NoScrollViewPager) findViewById(R.id.vp);
        LayoutInflater inflater = LayoutInflater.from(this);
        views = new ArrayList<>();
        // The add order fixes the page index: detail1 is page 0 and detail5 is page 4.
        views.add(inflater.inflate(R.layout.activity_full_screen_tip_detail1, null));
        views.add(inflater.inflate(R.layout.activity_full_screen_tip_detail2, null));
        views.add(inflater.inflate(R.layout.activity_full_screen_tip_detail3, null));
        views.add(inflater.inflate(R.layout.activity_full_screen_tip_detail4, null));
        views.add(inflater.inflate(R.layout.activity_full_screen_tip_detail5, null));
        // Buttons are found in their own page view because the pages are not in the window yet;
        // iv_buttonN holds the iv_bottomN id from page N-1.
        iv_button1 = (ImageView) views.get(0).findViewById(R.id.iv_bottom1_FullScreenTipDetailActivity);
        iv_button2 = (ImageView) views.get(1).findViewById(R.id.iv_bottom2_FullScreenTipDetailActivity);
        iv_button3 = (ImageView) views.get(2).findViewById(R.id.iv_bottom3_FullScreenTipDetailActivity);
        iv_button4 = (ImageView) views.get(3).findViewById(R.id.iv_bottom4_FullScreenTipDetailActivity);
        iv_button5 = (ImageView) views.get(4).findViewById(R.id.iv_bottom5_FullScreenTipDetailActivity);
    }

    @Override
    protected void initData() {
        vp.setNoScroll(true);
        // Animation is switched on once here and never changed elsewhere in this activity.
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
        iv_button5.setOnClickListener(this);
    }

    @Override
    protected void getViewOnClick(int viewId) {
        // For example, the button on page 0 sends the pager to page 1, and the button on page 3
        // sends it to page 4, the last page.
        if (viewId == R.id.iv_bottom1_FullScreenTipDetailActivity) {
            vp.setCurrentItem(1);
        }
        if (viewId == R.id.iv_bottom2_FullScreenTipDetailActivity) {
            vp.setCurrentItem(2);
        }
        if (viewId == R.id.iv_bottom3_FullScreenTipDetailActivity) {
            vp.setCurrentItem(3);
        }
        if (viewId == R.id.iv_bottom4_FullScreenTipDetailActivity) {
            vp.setCurrentItem(4);
        }
        if (viewId == R.id.iv_bottom5_FullScreenTipDetailActivity) {
            // This button sits on page 4, so it is the exit of the sequence and the one place in
            // this activity where the flag is written.
            SPUtil.instance().setBooleanKey("SP_TIP_DETAIL_FIRST", false);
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
        // Back is consumed and the parent is not called, which leaves the last-page button as the
        // way out; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //不执行父类点击事件
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
