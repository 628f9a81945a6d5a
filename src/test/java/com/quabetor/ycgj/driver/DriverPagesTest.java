package com.quabetor.ycgj.driver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quabetor.ycgj.AppTestSupport;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.quabetor.ycgj.affairs.activity.PermissionCameraActivity;
import com.quabetor.ycgj.affairs.activity.TransInsurancePhotoActivity;
import com.quabetor.ycgj.affairs.views.ProgressWebView;
import com.quabetor.ycgj.driver.activity.AuthTutorialActivity;
import com.quabetor.ycgj.driver.activity.CompleteVehicleActivity;
import com.quabetor.ycgj.driver.activity.DriverAuthActivity;
import com.quabetor.ycgj.driver.activity.DriverAuthTypeActivity;
import com.quabetor.ycgj.driver.activity.DriverPersonMsgActivity;
import com.quabetor.ycgj.driver.activity.LessCompleteVehicleActivity;
import com.quabetor.ycgj.driver.activity.LookSingleCarActivity;
import com.quabetor.ycgj.driver.activity.OfferDetailsActivity;
import com.quabetor.ycgj.driver.activity.PlateVehicleTypeActivity;
import com.quabetor.ycgj.driver.activity.TrailerCompleteVehicleActivity;
import com.quabetor.ycgj.driver.activity.UploadSendCarActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import standin.server.ApiServer;

import static com.quabetor.ycgj.AppTestSupport.await;
import static com.quabetor.ycgj.AppTestSupport.nextStarted;
import static com.quabetor.ycgj.AppTestSupport.onBridgeThread;
import static com.quabetor.ycgj.AppTestSupport.page;
import static com.quabetor.ycgj.AppTestSupport.pageData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Driver H5 screens opened as their callers open them, answering their page's getDataAsyn, against the server
 * stand-in (driver D1001, cargo insurance photo insur/D1001.jpg).
 */
@RunWith(RobolectricTestRunner.class)
public class DriverPagesTest {

