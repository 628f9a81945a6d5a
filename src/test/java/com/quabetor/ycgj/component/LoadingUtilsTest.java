package com.quabetor.ycgj.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.pagestatus.LoadingLayout;
import com.quabetor.ycgj.pagestatus.LoadingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LoadingUtils wraps a host's content and switches content / empty / loading. */
@RunWith(RobolectricTestRunner.class)
public class LoadingUtilsTest {

    /** A host's content view inside its parent, as a screen's layout has it. */
    private static View content(LinearLayout root) {
        View content = new FrameLayout(root.getContext());
        root.addView(content);
        return content;
    }

    @Test
    public void switchesStatesPerHost() {
        LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
        View content = content(root);
        Object host = new Object();

        LoadingUtils.getInstance().initLoading(host, content);
        LoadingLayout loading = LoadingUtils.getInstance().getLoading(host);
        assertSame(loading, root.getChildAt(0));
        assertSame(loading, content.getParent());
        View emptyPage = loading.getChildAt(1);
        View loadingPage = loading.getChildAt(2);

        LoadingUtils.getInstance().show(host, LoadingLayout.STATUS_LOADING);
        assertEquals(View.VISIBLE, loadingPage.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());

        LoadingUtils.getInstance().show(host, LoadingLayout.STATUS_EMPTY);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, emptyPage.getVisibility());
        assertEquals(View.GONE, loadingPage.getVisibility());

        LoadingUtils.getInstance().show(host, LoadingLayout.STATUS_CONTENT);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, emptyPage.getVisibility());

        // another host is untouched, and a released host no longer answers
        LoadingUtils.getInstance().show(new Object(), LoadingLayout.STATUS_EMPTY);
        assertEquals(View.VISIBLE, content.getVisibility());
        LoadingUtils.getInstance().release(host);
        LoadingUtils.getInstance().show(host, LoadingLayout.STATUS_EMPTY);
        assertTrue(content.getVisibility() == View.VISIBLE);
    }

    @Test
    public void settingUpTheEmptyPageShowsIt() {
        View content = content(new LinearLayout(RuntimeEnvironment.getApplication()));
        LoadingLayout loading = LoadingUtils.getInstance().initLoading(new Object(), content,
                R.drawable.none_shenfen, R.string.no_data_available);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, loading.getChildAt(1).getVisibility());
    }
}
