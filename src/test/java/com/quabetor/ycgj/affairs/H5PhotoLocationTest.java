package com.quabetor.ycgj.affairs;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.quabetor.ycgj.AppTestSupport;
import com.google.gson.JsonObject;
import com.quabetor.ycgj.affairs.activity.PermissionCameraActivity;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusLocationReceiverMessage;
import com.quabetor.ycgj.affairs.service.LocationService;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.views.ProgressWebView;
import com.quabetor.ycgj.driver.activity.UploadSingleCarActivity;
import com.quabetor.ycgj.staff.config.YGAndroidApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.ApiServer;

import static com.quabetor.ycgj.AppTestSupport.await;
import static com.quabetor.ycgj.AppTestSupport.locate;
import static com.quabetor.ycgj.AppTestSupport.page;
import static com.quabetor.ycgj.AppTestSupport.read;
import static com.quabetor.ycgj.AppTestSupport.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background location report (LocationService posts the device's fix for its company), and a
 * driver H5 page (the delivery-sheet upload, opened with the extra the scan screen gives it) asking
 * the app for the location and for pictures: getLocation is answered from the device's fix, and
 * uploadPictures goes chooser → camera permission → fix → camera → upload to the server, whose
 * stored image's address is handed back to the page through nativeSendToH5.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YGAndroidApplication.class)
public class H5PhotoLocationTest {

    static {
        // Constants reads the host once per sandbox: keep the server on the port it was given.
        AppTestSupport.startServer();
    }

    private final Map<String, String> answers = new HashMap<>();
    private final Map<String, String> handlerCalls = new HashMap<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        ApiServer.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        locate(app, 31.2304169, 121.4737021);
    }

    private UploadSingleCarActivity openPage() {
        Intent intent = new Intent(app, UploadSingleCarActivity.class);
        intent.putExtra("INTENT_H5_MESSAGE", "{\"title\":\"上传交车单\",\"url\":\"uploadSingleCar\",\"data\":{\"orderId\":\"W1\"}}");
        UploadSingleCarActivity activity = Robolectric.buildActivity(UploadSingleCarActivity.class, intent).setup().get();
        page(activity, answers, handlerCalls);
        return activity;
    }

    /** The upload notices LocalLocationReceiver turned the service's broadcasts into. */
    private final List<EventBusLocationReceiverMessage> reported = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onReported(EventBusLocationReceiverMessage message) {
        reported.add(message);
    }

    @Test
    public void locationServiceReportsTheFixForItsCompany() throws Exception {
        signIn("13800000001", "driver123");
        EventBus.getDefault().register(this);
        // As the sign-ins and the main screen start it.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class,
                new Intent(app, LocationService.class).putExtra("companyId", "C01")).create().startCommand(0, 1);

        JsonObject point = await(() -> ApiServer.lastLocation("D1001"));
        assertEquals("C01", point.get("companyId").getAsString());
        assertEquals("31.2304169", point.get("lat").getAsString());
        assertEquals("121.4737021", point.get("lng").getAsString());
        await(() -> reported.isEmpty() ? null : true);

        service.destroy();
        EventBus.getDefault().unregister(this);
        assertFalse(LocationService.isServiceRunning);
    }

    @Test
    public void getLocationAnswersFromTheFix() throws Exception {
        UploadSingleCarActivity activity = openPage();
        ((ProgressWebView) activity.findViewById(R.id.wv)).call("getLocation", "{}");
        await(() -> answers.get("getLocation"));

        JSONObject location = new JSONObject((String) new JSONTokener(answers.get("getLocation")).nextValue());
        assertEquals("31.230417", location.getString("lat"));
        assertEquals("121.473702", location.getString("lng"));
    }

    @Test
    public void takenPhotoIsUploadedAndItsUrlSentToThePage() throws Exception {
        signIn("13800000001", "driver123");

        UploadSingleCarActivity activity = openPage();
        ShadowActivity screen = shadowOf(activity);
        ((ProgressWebView) activity.findViewById(R.id.wv)).call("uploadPictures", "{\"type\":1,\"imageCount\":1,\"isAllow\":1}");
        ShadowLooper.idleMainLooper();

        // The chooser: take a photo.
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        shadowOf(choices).performItemClick(0);
        Intent permission = screen.getNextStartedActivityForResult().intent;
        assertEquals(PermissionCameraActivity.class.getName(), permission.getComponent().getClassName());
        Robolectric.buildActivity(PermissionCameraActivity.class, permission).setup();
        ShadowLooper.idleMainLooper();

        // Granted and located: the camera opens.
        ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
        assertNotNull("camera not opened", camera);
        assertEquals(ImageGridActivity.class.getName(), camera.intent.getComponent().getClassName());
        ShadowActivity grid = shadowOf(Robolectric.buildActivity(ImageGridActivity.class, camera.intent).setup().get());
        screen.receiveResult(camera.intent, grid.getResultCode(), grid.getResultIntent());
        assertEquals(ImagePicker.RESULT_CODE_ITEMS, grid.getResultCode());

        await(() -> handlerCalls.get("nativeSendToH5"));
        String imageUrl = new JSONArray(handlerCalls.get("nativeSendToH5")).getJSONObject(0).getString("imageUrl");
        @SuppressWarnings("unchecked")
        ArrayList<ImageItem> taken = (ArrayList<ImageItem>) grid.getResultIntent().getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        byte[] photo = Files.readAllBytes(new File(taken.get(0).path).toPath());
        assertArrayEquals(photo, read(Constants.Api_Image + imageUrl));
    }
}