    private Application app;

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        ApiServer.reset();
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.routeFrom(app);
        AppTestSupport.signIn("13800000001", "driver123");
    }

    /** The screen that {@code intent} opens, built from it. */
    private static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void authTypePageFromSignInGetsTheDriverId() throws Exception {
        // As both sign-ins and the start screen open it for an unverified driver.
        ARouter.getInstance().build("/componentDriver/DriverAuthTypeActivity").withString("driverId", "D1001").navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DriverAuthTypeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("D1001", ((JSONObject) pageData(open(intent))).getString("driverId"));
    }

    @Test
    public void namedRoutesOpenTheirScreens() {
        ARouter.getInstance().build("/componentDriver/DriverAuthActivity").navigation();
        assertEquals(DriverAuthActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ARouter.getInstance().build("/componentDriver/AuthTutorialActivity").navigation();
        assertEquals(AuthTutorialActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void plateTypePageFromAuthGetsItsData() throws Exception {
        Activity auth = Robolectric.buildActivity(DriverAuthActivity.class).setup().get();
        page(auth, new HashMap<>()).call("openLink", "{\"title\":\"车牌类型\",\"url\":\"plateVehicleType\",\"data\":{\"plateType\":1}}");
        Intent intent = nextStarted(auth);
        assertEquals(PlateVehicleTypeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, ((JSONObject) pageData(open(intent))).getInt("plateType"));
    }

    @Test
    public void completeVehiclePagesFromAnOfferAreAnswered() throws Exception {
        Intent offer = new Intent(app, OfferDetailsActivity.class)
                .putExtra("INTENT_H5_MESSAGE", "{\"title\":\"报价详情\",\"url\":\"offerDetail\",\"data\":{}}");
        Activity details = Robolectric.buildActivity(OfferDetailsActivity.class, offer).setup().get();
        for (Class<?> screen : new Class<?>[]{CompleteVehicleActivity.class, LessCompleteVehicleActivity.class}) {
            String url = screen == CompleteVehicleActivity.class ? "completeVehicle" : "lessCompleteVehicle";
            page(details, new HashMap<>()).call("openLink", "{\"title\":\"完善车辆\",\"url\":\"" + url + "\",\"data\":{}}");
            Intent intent = nextStarted(details);
            assertEquals(screen.getName(), intent.getComponent().getClassName());
            assertEquals("", pageData(open(intent)));
        }
    }

    @Test
    public void insurancePhotoPageGetsThePhotoOnFile() throws Exception {
        Activity person = Robolectric.buildActivity(DriverPersonMsgActivity.class).setup().get();
        View insurance = person.findViewById(R.id.ll_insurImg_DriverPersonMsgActivity);
        await(() -> insurance.getVisibility() == View.VISIBLE ? true : null);
        insurance.performClick();
        Intent intent = nextStarted(person);
        assertEquals(TransInsurancePhotoActivity.class.getName(), intent.getComponent().getClassName());
        JSONObject photo = ((JSONObject) pageData(open(intent))).getJSONArray("photoArr").getJSONObject(0);
        assertEquals("货运险照片", photo.getString("photoTitle"));
        assertEquals("insur/D1001.jpg", photo.getString("photosUrl"));
    }

    @Test
    public void sendCarDraftOfAnotherCarOutlivesClosingThisOne() throws Exception {
        Activity first = open(sendCar("C1"));
        page(first, new HashMap<>()).call("sendNativeData", "{\"srcCarId\":\"C1\",\"photo\":\"http://img.test/c1.jpg\"}");
        Activity second = open(sendCar("C2"));
        page(second, new HashMap<>()).call("sendNativeData", "{\"srcCarId\":\"C2\",\"photo\":\"http://img.test/c2.jpg\"}");
        page(second, new HashMap<>()).call("closeWithCallback", "{\"srcCarId\":\"C2\"}");
        assertEquals("http://img.test/c1.jpg", ((JSONObject) pageData(open(sendCar("C1")))).getString("photo"));
    }

    /** The send-car page for the car, as a waybill page opens it. */
    private Intent sendCar(String srcCarId) {
        return new Intent(app, UploadSendCarActivity.class)
                .putExtra("INTENT_H5_MESSAGE", "{\"title\":\"交车\",\"url\":\"uploadSendCar\",\"data\":{\"srcCarId\":\"" + srcCarId + "\"}}");
    }

    @Test
    public void photoChooserOpensWhenThePageAsksFromTheBridgeThread() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(LessCompleteVehicleActivity.class, TrailerCompleteVehicleActivity.class,
                LookSingleCarActivity.class, CompleteVehicleActivity.class, DriverAuthActivity.class)) {
            Intent intent = new Intent(app, screen).putExtra("INTENT_H5_MESSAGE", "{\"title\":\"车辆\",\"url\":\"lookSingleCar\",\"data\":{}}");
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            ProgressWebView page = page(activity, new HashMap<>());
            int shown = ShadowDialog.getShownDialogs().size();
            assertNull(screen.getSimpleName(), onBridgeThread(() -> page.call("uploadPictures", "{\"type\":3}")));
            ShadowLooper.idleMainLooper();
            assertEquals(screen.getSimpleName(), shown + 1, ShadowDialog.getShownDialogs().size());
        }
    }

    @Test
    public void operationCertificatePhotoIsUploadedUnderItsType() throws Exception {
        Activity activity = Robolectric.buildActivity(LessCompleteVehicleActivity.class).setup().get();
        Map<String, String> calls = new HashMap<>();
        page(activity, new HashMap<>(), calls).call("uploadPictures", "{\"type\":4}");
        ShadowLooper.idleMainLooper();
        // The chooser shows the certificate's sample.
        ImageView sample = ShadowDialog.getLatestDialog().findViewById(R.id.iv_showImageType_SelectDialog);
        assertEquals(R.drawable.img_clyyz, shadowOf(sample.getDrawable()).getCreatedFromResId());

        takePhoto(activity, 0);
        await(() -> calls.get("nativeSendToH5"));
        String imageUrl = new JSONArray(calls.get("nativeSendToH5")).getJSONObject(0).getString("imageUrl");
        assertTrue(imageUrl, imageUrl.startsWith("vehicle_operation_certificate/"));
    }

    @Test
    public void failedSingleCarPhotoUploadIsToldToTheDriver() throws Exception {
        Intent intent = new Intent(app, LookSingleCarActivity.class)
                .putExtra("INTENT_H5_MESSAGE", "{\"title\":\"单车\",\"url\":\"lookSingleCar\",\"data\":{}}");
        Activity activity = Robolectric.buildActivity(LookSingleCarActivity.class, intent).setup().get();
        page(activity, new HashMap<>()).call("uploadPictures", "{\"type\":1}");
        ShadowLooper.idleMainLooper();
        ApiServer.stop();
        try {
            takePhoto(activity, 1);
            assertNotNull(await(ShadowToast::getTextOfLatestToast));
        } finally {
            AppTestSupport.startServer();
        }
    }

    /** Picks the chooser's camera entry at {@code position}, grants the camera and hands the photo taken back to the screen. */
    private void takePhoto(Activity activity, int position) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity screen = shadowOf(activity);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(position);
        Robolectric.buildActivity(PermissionCameraActivity.class, screen.getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), camera.intent.getComponent().getClassName());
        ShadowActivity grid = shadowOf(Robolectric.buildActivity(ImageGridActivity.class, camera.intent).setup().get());
        screen.receiveResult(camera.intent, grid.getResultCode(), grid.getResultIntent());
    }
}
