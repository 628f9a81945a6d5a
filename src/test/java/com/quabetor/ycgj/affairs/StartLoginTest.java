package com.quabetor.ycgj.affairs;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quabetor.ycgj.AppTestSupport;
import com.quabetor.ycgj.affairs.activity.PassWordLoginActivity;
import com.quabetor.ycgj.affairs.activity.SetPassWordActivity;
import com.quabetor.ycgj.affairs.activity.SlideMainActivity;
import com.quabetor.ycgj.affairs.activity.SplashScreenActivity;
import com.quabetor.ycgj.affairs.activity.VerificationLoginActivity;
import com.quabetor.ycgj.affairs.config.CommonApplication;
import com.quabetor.ycgj.affairs.dialog.PrivacyTipsDialog;
import com.quabetor.ycgj.affairs.jpush.JPushApplication;
import com.quabetor.ycgj.component.commonutils.CommonUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.driver.fragment.MainDriverFragment;
import com.quabetor.ycgj.staff.fragment.MainEmployeeFragment;
import com.quabetor.ycgj.staff.config.YGAndroidApplication;
import com.quabetor.ycgj.staff.config.YGApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.server.ApiServer;

import static com.quabetor.ycgj.AppTestSupport.await;
import static com.quabetor.ycgj.AppTestSupport.click;
import static com.quabetor.ycgj.AppTestSupport.nextStarted;
import static com.quabetor.ycgj.AppTestSupport.sms;
import static com.quabetor.ycgj.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (splash routing, privacy consent) and both sign-ins, through the app's screens against
 * the server stand-in. Seeded accounts: driver 13800000001 / driver123, staff 13900000002 /
 * staff123, driver without a password 13600000004.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YGAndroidApplication.class)
