package com.quabetor.ycgj.component.imageframework.interfacechild;

import com.bumptech.glide.RequestManager;
import com.quabetor.ycgj.component.imageframework.baseInterface.BaseImgInterface;

/**
 * Glide 图片加载框架的接口
 */
public interface GlideInterface extends BaseImgInterface {

    @Override
    RequestManager init();
}
