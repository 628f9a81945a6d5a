package com.quabetor.ycgj.affairs.imageloader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.loader.ImageLoader;
import com.quabetor.ycgj.affairs.R;

import java.io.File;

/**
 * 图片选择器（ImagePicker）使用 Glide 显示本地图片
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .apply(new RequestOptions()
                        .override(width, height)
                        .placeholder(R.drawable.img_pic_normal)
                        .error(R.drawable.img_pic_normal)
                        .centerCrop())
                .into(imageView);
    }
}