public class StartLoginTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        ApiServer.reset();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Opens the main screen as started and returns the home fragment it shows. */
    private static Fragment home(Intent intent) {
        ActivityController<SlideMainActivity> main = Robolectric.buildActivity(SlideMainActivity.class, intent).setup();
        Fragment home = main.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
        main.destroy(); // its requests (version check, counts) are cancelled, not answered into the next test
        return home;
    }

    /** Runs the splash screen's animation and returns the screen it opens. */
    private static Intent splash() {
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Consent as given on an earlier launch (whose start then set up the modules), so the login screens open without the dialog. */
    private static void consented() {
        SPUtil.instance().setStringKey("IS_UPDATE_VERSION", CommonUtil.getAppVersionName());
        SPUtil.instance().setBooleanKey("PrivacyAgreement", false);
        CommonApplication.getInstance().initModule();
    }

    /** Signs in on the password screen with the staff phone and the password given. */
    private static PassWordLoginActivity passwordSignIn(String password) {
        consented();
        PassWordLoginActivity activity = Robolectric.buildActivity(PassWordLoginActivity.class).setup().get();
        type(activity, R.id.et_phoneSet_PasswordLoginActivity, "13900000002");
        type(activity, R.id.et_passwordSet_PasswordLoginActivity, password);
        click(activity, R.id.ll_isSelect_PassWordLoginActivity);
        click(activity, R.id.tv_login_PasswordLoginActivity);
        return activity;
    }

    @Test
    public void firstStartShowsCodeLogin() {
        assertSame(CommonApplication.getInstance(), YGApplication.getInstance());
        assertEquals(VerificationLoginActivity.class.getName(), screen(splash()));
    }

    @Test
    public void signedInOpensMainUnlessTheStoredVersionDiffers() {
        SPUtil.instance().setBooleanKey("isLogin", true);
        SPUtil.instance().setBooleanKey("theFirstTimeLogin", false);
        SPUtil.instance().setIntKey("carrierType", 2);
        SPUtil.instance().setStringKey("SP_UPDATE_VERSION", CommonUtil.getAppVersionName());
        assertEquals(SlideMainActivity.class.getName(), screen(splash()));

        SPUtil.instance().setStringKey("SP_UPDATE_VERSION", "0.0.1");
        assertEquals(PassWordLoginActivity.class.getName(), screen(splash()));
        assertFalse(SPUtil.instance().getBooleanKey("isLogin", true));
    }

    @Test
    public void consentInitialisesModulesAndRefusalExits() throws Exception {
        VerificationLoginActivity activity = Robolectric.buildActivity(VerificationLoginActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyTipsDialog && dialog.isShowing());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(SPUtil.instance().getBooleanKey("PrivacyAgreement", true));
        assertEquals(CommonUtil.getAppVersionName(), SPUtil.instance().getStringKey("IS_UPDATE_VERSION", ""));
        assertSame(RuntimeEnvironment.getApplication(), JPushApplication.getApplication());
        // The system config then shows the register entry (isLimit 1 in the seed).
        TextView register = activity.findViewById(R.id.tv_newRight_VerificationLoginActivity);
        await(() -> register.isShown() ? register : null);

        SPUtil.instance().setBooleanKey("PrivacyAgreement", true);
        VerificationLoginActivity second = Robolectric.buildActivity(VerificationLoginActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dismiss).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void codeSignInAsDriverReachesMain() throws Exception {
        consented();
        VerificationLoginActivity activity = Robolectric.buildActivity(VerificationLoginActivity.class).setup().get();
        type(activity, R.id.et_phoneSet_VerificationLoginActivity, "13800000001");
        click(activity, R.id.tv_verificationGet_VerificationLoginActivity);
        String code = sms("13800000001", 0);
        TextView getCode = activity.findViewById(R.id.tv_verificationGet_VerificationLoginActivity);
        // The 60 s countdown runs on the code button.
        await(() -> getCode.getText().toString().endsWith("s") ? getCode : null);
        type(activity, R.id.et_verificationSet_VerificationLoginActivity, code);
        click(activity, R.id.ll_isSelect_VerificationLoginActivity);
        click(activity, R.id.tv_login_VerificationLoginActivity);

        Intent main = nextStarted(activity);
        assertEquals(SlideMainActivity.class.getName(), screen(main));
        assertTrue(SPUtil.instance().getBooleanKey("isLogin", false));
        assertFalse(SPUtil.instance().getStringKey("Token", "").isEmpty());
        assertEquals(1, SPUtil.instance().getIntKey("carrierType", 0));
        assertTrue(home(main) instanceof MainDriverFragment);
        assertEquals("D1001", SPUtil.instance().getStringKey("driverId", ""));
        assertEquals("C01", SPUtil.instance().getStringKey("companyId", ""));
        assertEquals("13800000001", SPUtil.instance().getStringKey("phoneNumber", ""));
    }

    @Test
    public void firstCodeSignInWithoutPasswordSetsOneThenReachesMain() throws Exception {
        consented();
        VerificationLoginActivity activity = Robolectric.buildActivity(VerificationLoginActivity.class).setup().get();
        type(activity, R.id.et_phoneSet_VerificationLoginActivity, "13600000004");
        click(activity, R.id.tv_verificationGet_VerificationLoginActivity);
        String code = sms("13600000004", 0);
        type(activity, R.id.et_verificationSet_VerificationLoginActivity, code);
        click(activity, R.id.ll_isSelect_VerificationLoginActivity);
        click(activity, R.id.tv_login_VerificationLoginActivity);
        Intent setPassword = nextStarted(activity);
        assertEquals(SetPassWordActivity.class.getName(), screen(setPassword));
        assertFalse(SPUtil.instance().getBooleanKey("isLogin", false));

        SetPassWordActivity set = Robolectric.buildActivity(SetPassWordActivity.class, setPassword).setup().get();
        type(set, R.id.et_setPassword_SetAPasswordActivity, "newpass1");
        type(set, R.id.et_confirmPasswordSet_SetAPasswordActivity, "newpass1");
        click(set, R.id.tv_accomplist_SetAPasswordActivity);
        assertEquals(SlideMainActivity.class.getName(), screen(nextStarted(set)));
        assertTrue(SPUtil.instance().getBooleanKey("isLogin", false));
    }

    @Test
    public void passwordSignInAsStaffReachesMain() throws Exception {
        PassWordLoginActivity activity = passwordSignIn("staff123");

        Intent main = nextStarted(activity);
        assertEquals(SlideMainActivity.class.getName(), screen(main));
        assertTrue(SPUtil.instance().getBooleanKey("isLogin", false));
        assertFalse(SPUtil.instance().getBooleanKey("theFirstTimeLogin", true));
        assertFalse(SPUtil.instance().getStringKey("Token", "").isEmpty());
        assertEquals(2, SPUtil.instance().getIntKey("carrierType", 0));
        assertEquals("S2001", SPUtil.instance().getStringKey("driverId", ""));
        assertTrue(home(main) instanceof MainEmployeeFragment);
    }

    @Test
    public void wrongPasswordStaysWithTheServerMessage() throws Exception {
        PassWordLoginActivity activity = passwordSignIn("wrong123");

        await(() -> ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(SPUtil.instance().getBooleanKey("isLogin", false));
    }

    @Test
    public void phoneOrCodeFailingTheCheckSendsNothing() {
        consented();
        VerificationLoginActivity activity = Robolectric.buildActivity(VerificationLoginActivity.class).setup().get();
        click(activity, R.id.ll_isSelect_VerificationLoginActivity);
        type(activity, R.id.et_phoneSet_VerificationLoginActivity, "12800000001");
        type(activity, R.id.et_verificationSet_VerificationLoginActivity, "123456");
        click(activity, R.id.tv_login_VerificationLoginActivity);
        assertEquals(activity.getString(R.string.set_phone_toast), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_phoneSet_VerificationLoginActivity, "13800000001");
        type(activity, R.id.et_verificationSet_VerificationLoginActivity, "12345");
        click(activity, R.id.tv_login_VerificationLoginActivity);
        assertEquals(activity.getString(R.string.set_verification_toast), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
