package com.quabetor.ycgj.component.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.quabetor.ycgj.component.commonutils.CommonUtil;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;

/**
 * 版本更新：比较版本，提示更新，显示下载进度
 */
public class AppUtil {
    private static AppUtil appUpdateUtil;
    private ProgressDialog progressDialog;

    public static synchronized AppUtil getAppUpdateUtil() {
        if (appUpdateUtil == null) {
            appUpdateUtil = new AppUtil();
        }
        return appUpdateUtil;
    }

    /** 服务端版本与当前版本不同且有下载地址时提示更新；强制更新时不能取消 */
    public void doNewVersionUpdate(GetVerResponse getVerResponse, final Activity activity) {
        if (getVerResponse == null || getVerResponse.body == null || getVerResponse.body.response == null) {
            return;
        }
        final GetVerResponse.BodyBean.ResponseBean ver = getVerResponse.body.response;
        if (IsNullOrEmpty.checkIsStringIsNull(ver.downloadUrl) || IsNullOrEmpty.checkIsStringIsNull(ver.versionName)
                || TextUtils.equals(ver.versionName, CommonUtil.getAppVersionName())) {
            return;
        }
        final boolean force = ver.isForce == 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本V" + ver.versionName)
                .setMessage(ver.updateContent == null ? "" : ver.updateContent)
                .setCancelable(!force)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressDialog(activity, force);
                        UpgradeAppDelegate.download(activity, ver.downloadUrl);
                    }
                });
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private void showProgressDialog(Activity activity, boolean force) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载");
        progressDialog.setMax(100);
        progressDialog.setCancelable(!force);
        progressDialog.show();
    }

    public void setProgressValue(int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
