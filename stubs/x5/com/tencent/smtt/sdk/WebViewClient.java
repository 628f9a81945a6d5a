// Stand-in for Tencent X5's com.tencent.smtt.sdk.WebViewClient: a platform WebViewClient whose URL decision is
// asked of the X5-typed overload when the view is an X5 WebView.
package com.tencent.smtt.sdk;

public class WebViewClient extends android.webkit.WebViewClient {

    /** Whether the app handles {@code url} itself (true) or lets the view load it (false). */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        if (view instanceof WebView) {
            return shouldOverrideUrlLoading((WebView) view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
