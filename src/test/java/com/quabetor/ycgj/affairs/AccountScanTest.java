package com.quabetor.ycgj.affairs;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetor.ycgj.AppTestSupport;
import com.quabetor.ycgj.affairs.activity.IDCardPhotoActivity;
import com.quabetor.ycgj.affairs.activity.PassWordLoginActivity;
import com.quabetor.ycgj.affairs.activity.ScanActivity;
import com.quabetor.ycgj.affairs.activity.ScanCheckActivity;
import com.quabetor.ycgj.affairs.activity.SettingActivity;
import com.quabetor.ycgj.affairs.activity.SlideMainActivity;
import com.quabetor.ycgj.affairs.activity.UpdatePhoneActivity;
import com.quabetor.ycgj.affairs.activity.VerificationLoginActivity;
import com.quabetor.ycgj.affairs.beans.responsebeans.GetBaseResponse;
import com.quabetor.ycgj.affairs.beans.responsebeans.UserData1Bean;
import com.quabetor.ycgj.affairs.dialog.SurePasswordDialog;
import com.quabetor.ycgj.affairs.jpush.MyReceiver;
import com.quabetor.ycgj.affairs.model.UploadFileOrImageModel;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.driver.activity.UnshipmentDetailActivity;
import com.quabetor.ycgj.staff.config.YGAndroidApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import standin.server.ApiServer;

import static com.quabetor.ycgj.AppTestSupport.await;
import static com.quabetor.ycgj.AppTestSupport.locate;
import static com.quabetor.ycgj.AppTestSupport.click;
import static com.quabetor.ycgj.AppTestSupport.confirmDialog;
import static com.quabetor.ycgj.AppTestSupport.nextStarted;
import static com.quabetor.ycgj.AppTestSupport.page;
import static com.quabetor.ycgj.AppTestSupport.pageData;
import static com.quabetor.ycgj.AppTestSupport.reply;
import static com.quabetor.ycgj.AppTestSupport.signIn;
import static com.quabetor.ycgj.AppTestSupport.signInByCode;
import static com.quabetor.ycgj.AppTestSupport.sms;
import static com.quabetor.ycgj.AppTestSupport.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings (sign-out, account cancellation), the phone-number change, scan-to-deliver with its result page, push
 * notifications and the ID-card viewer, against the server stand-in (driver 13800000001 / driver123).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YGAndroidApplication.class)
public class AccountScanTest {

    static {
        AppTestSupport.startServer();
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        ApiServer.reset();
        app = RuntimeEnvironment.getApplication();
        signIn("13800000001", "driver123");
        SPUtil.instance().setBooleanKey("isLogin", true);
    }

    @Test
    public void phoneChangeChecksBothNumbersThenAsksForANewSignIn() throws Exception {
        Intent intent = new Intent(app, UpdatePhoneActivity.class).putExtra("phone", "13800000001");
        UpdatePhoneActivity old = Robolectric.buildActivity(UpdatePhoneActivity.class, intent).setup().get();
        assertEquals("138****0001", ((TextView) old.findViewById(R.id.et_phoneSet_UpdatePhoneActivity)).getText().toString());
        click(old, R.id.tv_verificationGet_UpdatePhoneActivity);
        type(old, R.id.et_verificationSet_UpdatePhoneActivity, sms("13800000001", 0));
        click(old, R.id.tv_login_UpdatePhoneActivity);

        UpdatePhoneActivity fresh = Robolectric.buildActivity(UpdatePhoneActivity.class, nextStarted(old)).setup().get();
        type(fresh, R.id.et_phoneSet_UpdatePhoneActivity, "13500000005");
        click(fresh, R.id.tv_verificationGet_UpdatePhoneActivity);
        type(fresh, R.id.et_verificationSet_UpdatePhoneActivity, sms("13500000005", 0));
        click(fresh, R.id.tv_login_UpdatePhoneActivity);

        assertEquals(VerificationLoginActivity.class.getName(), nextStarted(fresh).getComponent().getClassName());
        assertEquals("13500000005", SPUtil.instance().getStringKey("phoneNumber", ""));
        assertFalse(SPUtil.instance().getBooleanKey("isLogin", true));
        // Back from the sign-in does not lead to either step of the change.
        assertTrue(fresh.isFinishing());
        assertTrue(old.isFinishing());
    }

    @Test
    public void signOutClearsTheSession() throws InterruptedException {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.tv_exitLogin_SettingActivity);
        confirmDialog();

