// Stand-in for ImagePicker's com.lzy.imagepicker.ImagePicker (the fork with getImgPicker): the picker's settings and the
// result keys of ui.ImageGridActivity.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;

public class ImagePicker {
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final int RESULT_CODE_BACK = 1005;

    private static final ImagePicker INSTANCE = new ImagePicker();

    private int selectLimit = 9;
    private boolean showCamera = true;
    private ImageLoader imageLoader;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    /** Sets the loader that shows picked images, and returns the picker. */
    public ImagePicker getImgPicker(ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setSelectLimit(int limit) {
        selectLimit = limit;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setShowCamera(boolean show) {
        showCamera = show;
    }
}
