package com.quabetor.ycgj.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCActivity;
import com.quabetor.ycgj.component.basenetwork.bean.EventBusBaseCommon;
import com.quabetor.ycgj.component.commonutils.AppStackManager;
import com.quabetor.ycgj.component.commonutils.R;
import com.quabetor.ycgj.component.commonutils.UtilManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** BaseMVCActivity: hook order, click routing, EventBus and the activity stack. */
@RunWith(RobolectricTestRunner.class)
public class BaseMVCActivityTest {

    public static class HostActivity extends BaseMVCActivity {
        final List<String> calls = new ArrayList<>();
        TextView message;
        EventBusBaseCommon event;

        @Override
        protected int getLayoutId() {
            calls.add("layout");
            return R.layout.customprogressdialog;
        }

        @Override
        protected void initView() {
            calls.add("initView");
            message = getViewById(R.id.tv_message_customProgressDialog);
        }

        @Override
        protected void initData() {
            calls.add("initData");
        }

        @Override
        protected void initListener() {
            calls.add("initListener");
            message.setOnClickListener(this);
        }

        @Override
        protected void getViewOnClick(int viewId) {
            calls.add("click:" + viewId);
        }

        @Override
        public void onEventMainThread(EventBusBaseCommon ebc) {
            event = ebc;
        }
    }

    @Before
    public void setUp() {
        UtilManager.register(RuntimeEnvironment.getApplication());
    }

    @Test
    public void lifecycleClicksEventsAndStack() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();

        assertEquals(List.of("layout", "initView", "initData", "initListener"), activity.calls);
        assertNotNull(activity.message);

        activity.message.performClick();
        assertEquals("click:" + R.id.tv_message_customProgressDialog, activity.calls.get(4));

        EventBus.getDefault().post(new EventBusBaseCommon(999, "relogin"));
        assertEquals("relogin", activity.event.getMsg());
        assertSame(activity, AppStackManager.getAppStackManager().currentActivity());

        AppStackManager.getAppStackManager().finishActivity(HostActivity.class);
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
