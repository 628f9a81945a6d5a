package com.quabetor.ycgj.pagestatus;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 按宿主(Activity / Fragment)管理各自的 LoadingLayout。
 * status: 0 内容，1 空/错误页，4 加载中
 */
public class LoadingUtils {
    private static LoadingUtils instance;
    private final Map<Object, WeakReference<LoadingLayout>> loadings = new WeakHashMap<>();

    public static synchronized LoadingUtils getInstance() {
        if (instance == null) {
            instance = new LoadingUtils();
        }
        return instance;
    }

    /** 用状态布局包住宿主的内容 View */
    public LoadingLayout initLoading(Object host, View content) {
        LoadingLayout loadingLayout;
        if (content.getParent() instanceof LoadingLayout) {
            loadingLayout = (LoadingLayout) content.getParent();
        } else {
            loadingLayout = new LoadingLayout(content.getContext());
            loadingLayout.initViewConvert(content);
            loadingLayout.build();
        }
        loadings.put(host, new WeakReference<>(loadingLayout));
        return loadingLayout;
    }

    /** 同上，设置空页面的图片和文字(资源 id)并显示空页面 */
    public LoadingLayout initLoading(Object host, View content, int emptyImg, int emptyText) {
        LoadingLayout loadingLayout = initLoading(host, content);
        loadingLayout.setEmptyImage(emptyImg);
        loadingLayout.setEmptyText(content.getContext().getString(emptyText));
        loadingLayout.setStatus(LoadingLayout.STATUS_EMPTY);
        return loadingLayout;
    }

    public void show(Object host, int status) {
        LoadingLayout loadingLayout = getLoading(host);
        if (loadingLayout != null) {
            loadingLayout.setStatus(status);
        }
    }

    public LoadingLayout getLoading(Object host) {
        WeakReference<LoadingLayout> ref = loadings.get(host);
        return ref == null ? null : ref.get();
    }

    public void release(Object host) {
        loadings.remove(host);
    }
}
