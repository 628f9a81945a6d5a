package com.quabetor.ycgj.component;

import static org.junit.Assert.assertEquals;

import android.widget.Toast;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.component.commonutils.ToastUtils;
import com.quabetor.ycgj.component.commonutils.UtilManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A toast from a string resource keeps the duration it is given. */
@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void resourceToastShowsItsTextForTheGivenDuration() {
        UtilManager.register(RuntimeEnvironment.getApplication());
        ToastUtils.show(RuntimeEnvironment.getApplication(), R.string.server_no_data_tips, Toast.LENGTH_LONG);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.server_no_data_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