        assertFalse(SPUtil.instance().getBooleanKey("isLogin", true));
        assertEquals("", SPUtil.instance().getStringKey("Token", "x"));
        assertEquals(PassWordLoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingWithUnfinishedWaybillsIsRefused() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.ll_cancelUser_SettingActivity);
        TextView message = await(() -> ShadowDialog.getLatestDialog() == null ? null
                : (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message));
        assertEquals("您账号内还有未完成的运单，请处理完成后注销", message.getText().toString());
        assertTrue(SPUtil.instance().getBooleanKey("isLogin", false));
    }

    @Test
    public void cancellingAgainAfterAWrongPasswordAsksForItAgain() throws Exception {
        signInByCode("13600000004"); // D1003: no waybills, so nothing stands in the way
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.ll_cancelUser_SettingActivity);
        SurePasswordDialog first = await(() -> (SurePasswordDialog) ShadowDialog.getLatestDialog());
        first.et_password.setText("wrong123");
        first.findViewById(R.id.bt_sure_SurePasswordDialog).performClick();
        await(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()) ? true : null);

        click(settings, R.id.ll_cancelUser_SettingActivity);
        await(() -> ShadowDialog.getLatestDialog() != first ? true : null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SurePasswordDialog);
        assertTrue(SPUtil.instance().getBooleanKey("isLogin", false));
    }

    @Test
    public void cancellingAgainAfterATooShortPasswordAsksForItAgain() throws Exception {
        signInByCode("13600000004");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.ll_cancelUser_SettingActivity);
        SurePasswordDialog first = await(() -> (SurePasswordDialog) ShadowDialog.getLatestDialog());
        first.et_password.setText("12345");
        first.findViewById(R.id.bt_sure_SurePasswordDialog).performClick();
        first.findViewById(R.id.bt_dismiss_SurePasswordDialog).performClick();

        click(settings, R.id.ll_cancelUser_SettingActivity);
        await(() -> ShadowDialog.getLatestDialog() != first ? true : null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SurePasswordDialog);
        assertTrue(SPUtil.instance().getBooleanKey("isLogin", false));
    }

    @Test
    public void scanResultPageOpenedFromAWaybillPageGetsTheMessageData() throws Exception {
        Intent intent = new Intent(app, UnshipmentDetailActivity.class)
                .putExtra("INTENT_H5_MESSAGE", "{\"title\":\"运单详情\",\"url\":\"unshipmentDetail\",\"data\":{}}");
        UnshipmentDetailActivity waybill = Robolectric.buildActivity(UnshipmentDetailActivity.class, intent).setup().get();
        page(waybill, new HashMap<>()).call("openLink",
                "{\"title\":\"扫码结果\",\"url\":\"scanCheck\",\"data\":{\"orderId\":\"W1002\",\"code\":1}}");

        Intent result = nextStarted(waybill);
        ScanCheckActivity check = Robolectric.buildActivity(ScanCheckActivity.class, result).setup().get();
        assertEquals("W1002", ((JSONObject) pageData(check)).getString("orderId"));
    }

    @Test
    public void scannedCodeIsDeliveredAndTheResultPageGetsIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locate(app, 22.5431, 114.0579);

        Intent intent = new Intent(app, ScanActivity.class).putExtra("INTENT_H5_MESSAGE",
                "{\"title\":\"扫码交车\",\"url\":\"scan\",\"data\":{\"orderId\":\"W1002\",\"srcCarId\":\"SC1002-1\",\"deliveryMode\":1}}");
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
        ((ZXingView) scan.findViewById(R.id.zx_scanView_ScanActivity)).onFrameDecoded("QR-SC1002-1");

        Intent result = nextStarted(scan);
        assertEquals(ScanCheckActivity.class.getName(), result.getComponent().getClassName());
        JSONObject scanRes = new JSONObject(result.getStringExtra("scanRes"));
        assertEquals(1, scanRes.getInt("code"));
        assertEquals("13922220000", scanRes.getString("dispatchPhone"));

        ScanCheckActivity check = Robolectric.buildActivity(ScanCheckActivity.class, result).setup().get();
        JSONObject body = (JSONObject) pageData(check);
        assertEquals("SC1002-1", body.getString("srcCarId"));
        assertEquals(1, body.getInt("code"));
    }

    @Test
    public void openedNotificationOpensMainForItsKind() {
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"pushType\":\"通知_派单接单_物流接单提醒\"}");
        new MyReceiver().onReceive(app, push);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(SlideMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(5, main.getIntExtra("type", 0));

        new MyReceiver().onReceive(app, push.putExtra("cn.jpush.android.EXTRA", "{}"));
        assertEquals(4, shadowOf(app).getNextStartedActivity().getIntExtra("type", 0));
    }

    /** Uploads a photo as the app does and returns the path the server stored it under. */
    private String upload(String imageType) throws Exception {
        File photo = new File(app.getCacheDir(), imageType + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GetBaseResponse stored = reply(host -> new UploadFileOrImageModel(host).upload(app, photo.getPath(), imageType));
        return stored.body.response.imageUrl;
    }

    @Test
    public void storedIdCardPhotosLoadIntoTheViewOfTheirType() throws Exception {
        ArrayList<UserData1Bean.BodyBean.ResponseBean.ImgList> photos = new ArrayList<>();
        for (int type : new int[]{17, 19}) {
            Parcel p = Parcel.obtain();
            p.writeInt(type);
            p.writeString(upload("id_card"));
            p.setDataPosition(0);
            photos.add(UserData1Bean.BodyBean.ResponseBean.ImgList.CREATOR.createFromParcel(p));
        }
        Intent intent = new Intent(app, IDCardPhotoActivity.class).putParcelableArrayListExtra("cardImgList", photos);
        IDCardPhotoActivity viewer = Robolectric.buildActivity(IDCardPhotoActivity.class, intent).setup().get();

        // The placeholder (also shown on a failed load) is a shape: a bitmap means the stored photo arrived.
        for (int id : new int[]{R.id.iv_idCardPositive_IDCardPhotoActivity, R.id.iv_handheldIDCard_IDCardPhotoActivity}) {
            ImageView view = viewer.findViewById(id);
            await(() -> view.getDrawable() instanceof BitmapDrawable ? true : null);
        }
        assertNull(((ImageView) viewer.findViewById(R.id.iv_idCardReverse_IDCardPhotoActivity)).getDrawable());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.slv_allLayout_IDCardPhotoActivity).getVisibility());
    }
}
