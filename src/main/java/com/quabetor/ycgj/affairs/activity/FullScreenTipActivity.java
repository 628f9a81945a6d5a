/*
 * Runs a full-screen tip walkthrough of eight pages in a ViewPager, where each page is an inflated
 * layout. initView builds the page list and finds the buttons inside each page. initData gives
 * that list to the adapter, and initListener registers the buttons, so initView has to run first.
 * Clicks reach getViewOnClick, which moves the pager by index, restarts at page 0, or stores
 * SP_TIP_FIRST as false and closes. The back key is swallowed, so the screen closes only through
 * its close or finish buttons.
 */
package com.quabetor.ycgj.affairs.activity;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.adapter.FullScreenTipViewPagerAdapter;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.views.NoScrollViewPager;
import com.quabetor.ycgj.component.commonutils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class FullScreenTipActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = FullScreenTipActivity.class.getSimpleName();

    private NoScrollViewPager vp;
    private List<View> views;
    private FullScreenTipViewPagerAdapter vpAdapater;
    /**
     * Buttons taken from the inflated pages: iv_bottom1 is on page 0, each iv_buttonN and
     * iv_closeN is on page N-1 (so iv_button2 is on page 1), and iv_again_learn and iv_over_learn
     * are on page 7.
     */
    private ImageView iv_bottom1,iv_button2,iv_button3,iv_button4,iv_button5,iv_button6,iv_button7,iv_close2,iv_close3,iv_close4,iv_close5,iv_close6,iv_close7,iv_again_learn,iv_over_learn;

    @Override
    protected int getLayoutId() {
        // 去除状态栏
        Window window = getWindow();
        // The status bar is hidden as a side effect of returning the layout id, so it happens
        // whenever the base class asks for the layout; of the three tip screens, only this one
        // does it.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_full_screen_tip;
    }

    @Override
    protected void initView() {
        vp = (NoScrollViewPager) findViewById(R.id.vp);
        LayoutInflater inflater = LayoutInflater.from(this);
        views = new ArrayList<>();
        // The order of these adds is the page index used by setCurrentItem: tip1 is page 0 and
        // tip8 is page 7.
        views.add(inflater.inflate(R.layout.activity_full_screen_tip1, null));
        views.add(inflater.inflate(R.layout.activity_full_screen_tip2, null));
        views.add(inflater.inflate(R.layout.activity_full_screen_tip3, null));
        views.add(inflater.inflate(R.layout.activity_full_screen_tip4, null));
        views.add(inflater.inflate(R.layout.activity_full_screen_tip5, null));
        views.add(inflater.inflate(R.layout.activity_full_screen_tip6, null));
        views.add(inflater.inflate(R.layout.activity_full_screen_tip7, null));
        views.add(inflater.inflate(R.layout.activity_full_screen_tip8, null));
        // Each button is looked up in its own page view because the pages are not yet in the
        // activity's window; a page layout without the id leaves the field null, and initListener
        // then throws.
        iv_bottom1 = (ImageView) views.get(0).findViewById(R.id.iv_bottom1_FullScreenTipActivity);
        iv_button2 = (ImageView) views.get(1).findViewById(R.id.iv_button2_FullScreenTipActivity);
        iv_close2 = (ImageView) views.get(1).findViewById(R.id.iv_close2_FullScreenTipActivity);
        iv_button3 = (ImageView) views.get(2).findViewById(R.id.iv_button3_FullScreenTipActivity);
        iv_close3 = (ImageView) views.get(2).findViewById(R.id.iv_close3_FullScreenTipActivity);
        iv_button4 = (ImageView) views.get(3).findViewById(R.id.iv_button4_FullScreenTipActivity);
        iv_close4 = (ImageView) views.get(3).findViewById(R.id.iv_close4_FullScreenTipActivity);
        iv_button5 = (ImageView) views.get(4).findViewById(R.id.iv_button5_FullScreenTipActivity);
        iv_close5 = (ImageView) views.get(4).findViewById(R.id.iv_close5_FullScreenTipActivity);
        iv_button6 = (ImageView) views.get(5).findViewById(R.id.iv_button6_FullScreenTipActivity);
        iv_close6 = (ImageView) views.get(5).findViewById(R.id.iv_close6_FullScreenTipActivity);
        iv_button7 = (ImageView) views.get(6).findViewById(R.id.iv_button7_FullScreenTipActivity);
        iv_close7 = (ImageView) views.get(6).findViewById(R.id.iv_close7_FullScreenTipActivity);
        iv_again_learn = (ImageView) views.get(7).findViewById(R.id.iv_again_learn_FullScreenTipActivity);
        iv_over_learn = (ImageView) views.get(7).findViewById(R.id.iv_over_learn_FullScreenTipActivity);
    }

    @Override
    protected void initData() {
        // Pages change only through the setCurrentItem calls in getViewOnClick; animation starts
        // on here.
        vp.setNoScroll(true);
        vp.setScrollAnim(true);
        vpAdapater = new FullScreenTipViewPagerAdapter(views, this);
        vp.setAdapter(vpAdapater);
        vp.addOnPageChangeListener(this);
    }

    @Override
    protected void initListener() {
        // This activity is the click listener for all fifteen buttons, and getViewOnClick tells
        // them apart by id.
        iv_bottom1.setOnClickListener(this);
        iv_button2.setOnClickListener(this);
        iv_button3.setOnClickListener(this);
        iv_button4.setOnClickListener(this);
        iv_button5.setOnClickListener(this);
        iv_button6.setOnClickListener(this);
        iv_button7.setOnClickListener(this);
        iv_close2.setOnClickListener(this);
        iv_close3.setOnClickListener(this);
        iv_close4.setOnClickListener(this);
        iv_close5.setOnClickListener(this);
        iv_close6.setOnClickListener(this);
        iv_close7.setOnClickListener(this);
        iv_again_learn.setOnClickListener(this);
        iv_over_learn.setOnClickListener(this);
    }

    @Override
    protected void getViewOnClick(int viewId) {
        // Animation is turned back on at every click because the iv_again_learn branch turns it
        // off; without this reset, every move after a restart would jump without animation.
        vp.setScrollAnim(true);
        if (viewId == R.id.iv_bottom1_FullScreenTipActivity) {
            // Each forward button sends the pager to the page after its own. For example,
            // iv_bottom1 on page 0 goes to page 1, and iv_button7 on page 6 goes to page 7, the
            // last page.
            vp.setCurrentItem(1);
        }
        if (viewId == R.id.iv_button2_FullScreenTipActivity) {
            vp.setCurrentItem(2);
        }
        if (viewId == R.id.iv_button3_FullScreenTipActivity) {
            vp.setCurrentItem(3);
        }
        if (viewId == R.id.iv_button4_FullScreenTipActivity) {
            vp.setCurrentItem(4);
        }
        if (viewId == R.id.iv_button5_FullScreenTipActivity) {
            vp.setCurrentItem(5);
        }
        if (viewId == R.id.iv_button6_FullScreenTipActivity) {
            vp.setCurrentItem(6);
        }
        if (viewId == R.id.iv_button7_FullScreenTipActivity) {
            vp.setCurrentItem(7);
        }
        // Every close button and iv_over_learn writes SP_TIP_FIRST as false before finishing, so
        // each button exit stores the flag.
        if (viewId == R.id.iv_close2_FullScreenTipActivity || viewId == R.id.iv_close3_FullScreenTipActivity || viewId == R.id.iv_close4_FullScreenTipActivity || viewId == R.id.iv_close5_FullScreenTipActivity || viewId == R.id.iv_close6_FullScreenTipActivity || viewId == R.id.iv_close7_FullScreenTipActivity || viewId == R.id.iv_over_learn_FullScreenTipActivity) {
            SPUtil.instance().setBooleanKey("SP_TIP_FIRST", false);
            finish();
        }
        if (viewId == R.id.iv_again_learn_FullScreenTipActivity) {
            // Restart jumps straight back to page 0 with no animation; the next click turns
            // animation on again.
            vp.setScrollAnim(false);
            vp.setCurrentItem(0);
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
        // Returning true consumes the back key without calling the parent, so back does nothing
        // here; other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //不执行父类点击事件
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
