package com.quabetor.ycgj.affairs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传文件前的处理：图片压缩。
 */
public class HttpFileUtil {

    private static final String TAG = "HttpFileUtil";

    /**
     * 未配置压缩阈值时使用的阈值，单位 KB
     */
    private static final int DEFAULT_THRESHOLD_KB = 500;

    /**
     * 把图片压缩到阈值以内（阈值为系统配置 imageCompressThreshold，单位 KB），
     * 写入缓存目录并返回新文件；本来就不超过阈值或无法解码时返回原文件。
     */
    public static File customCompressImage(Context context, File file) {
        int thresholdKb = SPUtil.instance().getIntKey("imageCompressThreshold", 0);
        if (thresholdKb <= 0) {
            thresholdKb = DEFAULT_THRESHOLD_KB;
        }
        long threshold = thresholdKb * 1024L;
        if (file == null || !file.exists() || file.length() <= threshold) {
            return file;
        }

        // 先按尺寸采样，长边不超过 1920
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int inSampleSize = 1;
        int longSide = Math.max(options.outWidth, options.outHeight);
        while (longSide / inSampleSize > 1920) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }

        // 再逐步降低质量，直到不超过阈值
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > threshold && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        bitmap.recycle();

        File outFile = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(outFile)) {
            baos.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        }
        LogUtil.i(TAG, ",customCompressImage: " + file.length() + " -> " + outFile.length());
        return outFile;
    }
}
