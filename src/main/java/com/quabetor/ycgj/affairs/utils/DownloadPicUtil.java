/*
 * Saves network images into the device's picture gallery. downloadImage fetches the bytes itself
 * over HttpURLConnection and writes them through saveToGallery. saveImgToLocal lets Glide download
 * the file to its cache and writes it through saveImageToGallery. That method uses MediaStore on
 * Android 10 and later, and a plain file plus a media-scanner broadcast before that. Both paths
 * decode to a Bitmap, re-encode it as JPEG and report through toasts.
 */
package com.quabetor.ycgj.affairs.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quabetor.ycgj.affairs.config.CommonApplication;
import com.quabetor.ycgj.component.commonutils.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadPicUtil {

    private static DownloadPicUtil instance;
    /**
     * Created lazily on first call. The second null check inside the lock, held on
     * CommonApplication.class, stops a thread that waited there from building another instance.
     */
    public static DownloadPicUtil getInstance() {
        if (instance == null) {
            synchronized (CommonApplication.class) {
                if (instance == null) {
                    instance = new DownloadPicUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Blocks the calling thread for the whole GET and read, so it must not run on Android's main
     * thread. An IOException is printed and nothing is saved.
     */
    public void downloadImage(Context context,String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            InputStream inputStream = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Reads 1024 bytes at a time until end of stream, holding the whole body in memory
            // before decoding.
            while ((len = bis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            byte[] imageBytes = baos.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytes));
            saveToGallery(context,bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void saveImgToLocal(Context context,String imgUrl) {
        LogUtil.i("baocun",",saveImgToLocal: "+imgUrl);
        // downloadOnly makes Glide fetch the image to a cached file instead of a drawable. preload
        // starts the request without a target view, and the listener below receives the outcome.
        Glide.with(context)
                .downloadOnly()
                .load(imgUrl)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        Toast.makeText(context, "保存失败，请检查网络。", Toast.LENGTH_SHORT).show();
                        // Returning false lets Glide carry on with its normal handling, so the
                        // toast is the only failure report.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        Bitmap bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
                        // A file that doesn't decode gives a null bitmap and the failure toast, as
                        // does a false result from saveImageToGallery.
                        if (null != bitmap && saveImageToGallery(context, bitmap)) {
                            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }
                }).preload();
    }
    /**
     * Inserts a MediaStore entry with a fixed display name under Pictures/MyApp and writes the
     * bitmap into it as JPEG at quality 100.
     */
    public static void saveToGallery(Context context, Bitmap bitmap) {
        // 创建ContentValues对象
        ContentValues values = new ContentValues();
        // 设置文件名
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "图片名称");
        // 设置文件类型
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // 设置文件路径
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/MyApp");
        // 获取ContentResolver对象
        ContentResolver resolver = context.getContentResolver();
        // 插入新的图片记录
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // 打开输出流
        try (OutputStream outputStream = resolver.openOutputStream(uri)) {
            // 将图片保存到输出流中
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
    }
    // 保存到相册
    public boolean saveImageToGallery(Context context, Bitmap bmp) {
        // From Android 10 the image goes through MediaStore into Pictures/demouser. It returns
        // false if insert gives no Uri, the stream can't be opened, compress fails or an
        // IOException occurs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "demouser");
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (OutputStream os = resolver.openOutputStream(uri)) {
                return os != null && bmp.compress(Bitmap.CompressFormat.JPEG, 60, os);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        // 首先保存图片
        String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "demouser";
        // Before Android 10, saves to the external storage root under "demouser". mkdir creates
        // only this last directory level.
        File appDir = new File(imgPath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // isSuccess becomes the result, but the stream is flushed and closed first, and an
            // IOException there returns false even after a good compress.
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
            // 最后通知图库更新
            Uri uri = Uri.fromFile(file);
            // The scanner broadcast asks the media scanner to index the new file so the gallery
            // can list it.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return isSuccess;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

}
