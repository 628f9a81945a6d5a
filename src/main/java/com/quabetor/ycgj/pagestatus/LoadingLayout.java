package com.quabetor.ycgj.pagestatus;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 页面状态布局：把内容 View 包起来，在内容、空/错误页、加载中之间切换。
 * 用法：new LoadingLayout(ctx) -> initViewConvert(content) -> build() -> setStatus(...)
 */
public class LoadingLayout extends FrameLayout {
    /** 显示内容 */
    public static final int STATUS_CONTENT = 0;
    /** 空数据 / 请求失败 */
    public static final int STATUS_EMPTY = 1;
    /** 加载中(盖在内容之上) */
    public static final int STATUS_LOADING = 4;

    private View contentView;
    private LinearLayout emptyPage;
    private ImageView emptyImage;
    private TextView emptyText;
    private View loadingPage;
    private int status = STATUS_CONTENT;

    public LoadingLayout(Context context) {
        super(context);
        setClickable(false);
        emptyPage = new LinearLayout(context);
        emptyPage.setOrientation(LinearLayout.VERTICAL);
        emptyPage.setGravity(Gravity.CENTER);
        emptyPage.setClickable(true);
        emptyImage = new ImageView(context);
        emptyImage.setVisibility(GONE);
        emptyText = new TextView(context);
        emptyText.setText("暂无数据");
        emptyText.setGravity(Gravity.CENTER);
        emptyPage.addView(emptyImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyPage.addView(emptyText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout defaultLoading = new LinearLayout(context);
        defaultLoading.setOrientation(LinearLayout.VERTICAL);
        defaultLoading.setGravity(Gravity.CENTER);
        defaultLoading.addView(new ProgressBar(context));
        TextView loadingText = new TextView(context);
        loadingText.setText("加载中...");
        defaultLoading.addView(loadingText);
        loadingPage = defaultLoading;
        // 加载中时拦截点击，避免重复提交
        loadingPage.setClickable(true);
    }

    /** 要包装的内容 View */
    public void initViewConvert(View content) {
        this.contentView = content;
    }

    /** 用本布局在原位置替换内容 View，内容作为第一个子 View */
    public void build() {
        removeAllViews();
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                int index = parent.indexOfChild(contentView);
                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                parent.removeViewAt(index);
                parent.addView(this, index, params);
            }
            addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        addView(emptyPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(loadingPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setStatus(status);
    }

    public void setStatus(int status) {
        this.status = status;
        if (contentView != null) {
            contentView.setVisibility(status == STATUS_EMPTY ? GONE : VISIBLE);
        }
        emptyPage.setVisibility(status == STATUS_EMPTY ? VISIBLE : GONE);
        loadingPage.setVisibility(status == STATUS_LOADING ? VISIBLE : GONE);
    }

    public int getStatus() {
        return status;
    }

    public void setEmptyImage(int resId) {
        emptyImage.setImageResource(resId);
        emptyImage.setVisibility(VISIBLE);
    }

    public void setEmptyText(String text) {
        emptyText.setText(text);
    }

    /** 换成自定义的加载中布局 */
    public void setLoadingPage(int layoutId) {
        View page = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        page.setClickable(true);
        int index = indexOfChild(loadingPage);
        if (index >= 0) {
            removeViewAt(index);
            addView(page, index);
        }
        loadingPage = page;
        setStatus(status);
    }
}
