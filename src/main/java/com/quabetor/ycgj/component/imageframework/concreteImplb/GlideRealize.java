/*
 * Wraps Glide image loading around the single context given at construction. Every load and cache
 * method first calls isContextGlide and returns silently when that context is null or is an
 * Activity that is finishing or destroyed. Each method then builds a RequestOptions for its case
 * (size, placeholder, cache, crop, GIF mode) and sends the result into an ImageView or a caller's
 * target. init gives callers the raw RequestManager for requests not covered here.
 */
package com.quabetor.ycgj.component.imageframework.concreteImplb;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.quabetor.ycgj.component.imageframework.interfacechild.GlideInterface;

import java.io.File;

/**
 * 实现Glide框架初始化的类
 */
public class GlideRealize implements GlideInterface {

    /**
     * Shared by every method except isGlideDestroy. If it is null, every load and cache call does
     * nothing.
     */
    private Context context;

    public GlideRealize(Context context) {
        this.context = context;
    }

    /**
     * Unlike the load methods, this skips the isContextGlide check.
     */
    @Override
    public RequestManager init() {
        return Glide.with(context);
    }

    /**
     * 判断context是否可用于Glide加载（Activity未销毁且未结束）
     **/
    public boolean isContextGlide() {
        if (context == null) {
            return false;
        }
        // Non-Activity contexts, such as the application context, skip these checks and always
        // count as usable.
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            // Activity.isDestroyed exists only from API 17, so older devices can test only
            // isFinishing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                }

            } else {
                if (activity.isFinishing()) {
                    return false;
                }
            }
        }
        return true;
    }

    //显示File
    public void loadFileImageView(String filePath, String fileName, ImageView imageView) {
        if (!isContextGlide()) {
            return;
        }
        // The path is built from the directory and the file name. For example, ("/sdcard/pics",
        // "a.jpg") loads /sdcard/pics/a.jpg.
        File file = new File(filePath, fileName);
        Glide.with(context).load(file).into(imageView);
    }

    /**
     * Checks the activity passed in, not the stored context. A null activity counts as destroyed.
     * The && short-circuits, so isDestroyed is called only on API 17 and later.
     */
    public boolean isGlideDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    /**
     * 加载指定大小的图片
     *
     * @param url       图片Uri
     * @param width     宽度
     * @param height    高度
     * @param imageView
     */
    public void loadImageViewSize(String url, int width, int height, ImageView imageView) {
        if (!isContextGlide()) {
            return;
        }
        // override asks Glide to decode at exactly width by height pixels, such as 200 by 100,
        // instead of the ImageView's measured size.
        RequestOptions options = new RequestOptions().override(width, height);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 指定大小的图片,同时添加加载过程中和失败后的显示图片
     *
     * @param url       加载图片Uri
     * @param width
     * @param height
     * @param imageView
     * @param loadImg   正在加载中的图片Id
     * @param errorImg  加载失败的图片Id
     */
    public void loadImageViewLodingSize(String url, int width, int height, ImageView imageView, int loadImg, int errorImg) {
        if (!isContextGlide()) {
            return;
        }
        // loadImg is shown while the request runs, and errorImg replaces it if the load fails.
        RequestOptions options = new RequestOptions().override(width, height).placeholder(loadImg).error(errorImg);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 设置动画，过渡效果的实现
     *
     * @param url
     * @param imageView
     * @param animId
     */
    public void loadImageViewAnim(String url, ImageView imageView, int animId) {
        if (!isContextGlide()) {
            return;
        }
        // animId is an animation resource that runs when the image is set, in place of Glide's
        // default transition.
        Glide.with(context)
                .load(url)
                .transition(GenericTransitionOptions.with(animId))
                .into(imageView);
    }


    /**
     * 跳过内存缓存加载图片
     *
     * @param url
     * @param imageView
     */
    public void loadImageViewCache(String url, ImageView imageView) {
        if (!isContextGlide()) {
            return;
        }
        // Only the memory cache is bypassed. Glide's default disk cache still applies.
        RequestOptions options = new RequestOptions().skipMemoryCache(true);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 设置缩略图支持,加载一个原图的 10% 大小的缩略图
     **/
    public void loadImageViewThumbnail(String url, ImageView imageView) {
        if (!isContextGlide()) {
            return;
        }
        // Glide also requests the same url at 0.1 of the target size. That smaller result shows
        // first and is replaced when the full image arrives.
        Glide.with(context)
                .load(url)
                .thumbnail(0.1f)
                .into(imageView);
    }

    /**
     * 跳过内存缓存加载图片
     **/
    public void loadImageViewPriority(String url, ImageView imageView) {
        if (!isContextGlide()) {
            return;
        }
        // Builds the same request as loadImageViewCache. Only the memory cache is skipped.
        RequestOptions options = new RequestOptions().skipMemoryCache(true);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 裁剪图片
     *
     * @param url
     * @param imageView
     */
    public void loadImageViewCrop(String url, ImageView imageView) {
        if (!isContextGlide()) {
            return;
        }
        // centerCrop scales the image until it fills the view and cuts off what overflows on the
        // longer side.
        RequestOptions options = new RequestOptions().centerCrop();
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 加载gif图片并且循环播放
     **/
    public void loadImageViewDynamicGif(String url, ImageView imageView) {
        if (!isContextGlide()) {
            return;
        }
        // asGif decodes the source as an animated GifDrawable, so the source must be a GIF.
        Glide.with(context).asGif().load(url).into(imageView);
    }

    /**
     * 加载gif图片并且静态效果
     **/
    public void loadImageViewStaticGif(String url, ImageView imageView) {
        if (!isContextGlide()) {
            return;
        }
        // asBitmap decodes only a single frame, so an animated GIF is shown as a still image.
        Glide.with(context).asBitmap().load(url).into(imageView);
    }

    /**
     * 不支持图片动画
     *
     * @param url       图片url
     * @param imageView
     * @param error     错误或占位图片srcId
     * @param strategy  图片缓存策略
     */
    public void loadImageDontAnimate(String url, ImageView imageView, int error, DiskCacheStrategy strategy) {
        if (!isContextGlide()) {
            return;
        }
        // One resource id serves as both placeholder and error image. dontAnimate removes the fade
        // when the image replaces the placeholder.
        RequestOptions options = new RequestOptions().error(error).dontAnimate().placeholder(error).diskCacheStrategy(strategy);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 不支持图片动画
     *
     * @param srcId     图片Id
     * @param imageView
     * @param error     错误或占位图片srcId
     * @param strategy  图片缓存策略
     */
    public void loadImageDontAnimate(int srcId, ImageView imageView, int error, DiskCacheStrategy strategy) {
        if (!isContextGlide()) {
            return;
        }
        RequestOptions options = new RequestOptions().error(error).dontAnimate().placeholder(error).diskCacheStrategy(strategy);
        // An int model is treated by Glide as a drawable resource id, not as a url.
        Glide.with(context).load(srcId).apply(options).into(imageView);
    }

    /**
     * Java picks the most specific overload. String and int arguments therefore go to the two
     * methods above, and any other model, such as a File, Uri or byte array, comes here.
     */
    public void loadImageDontAnimate(Object model, ImageView imageView, int error, DiskCacheStrategy strategy) {
        if (!isContextGlide()) {
            return;
        }
        RequestOptions options = new RequestOptions().error(error).dontAnimate().placeholder(error).diskCacheStrategy(strategy);
        Glide.with(context).load(model).apply(options).into(imageView);
    }

    /**
     * 支持磁盘缓存
     *
     * @param url
     * @param imageView
     * @param strategy  ALL - 缓存原始的和转换过的图片
     *                  RESOURCE  - 仅仅缓存最终的图片,因此我们可以去检索缩小版本的在其他不同的大小或变换
     *                  NONE  - 禁用磁盘缓存
     *                  DATA - 仅仅缓存原始的原始分辨率图片的全尺寸
     */
    public void loadImageView(String url, ImageView imageView, DiskCacheStrategy strategy) {
        if (!isContextGlide()) {
            return;
        }
        // Only the disk strategy is set. There is no placeholder or error image, so the view keeps
        // its previous content on failure.
        RequestOptions options = new RequestOptions().diskCacheStrategy(strategy);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 图片加载显示占位图配置
     *
     * @param srcId     图片Id
     * @param imageView
     * @param error     错误或占位图片srcId
     */
    public void loadImageView(int srcId, ImageView imageView, int error) {
        if (!isContextGlide()) {
            return;
        }
        // The same id is used while loading and after a failure.
        RequestOptions options = new RequestOptions()
                .placeholder(error)
                .error(error);
        Glide.with(context).load(srcId).apply(options).into(imageView);
    }

    /**
     * 图片加载显示占位图配置
     *
     * @param url       图片url
     * @param imageView
     * @param error     错误或占位图片srcId
     */
    public void loadImageView(String url, ImageView imageView, int error) {
        if (!isContextGlide()) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(error)
                .error(error);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 支持磁盘缓存+占位图，不支持图片动画
     *
     * @param url
     * @param imageView
     * @param error     错误或占位图片srcId
     * @param strategy  图片缓存策略
     */
    public void loadImageView(String url, ImageView imageView, int error, DiskCacheStrategy strategy) {
        if (!isContextGlide()) {
            return;
        }
        // Applies the same options as loadImageDontAnimate. Only the set of accepted model types
        // differs between the overloads.
        RequestOptions options = new RequestOptions().error(error).dontAnimate().placeholder(error).diskCacheStrategy(strategy);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 支持磁盘缓存+占位图，不支持图片动画
     *
     * @param uri       图片Uri
     * @param imageView
     * @param error     错误或占位图片srcId
     * @param strategy  图片缓存策略
     */
    public void loadImageView(Uri uri, ImageView imageView, int error, DiskCacheStrategy strategy) {
        if (!isContextGlide()) {
            return;
        }
        RequestOptions options = new RequestOptions().error(error).dontAnimate().placeholder(error).diskCacheStrategy(strategy);
        Glide.with(context).load(uri).apply(options).into(imageView);
    }

    /**
     * Catch-all overload: any model that does not match String, int or Uri lands here.
     */
    public void loadImageView(Object model, ImageView imageView, int error, DiskCacheStrategy strategy) {
        if (!isContextGlide()) {
            return;
        }
        RequestOptions options = new RequestOptions().error(error).dontAnimate().placeholder(error).diskCacheStrategy(strategy);
        Glide.with(context).load(model).apply(options).into(imageView);
    }

    /**
     * 使用loadVideoScreenshot方法加载视频截图
     *
     * @param url
     * @param imageView  显示的视频截图的imageView
     * @param placeholderResId 占位图，加载异常也会显示
     */
    public void loadVideoScreenshot(String url, ImageView imageView, int placeholderResId) {
        if (!isContextGlide()) {
            return;
        }
        // RESOURCE keeps only the decoded, transformed result on disk, not the source data.
        // placeholderResId also serves as the error image.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(placeholderResId)
                .error(placeholderResId);
        // The explicit DrawableImageViewTarget sets the decoded drawable on the view.
        Glide.with(context).load(url).apply(options).into(new DrawableImageViewTarget(imageView));
    }

    /**
     * 监听图片加载过程，进行自己处理
     *
     * @param url
     */
    public void loadImageViewContent(String url, SimpleTarget<Drawable> simpleTarget) {
        if (!isContextGlide()) {
            return;
        }
        // centerCrop is applied before the drawable reaches simpleTarget. The caller's target
        // receives the resource in onResourceReady and must place it itself.
        RequestOptions options = new RequestOptions().centerCrop();
        Glide.with(context).load(url).apply(options).into(simpleTarget);
    }


    /**
     * 删除磁盘缓存图片，需在子线程调用
     **/
    public void glideClearDiskCache() {
        if (!isContextGlide()) {
            return;
        }
        // Skipped entirely when the stored context fails isContextGlide, even though disk clearing
        // does not depend on an Activity.
        Glide.get(context).clearDiskCache();
    }

    /**
     * 清除内存缓存必须在UI线程中
     **/
    public void glideClearMemory() {
        if (!isContextGlide()) {
            return;
        }
        // Clears Glide's memory cache and bitmap pool for the process, not only the images loaded
        // through this instance.
        Glide.get(context).clearMemory();
    }

    /**
     * 加载图片监听
     *
     * @param url
     * @param imageView
     * @param requestListener
     */
    public void loadImageViewListener(String url, ImageView imageView, RequestListener<Drawable> requestListener) {
        if (!isContextGlide()) {
            return;
        }
        // The listener is told of success or failure. If its callback returns true, Glide does not
        // set the result on imageView itself.
        Glide.with(context).load(url)
                .listener(requestListener)
                .into(imageView);
    }

}
