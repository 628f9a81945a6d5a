package com.quabetor.ycgj.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.quabetor.ycgj.component.basenetwork.bean.BaseBean;
import com.quabetor.ycgj.component.basenetwork.bean.EventBusBaseCommon;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.component.commonutils.UtilManager;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** OkGoHelper posts JSON / uploads files; JsonEntityCallback parses replies, errors and the token header. */
@RunWith(RobolectricTestRunner.class)
public class OkGoHelperTest {
    private HttpServer server;
    private String base;
    private final AtomicReference<String> received = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        UtilManager.register(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                received.set(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            String path = exchange.getRequestURI().getPath();
            String reply;
            if (path.equals("/login")) {
                exchange.getResponseHeaders().add("token", "tk-42");
                reply = "{\"body\":{\"code\":1,\"msg\":\"SUCCESS\"}}";
            } else if (path.equals("/expired")) {
                reply = "{\"body\":{\"code\":1005,\"msg\":\"登录已过期\"}}";
            } else {
                reply = "{\"body\":{\"code\":9010,\"msg\":\"未设置密码\"}}";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Outcome of one request: the success response or the error. */
    private static class Outcome extends JsonEntityCallback<BaseBean> {
        volatile Response<BaseBean> success;
        volatile ApiException error;

        @Override
        protected void onCustomSuccess(Response<BaseBean> response) {
            success = response;
        }

        @Override
        protected void onCustomError(ApiException e) {
            error = e;
        }

        void await() throws InterruptedException {
            for (int i = 0; i < 500 && success == null && error == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
        }
    }

    @Test
    public void postsJsonParsesReplyAndStoresToken() throws Exception {
        Outcome outcome = new Outcome();
        OkGoHelper.getInstance().postStrRequest(base + "login", "{\"body\":{\"phone\":\"1\"}}", this).execute(outcome);
        outcome.await();

        assertEquals("{\"body\":{\"phone\":\"1\"}}", received.get());
        assertNull(outcome.error);
        assertEquals(1, outcome.success.body().body.code);
        assertEquals("tk-42", SPUtil.instance().getStringKey("Token", ""));
    }

    @Test
    public void nonSuccessCodeReachesOnCustomError() throws Exception {
        Outcome outcome = new Outcome();
        OkGoHelper.getInstance().postStrRequest(base + "password", "{}", this).execute(outcome);
        outcome.await();

        assertNull(outcome.success);
        assertEquals(9010, outcome.error.code);
        assertEquals("未设置密码", outcome.error.message);
    }

    public static class Relogin {
        final AtomicReference<EventBusBaseCommon> event = new AtomicReference<>();

        @Subscribe
        public void on(EventBusBaseCommon e) {
            event.set(e);
        }
    }

    @Test
    public void reloginCodePostsEvent999() throws Exception {
        Relogin subscriber = new Relogin();
        AtomicReference<EventBusBaseCommon> event = subscriber.event;
        EventBus.getDefault().register(subscriber);
        try {
            Outcome outcome = new Outcome();
            OkGoHelper.getInstance().postStrRequest(base + "expired", "{}", this).execute(outcome);
            outcome.await();
            assertEquals(1005, outcome.error.code);
            assertEquals(999, event.get().getIndex());
            assertEquals("登录已过期", event.get().getMsg());
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Test
    public void networkFailureBecomesApiException() throws Exception {
        server.stop(0);
        Outcome outcome = new Outcome();
        OkGoHelper.getInstance().postStrRequest(base + "login", "{}", this).execute(outcome);
        outcome.await();
        assertNotNull(outcome.error);
        assertNull(outcome.success);
    }

    @Test
    public void uploadFileSendsMultipartWithParams() throws Exception {
        File file = File.createTempFile("pic", ".jpg");
        Files.write(file.toPath(), "JPEGDATA".getBytes(StandardCharsets.UTF_8));
        HttpParams params = new HttpParams();
        params.put("imageFile", file);
        params.put("imageType", "validate");
        Outcome outcome = new Outcome();
        OkGoHelper.getInstance().uploadFile(base + "login", file, params, this).execute(outcome);
        outcome.await();

        assertNotNull(outcome.success);
        String body = received.get();
        assertTrue(body.contains("name=\"imageFile\"; filename=\"" + file.getName() + "\""));
        assertTrue(body.contains("JPEGDATA"));
        assertTrue(body.contains("name=\"imageType\""));
    }
}
