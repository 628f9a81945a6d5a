package com.quabetor.ycgj.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.quabetor.ycgj.affairs.activity.PermissionAppAllActivity;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusAppAllPermission;
import com.quabetor.ycgj.component.commonutils.UtilManager;
import com.quabetor.ycgj.component.upgrade.AppUtil;
import com.quabetor.ycgj.component.upgrade.EventBusUpdateProgressBean;
import com.quabetor.ycgj.component.upgrade.GetVerResponse;
import com.quabetor.ycgj.component.upgrade.UpgradeAppDelegate;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/** A newer version is offered after the permission screen reports, downloaded with progress events and handed to the package installer. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private final byte[] apk = new byte[64 * 1024];
    private HttpServer server;
    private final Progress progress = new Progress();

    public static class Progress {
        final List<EventBusUpdateProgressBean> events = new CopyOnWriteArrayList<>();
        final List<EventBusAppAllPermission> permissionResults = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(EventBusUpdateProgressBean e) {
            events.add(e);
        }

        @Subscribe
        public void on(EventBusAppAllPermission e) {
            permissionResults.add(e);
        }
    }

    @Before
    public void setUp() throws Exception {
        UtilManager.register(RuntimeEnvironment.getApplication());
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        EventBus.getDefault().register(progress);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(progress);
        server.stop(0);
    }

    private GetVerResponse version(String name) {
        GetVerResponse response = new GetVerResponse();
        response.body = new GetVerResponse.BodyBean();
        response.body.code = "1";
        response.body.response = new GetVerResponse.BodyBean.ResponseBean();
        response.body.response.versionName = name;
        response.body.response.downloadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        return response;
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtil.getAppUpdateUtil().doNewVersionUpdate(version("9.9.9"), activity);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent install = null;
        for (int i = 0; i < 500 && install == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("Download"), UpgradeAppDelegate.APK_NAME);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        EventBusUpdateProgressBean last = progress.events.get(progress.events.size() - 1);
        assertEquals(2, last.getIndex());
        assertEquals(1, progress.events.get(0).getIndex());
    }

    @Test
    public void permissionScreenReportsAGrantOnce() {
        // As the main screen opens it before offering an update.
        PermissionAppAllActivity screen = Robolectric.buildActivity(PermissionAppAllActivity.class).setup().get();
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        screen.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, progress.permissionResults.size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sameVersionOffersNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowAlertDialog.reset();
        AppUtil.getAppUpdateUtil().doNewVersionUpdate(version("1.2.6"), activity);
        assertNull(ShadowAlertDialog.getLatestDialog());
    }
}
