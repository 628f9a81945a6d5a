package com.quabetor.ycgj;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.lzy.okgo.model.Response;
import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.beans.responsebeans.LoginBean;
import com.quabetor.ycgj.affairs.model.LoginModel;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.views.ProgressWebView;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import standin.server.ApiServer;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the app's tests share: the server stand-in, waiting on the main looper, signing in, and taps on a screen. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Starts the server stand-in (called from the test class, so in its sandbox) and points the app at it. A host
     * set earlier in this JVM keeps its port: Constants reads the host once per sandbox and may already hold it.
     */
    public static void startServer() {
        String host = System.getProperty("ycgj.server");
        try {
            int port = ApiServer.start(host == null ? 0 : Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)));
            System.setProperty("ycgj.server", "http://127.0.0.1:" + port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper until {@code value} gives something (replies come back on it), for at most about 5 s. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500 && value.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("nothing arrived", value.get());
        return value.get();
    }

    /** Signs in through LoginModel with a password and returns the server's reply. */
    public static LoginBean signIn(String phone, String password) throws InterruptedException {
        return login(model -> model.passedLoginRequest(phone, password));
    }

    /** Signs in through LoginModel with an SMS code, as an account without a password does. */
    public static LoginBean signInByCode(String phone) throws IOException, InterruptedException {
        HttpURLConnection captcha = (HttpURLConnection) new URL(Constants.API_CAPTCHA).openConnection();
        captcha.setDoOutput(true);
        captcha.getOutputStream().write(("{\"body\":{\"phone\":\"" + phone + "\",\"captchaType\":\"LOGIN\"}}").getBytes(StandardCharsets.UTF_8));
        captcha.getInputStream().close();
        String code = sms(phone, 0);
        return login(model -> model.captchaLoginRequest(phone, code));
    }

    private static LoginBean login(Consumer<LoginModel> request) throws InterruptedException {
        AtomicReference<LoginBean> login = new AtomicReference<>();
        request.accept(new LoginModel(new LoginModel.InfoHint() {
            @Override
            public void loginInfoSuccessInfo(LoginBean bean) {
                login.set(bean);
            }

            @Override
            public void loginInfoFailedInfo(ApiException e) {
            }
        }));
        return await(login::get);
    }

    /** The body of the reply that reaches the host a model is given in {@code request}. */
    @SuppressWarnings("unchecked")
    public static <T> T reply(Consumer<BaseMVCModel.BaseInfoHint> request) throws InterruptedException {
        AtomicReference<Object> body = new AtomicReference<>();
        request.accept(new BaseMVCModel.BaseInfoHint() {
            @Override
            public void successInfo(int requestId, Response response) {
                body.set(response.body());
            }

            @Override
            public void failedInfo(int requestId, ApiException e) {
            }
        });
        return (T) await(body::get);
    }

    /** Points ARouter at this test's Application, as in a fresh process: ARouter.init runs once per JVM. */
    public static void routeFrom(Application app) throws ReflectiveOperationException {
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
    }

    /** The code of the {@code n}th SMS the server sent to the phone. */
    public static String sms(String phone, int n) throws InterruptedException {
        JsonArray box = await(() -> ApiServer.outbox(phone).size() > n ? ApiServer.outbox(phone) : null);
        return box.get(n).getAsJsonObject().get("captcha").getAsString();
    }

    /** What the server answers at {@code url}, e.g. a stored file. */
    public static byte[] read(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Runs {@code call} as a page's call reaches the app: on the web view's bridge thread, which has no looper. Gives what it threw, or null. */
    public static Throwable onBridgeThread(Callable<?> call) throws InterruptedException {
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread bridge = new Thread(() -> {
            try {
                call.call();
            } catch (Throwable e) {
                failure.set(e);
            }
        });
        bridge.start();
        bridge.join();
        return failure.get();
    }

    /** The next screen the activity starts. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        return await(() -> next[0] != null ? next[0] : (next[0] = shadowOf(activity).getNextStartedActivity()));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps the confirm button of the dialog on top, after the one-second guard every CommonDialog has against double taps. */
    public static void confirmDialog() throws InterruptedException {
        Thread.sleep(1100);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_stockOut).performClick();
    }

    /** Gives the device a GPS fix at the place. */
    public static void locate(Application app, double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
    }

    /** The body of the screen's answer to its page's getDataAsyn. */
    public static Object pageData(Activity activity) throws Exception {
        Map<String, String> answers = new HashMap<>();
        page(activity, answers).call("getDataAsyn", "{}");
        String envelope = (String) new JSONTokener(await(() -> answers.get("getDataAsyn"))).nextValue();
        return new JSONObject(envelope).get("body");
    }

    /** The screen's web view, with the test playing its page: the answers go into the map by method name. */
    public static ProgressWebView page(Activity activity, Map<String, String> answers) {
        return page(activity, answers, new HashMap<>());
    }

    /** The screen's web view, with the test playing its page: answers and the app's calls go into the maps by method name. */
    public static ProgressWebView page(Activity activity, Map<String, String> answers, Map<String, String> calls) {
        ProgressWebView webView = activity.findViewById(R.id.wv);
        webView.setPageListener(new DWebView.PageListener() {
            @Override
            public void onCallHandler(int id, String method, String args) {
                calls.put(method, args);
            }

            @Override
            public void onAnswer(String method, String data, boolean complete) {
                answers.put(method, data);
            }
        });
        return webView;
    }
}
