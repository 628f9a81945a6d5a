// Stand-in for ImagePicker's com.lzy.imagepicker.bean.ImageItem: one picked or taken image.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The image file's absolute path. */
    public String path;
}
