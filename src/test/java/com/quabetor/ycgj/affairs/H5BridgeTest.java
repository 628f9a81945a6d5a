package com.quabetor.ycgj.affairs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quabetor.ycgj.affairs.activity.HelpActivity;
import com.quabetor.ycgj.affairs.activity.LeftMenuActivity;
import com.quabetor.ycgj.affairs.activity.MessageCenterActivity;
import com.quabetor.ycgj.affairs.activity.MessageCenterChildActivity;
import com.quabetor.ycgj.affairs.activity.PassWordLoginActivity;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.staff.config.YGAndroidApplication;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import static com.quabetor.ycgj.AppTestSupport.onBridgeThread;
import static com.quabetor.ycgj.AppTestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An H5 screen as the app opens it (message centre → a message list page) answering its page's
 * DSBridge calls: openLink opens the page it names, getDataAsyn answers with the page's data, and
 * setToken with a sign-out code signs the user out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YGAndroidApplication.class)
public class H5BridgeTest {

    /** What the page (played by the test) was answered, by method name. */
    private final Map<String, String> answers = new HashMap<>();

    private MessageCenterChildActivity openMessageList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeftMenuActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("titleName", "消息中心");
        LeftMenuActivity menu = Robolectric.buildActivity(LeftMenuActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        page(menu, answers).call("openLink", "{\"url\":\"messageCenterChild\",\"title\":\"任务消息\",\"data\":{\"type\":2}}");
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertNotNull("openLink opened nothing", next);
        assertEquals(MessageCenterChildActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MessageCenterChildActivity.class, next).setup().get();
    }

    @Test
    public void openedPageGetsItsDataThroughGetDataAsyn() throws Exception {
        MessageCenterChildActivity child = openMessageList();
        page(child, answers).call("getDataAsyn", "{}");
        shadowOf(Looper.getMainLooper()).idle();

        String envelope = (String) new JSONTokener(answers.get("getDataAsyn")).nextValue();
        JSONObject body = new JSONObject(envelope).getJSONObject("body");
        assertEquals(2, body.getInt("type"));
    }

    @Test
    public void setTokenWithSignOutCodeSignsOut() {
        SPUtil.instance().setBooleanKey("isLogin", true);
        MessageCenterChildActivity child = openMessageList();

        page(child, answers).call("setToken", "{\"token\":\"\",\"code\":1004,\"msg\":\"登录已失效\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(SPUtil.instance().getBooleanKey("isLogin", true));
        Intent next = shadowOf(child).getNextStartedActivity();
        assertEquals(PassWordLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(child.isFinishing());
    }

    @Test
    public void messageCentreKeepsOtherSitesAwayFromItsBridge() throws Exception {
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        WebView webView = centre.findViewById(R.id.refresh_wb_MessageCenterActivity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String detail = Constants.getMessageCenterH5Url() + "?id=M1";
        assertFalse(client.shouldOverrideUrlLoading(webView, detail));
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://elsewhere.example/page.html"));

        // A detail the page asks for opens in a new message screen only when it is the server's.
        Object js = shadowOf(webView).getJavascriptInterface("AndroidJs");
        Method pushDetailPage = js.getClass().getMethod("pushDetailPage", String.class);
        pushDetailPage.setAccessible(true);
        pushDetailPage.invoke(js, "{\"url\":\"http://elsewhere.example/page.html\",\"type\":1}");
        assertNull(shadowOf(centre).getNextStartedActivity());
        pushDetailPage.invoke(js, "{\"url\":\"" + detail + "\",\"type\":1}");
        assertEquals(detail, shadowOf(centre).getNextStartedActivity().getStringExtra("h5Url"));
    }

    @Test
    public void expiredSessionReportedFromTheBridgeThreadIsShown() throws Exception {
        Activity[] screens = {Robolectric.buildActivity(MessageCenterActivity.class).setup().get(),
                Robolectric.buildActivity(HelpActivity.class).setup().get()};
        int[] views = {R.id.refresh_wb_MessageCenterActivity, R.id.webview};
        for (int i = 0; i < screens.length; i++) {
            Object js = shadowOf((WebView) screens[i].findViewById(views[i])).getJavascriptInterface("AndroidJs");
            Method getHtmlToken = js.getClass().getMethod("getHtmlToken", String.class);
            getHtmlToken.setAccessible(true);
            String notice = "{\"token\":\"\",\"code\":\"1004\",\"msg\":\"登录已失效" + i + "\"}";
            assertNull(onBridgeThread(() -> getHtmlToken.invoke(js, notice)));
            ShadowLooper.idleMainLooper();
            assertEquals("登录已失效" + i, ShadowToast.getTextOfLatestToast());
        }
    }
}
