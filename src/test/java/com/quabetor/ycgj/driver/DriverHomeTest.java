package com.quabetor.ycgj.driver;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quabetor.ycgj.AppTestSupport;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.component.commonutils.UtilManager;
import com.quabetor.ycgj.driver.activity.AcceptOrderDetailActivity;
import com.quabetor.ycgj.driver.activity.OfferDetailsActivity;
import com.quabetor.ycgj.driver.fragment.MainDriverFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.function.Supplier;

import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The driver home against the server stand-in: the 待接单 badge on the waybill tab and the cached
 * home config, then the mine tab filled from the profile, the unread count and that config.
 * Seeded driver D1001: one waybill waiting for confirmation, two unread messages, verified,
 * company config with the welfare row on and a complaint number.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverHomeTest {

    private FragmentActivity activity;

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        ApiServer.reset();
        UtilManager.register(RuntimeEnvironment.getApplication());
        SPUtil.instance().setStringKey("SP_APP_HOME_INFO_CONFIG", "");
        AppTestSupport.signIn("13800000001", "driver123");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MainDriverFragment()).commitNow();
    }

    /** Runs the main looper until the condition holds (replies come back on it). */
    private static void await(Supplier<Boolean> condition) throws InterruptedException {
        AppTestSupport.await(() -> condition.get() ? true : null);
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void waybillBadgeShowsWaitingCountUntilTheTabIsOpened() throws Exception {
        TextView badge = text(R.id.tv_my_waybill_badge_MainDriverFragment);
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        await(() -> SPUtil.instance().getStringKey("SP_APP_HOME_INFO_CONFIG", "").contains("400-000-0000"));

        activity.findViewById(R.id.llItem2_MainDriverFragment).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void offerLinkOpensTheOrderDetailBeforeTheWaybillTabWasEverShown() throws Exception {
        Intent offer = new Intent(activity, OfferDetailsActivity.class)
                .putExtra("INTENT_H5_MESSAGE", "{\"title\":\"报价详情\",\"url\":\"offerDetail\",\"data\":{}}");
        Activity details = Robolectric.buildActivity(OfferDetailsActivity.class, offer).setup().get();
        String link = "{\"title\":\"接单详情\",\"url\":\"acceptOrderDetail\",\"data\":{\"orderId\":\"W1001\"}}";
        AppTestSupport.page(details, new HashMap<>()).call("openLink", link);

        Intent detail = AppTestSupport.nextStarted(activity);
        assertEquals(AcceptOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(link, detail.getStringExtra("INTENT_H5_MESSAGE"));
        assertTrue(activity.findViewById(R.id.llItem2_MainDriverFragment).isSelected());
    }

    @Test
    public void mineTabShowsProfileUnreadCountAndConfiguredRows() throws Exception {
        await(() -> !SPUtil.instance().getStringKey("SP_APP_HOME_INFO_CONFIG", "").isEmpty());
        activity.findViewById(R.id.llItem4_MainDriverFragment).performClick();
        ShadowLooper.idleMainLooper();

        await(() -> "已认证".contentEquals(text(R.id.tv_authStatus_DriverMineFragment).getText()));
        // Verified: the name goes on the first line and the masked phone below it.
        assertEquals("138****0001", text(R.id.tv_authDescribe_DriverMineFragment).getText().toString());
        await(() -> "2".contentEquals(text(R.id.tv_messageNumber_DriverMineFragment).getText()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlv_official_welfare_group_DriverMineFragment).getVisibility());
        assertEquals("400-000-0000", text(R.id.tv_complaint_phone_number_DriverMineFragment).getText().toString());
    }
}
