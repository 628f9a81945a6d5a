package com.quabetor.ycgj.component.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.lzy.okgo.OkGo;
import com.quabetor.ycgj.component.commonutils.ToastUtils;
import com.quabetor.ycgj.component.commonutils.UtilManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载新版本安装包(进度以 EventBusUpdateProgressBean 发出)，下载完交给系统安装器
 */
public class UpgradeAppDelegate {
    public static final String APK_NAME = "upgrade.apk";

    public static String getPackageName() {
        return UtilManager.getApplication().getPackageName();
    }

    /** FileProvider 的 authority，与清单中的 provider 一致 */
    public static String getFileProviderAuthority() {
        return getPackageName() + ".fileprovider";
    }

    /** 在后台线程下载，完成后打开安装页；失败时关掉进度框并提示 */
    public static void download(final Context context, final String url) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File apk = downloadApk(appContext, url);
                    EventBus.getDefault().post(new EventBusUpdateProgressBean(2, 100));
                    installApk(appContext, apk);
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            AppUtil.getAppUpdateUtil().hideProgressDialog();
                            ToastUtils.show("下载失败，请稍后重试");
                        }
                    });
                }
            }
        }, "upgrade-download").start();
    }

    /** 下载到应用外部文件目录 Download/upgrade.apk，每个百分点发一次进度 */
    public static File downloadApk(Context context, String url) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建下载目录");
        }
        File apk = new File(dir, APK_NAME);
        Request request = new Request.Builder().url(url).build();
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            long total = body.contentLength();
            long done = 0;
            int lastProgress = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        int progress = (int) (done * 100 / total);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            EventBus.getDefault().post(new EventBusUpdateProgressBean(1, progress));
                        }
                    }
                }
            }
        }
        return apk;
    }

    /** 打开系统安装器 */
    public static void installApk(Context context, File apk) {
        Uri uri = FileProvider.getUriForFile(context, getFileProviderAuthority(), apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
