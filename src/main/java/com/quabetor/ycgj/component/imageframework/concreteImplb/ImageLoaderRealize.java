package com.quabetor.ycgj.component.imageframework.concreteImplb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.quabetor.ycgj.component.imageframework.interfacechild.ImageLoaderInterface;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderRealize implements ImageLoaderInterface {
    /**
     * 初始化ImageLoader
     */
    @Override
    public void initAppLication(Context context) {
        // Must run once, before any display call. ImageLoader is a process-wide singleton, and a
        // second init with a new config is ignored. Priority NORM_PRIORITY - 2 is 3, below normal
        // threads. LIFO starts the newest requests first, so recently bound views load before
        // older ones. denyCacheImageMultipleSizesInMemory keeps one decoded size per URI. The disk
        // cache limit is 50 * 1024 * 1024 = 52,428,800 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800) // 内存缓存文件的最大长宽
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 按使用频率淘汰的内存缓存，上限2M
                .memoryCacheSize(2 * 1024 * 1024) // 内存缓存的最大值
                .discCacheExtraOptions(480, 800, null)
                .threadPoolSize(3) // 线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator()) // 将保存的时候的URI名称用MD5 加密
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheSize(50 * 1024 * 1024) // 磁盘缓存的最大值
                .discCacheFileCount(100)//磁盘缓存的最大文件
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
                .writeDebugLogs()
                .build();
        // 初始化ImageLoader
        ImageLoader.getInstance().init(config);
    }

    //初始化ImageLoader
    @Override
    public ImageLoader init() {
        // Returns the shared singleton; display calls fail unless initAppLication has run first.
        return ImageLoader.getInstance();
    }

    /**
     * @param imageView
     * @param url
     * @function ：图像加载 的实现: no stup，没有默认图片
     */
    public void loadImageView(ImageView imageView, String url) {
        // Uses the createSimple defaults from initAppLication, so nothing is cached and no stub
        // image is shown.
        ImageLoader.getInstance().displayImage(url, imageView);
    }


    /**
     * @param imageView
     * @param url
     * @param imageLoadingListener
     * @function ：图像加载 的实现：支持监听图片加载过程
     */
    public void loadImageView(ImageView imageView, String url, ImageLoadingListener imageLoadingListener) {
        ImageLoader.getInstance().displayImage(url, imageView, imageLoadingListener);
    }

    /**
     * @param imageView       控件
     * @param url             图片的Url
     * @param onStubResouceId 图片默认的背景
     * @function ：图像加载 的实现：加载loading图片，加载空Uri的图片，加载失败图片
     */
    public void loadImageView(ImageView imageView, String url, int onStubResouceId) {
        //加载common StubImages
        ImageLoader.getInstance().displayImage(url, imageView, getDefaultOptions(
                onStubResouceId
                , onStubResouceId
                , onStubResouceId));
    }

    /**
     * @param imageView
     * @param url
     * @param onStubResouceId      图片默认的背景
     * @param imageLoadingListener
     * @function ：支持监听图片加载过程
     */
    public void loadImageView(ImageView imageView, String url, int onStubResouceId, ImageLoadingListener imageLoadingListener) {
        //加载common StubImages
        ImageLoader.getInstance().displayImage(url, imageView, getDefaultOptions(
                onStubResouceId
                , onStubResouceId
                , onStubResouceId
        ), imageLoadingListener);
    }

    /**
     * @param imageView              控件
     * @param url                    图片的Url
     * @param onLoadingResId         加载loading图片
     * @param onEmptyUriResId        加载空Uri的图片
     * @param onFailResouceId 加载失败图片
     * @function ：图像加载 的实现：加载loading图片，加载空Uri的图片，加载失败图片
     */
    public void loadImageView(ImageView imageView, String url, int onLoadingResId, int onEmptyUriResId, int onFailResouceId) {
        //加载common StubImages
        ImageLoader.getInstance().displayImage(url, imageView, getDefaultOptions(
                onLoadingResId
                , onEmptyUriResId
                , onFailResouceId
        ));
    }


    /**
     * @param imageView
     * @param url
     * @param options   设置图片显示控制：
     *                  1、showImageOnLoading(int imageRes)//设置图片在下载期间显示的图片
     *                  2、showImageForEmptyUri(int imageRes)//设置图片Uri为空或是错误的时候显示的图片
     *                  3、showImageOnFail(int imageRes)//设置图片加载或解码过程中发生错误显示的图片
     *                  4、cacheInMemory(boolean cacheInMemory)//设置下载的图片是否缓存在内存中
     *                  5、cacheOnDisk(boolean cacheOnDisk)//设置下载的图片是否缓存在SD卡中
     *                  6、considerExifParams(boolean considerExifParams) //是否考虑JPEG图像EXIF参数（旋转，翻转）
     *                  7、imageScaleType(ImageScaleType imageScaleType)//设置图片以如何的编码方式显示
     *                  8、bitmapConfig(Bitmap.Config bitmapConfig)//设置图片的解码类型//
     *                  9、decodingOptions(BitmapFactory.Options decodingOptions)//设置图片的解码配置
     *                  10、displayer(BitmapDisplayer displayer)//设置图片的显示方式
     *                  11、handler(Handler handler)//设置处理显示结果的Handler
     *                  12、build()//构建配置
     * @function ：图像加载 的实现
     */
    public void loadImageView(ImageView imageView, String url, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * @param imageView
     * @param url
     * @param options
     * @param imageLoadingListener
     * @function ：支持加载过程中的监听
     */
    public void loadImageView(ImageView imageView, String url, DisplayImageOptions options, ImageLoadingListener imageLoadingListener) {
        ImageLoader.getInstance().displayImage(url, imageView, options, imageLoadingListener);
    }

    /**
     * @param loadingimg             加载loading图片
     * @param onEmptyUriResId        加载空Uri的图片
     * @param onFailResouceId 加载失败图片
     * @return DisplayImageOptions控件的配置，参数可自己配置，如果项目中所有地方都用这一套，则可以不开放参数
     */
    private DisplayImageOptions getDefaultOptions(int loadingimg, int onEmptyUriResId, int onFailResouceId) {
        // Shared by all stub overloads: memory and disk caching on, EXIF rotation applied, and
        // subsampling by a whole-number factor. RGB_565 uses 2 bytes per pixel and drops alpha, so
        // a 480x800 image takes 768,000 bytes instead of 1,536,000.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingimg)
                .showImageForEmptyUri(onEmptyUriResId)
                .showImageOnFail(onFailResouceId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options())
                .build();

        return options;
    }

}
