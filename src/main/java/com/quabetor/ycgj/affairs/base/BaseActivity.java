/*
 * Shared base for screens: onCreate applies a dark-font immersive status bar and registers a
 * receiver for a custom location-permission action, which onDestroy unregisters. setPermission
 * shows a dialog that sends the user to this app's system settings page with request code 100.
 * When that screen returns, onActivityResult checks that both coarse and fine location are granted
 * and then starts LocationService with the stored companyId. An event with index 999 acts as a
 * forced logout that clears the login flags and opens password login. showDialog offers a
 * selection dialog that is not shown once the activity is finishing.
 */
package com.quabetor.ycgj.affairs.base;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.activity.PassWordLoginActivity;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.dialog.SelectDialog;
import com.quabetor.ycgj.affairs.service.LocationService;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCActivity;
import com.quabetor.ycgj.component.basenetwork.bean.EventBusBaseCommon;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.pagestatus.LoadingUtils;

import java.util.List;

public abstract class BaseActivity extends BaseMVCActivity {
    private static final String TAG = "BaseActivity";
    /**
     * Created on first use and reused; onActivityResult and onDestroy dismiss it if it is showing.
     */
    CommonDialog commonDialog;

    /**
     * Pairs the settings launch in setPermission with the check in onActivityResult.
     */
    private static final int SETTING_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // Registered for every subclass instance; the matching unregister happens in onDestroy.
        receiver = new LocationPermissionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.LOCATION_PERMISSION_BROADCAST");
        registerReceiver(receiver,intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private LocationPermissionReceiver receiver;

    private void setPermission() {
        LogUtil.i(TAG, ",setPermission: 定位权限");
        // Built only once, so later calls reuse the same dialog and text.
        if (commonDialog == null) {
            commonDialog = new CommonDialog(this, "我们需要您的“定位权限”和“打开定位”才能正常提供服务。");
        }
        // Showing only when hidden keeps repeated calls from setting labels and listener again on
        // a visible dialog.
        if (!commonDialog.isShowing()) {
            commonDialog.show();
            commonDialog.setDismiss("拒绝");
            commonDialog.setSure("去设置");
            commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {  // open this app's details settings page
                @Override
                public void onClick(View view) {
                        // Only the btn_stockOut button opens settings; other clicks reach here and
                        // do nothing.
                        if (view.getId() == R.id.btn_stockOut) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A "package" URI with this app's package name targets its own
                                // details page.
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, SETTING_REQUEST_CODE);
                    }
                }
            });
        }

    }


    public SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        // The dialog is not shown while finishing, yet it is still returned to the caller.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver!=null){
            unregisterReceiver(receiver);
        }
        if (commonDialog!=null && commonDialog.isShowing()){
            commonDialog.dismiss();
        }
        // Releases the loading view held for this activity so it is not kept after destruction.
        LoadingUtils.getInstance().release(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("onActivityResult", requestCode);
        // Any result closes the permission dialog, whatever request it answers.
        if (commonDialog!=null && commonDialog.isShowing()){
            commonDialog.dismiss();
        }

        if (SETTING_REQUEST_CODE == requestCode) {

            int network = getApplication().checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            int gps = getApplication().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            // Both permissions must be granted; if either is missing the service is not started.
            if (network == PackageManager.PERMISSION_GRANTED && gps == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, LocationService.class);
                Bundle bundle = new Bundle();
                // companyId comes from preferences, defaulting to an empty string when none is
                // stored.
                bundle.putString("companyId", SPUtil.instance().getStringKey("companyId",""));
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startService(intent);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEventMainThread(EventBusBaseCommon ebc) {
        // Index 999 is handled as a forced logout; other events are ignored here.
        if (ebc.getIndex()==999){
            mToast(ebc.getMsg());
            // Resetting both flags before opening the login screen and finishing makes the next
            // start go through login again.
            SPUtil.instance().setBooleanKey("isLogin",false);
            SPUtil.instance().setBooleanKey("theFirstTimeLogin",false);
            startActivity(PassWordLoginActivity.class);
            finish();
        }
    }

    public class LocationPermissionReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                "android.intent.action.LOCATION_PERMISSION_BROADCAST".equals(intent.getAction());
            }
        }

    }

}
