// Stand-in for ImagePicker's com.lzy.imagepicker.ui.ImageGridActivity, which stands for the device's gallery and camera.
// Gallery: it returns the newest images, up to the picker's select limit, of the pictures folder (setImageDir, else the
// system property "imagepicker.dir", else the app's external Pictures folder). With EXTRAS_TAKE_PICKERS it is the camera:
// it writes a new photo into that folder and returns it. The result is RESULT_CODE_ITEMS with an ArrayList<ImageItem>
// under EXTRA_RESULT_ITEMS, or RESULT_CANCELED when there is nothing to return.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class ImageGridActivity extends Activity {
    /** Boolean extra: take a photo instead of picking from the gallery. */
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";

    private static File imageDir;

    /** Sets the folder that serves as the gallery and receives photos taken. */
    public static void setImageDir(File dir) {
        imageDir = dir;
    }

    public static File getImageDir(Context context) {
        if (imageDir != null) return imageDir;
        String dir = System.getProperty("imagepicker.dir");
        if (dir != null && !dir.isEmpty()) return new File(dir);
        File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return pictures != null ? pictures : new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = getImageDir(this);
        ArrayList<ImageItem> items = new ArrayList<>();
        try {
            if (getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false)) {
                items.add(item(takePhoto(dir)));
            } else {
                File[] files = dir.listFiles((d, name) -> name.toLowerCase(Locale.US)
                        .matches(".*\\.(jpg|jpeg|png|webp|gif|bmp)"));
                if (files != null) {
                    Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                    int limit = ImagePicker.getInstance().getSelectLimit();
                    for (int i = 0; i < files.length && i < limit; i++) items.add(item(files[i]));
                }
            }
        } catch (IOException e) {
            Log.e("ImageGridActivity", "camera", e);
        }
        if (items.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        }
        finish();
    }

    private static ImageItem item(File file) {
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        return item;
    }

    /** The camera: a new photo (a frame tinted by the time of the shot) written as a JPEG file. */
    private static File takePhoto(File dir) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        long now = System.currentTimeMillis();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(now));
        File file = new File(dir, name + ".jpg");
        for (int n = 1; file.exists(); n++) file = new File(dir, name + "_" + n + ".jpg");
        Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xFF000000 | (int) (now & 0xFFFFFF));
        try (OutputStream out = new FileOutputStream(file)) {
            if (!shot.compress(Bitmap.CompressFormat.JPEG, 90, out)) throw new IOException("cannot encode " + file);
        } finally {
            shot.recycle();
        }
        return file;
    }
}
