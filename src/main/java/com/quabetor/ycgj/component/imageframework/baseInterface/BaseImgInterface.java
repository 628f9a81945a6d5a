package com.quabetor.ycgj.component.imageframework.baseInterface;

/**
 * 图片加载框架封装的基类类
 **/
public interface BaseImgInterface {

    //初始化图片加载框架
    Object init();
}
