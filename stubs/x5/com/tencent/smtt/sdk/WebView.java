// Stand-in for Tencent X5's com.tencent.smtt.sdk.WebView: here it is the platform WebView itself, whose settings are
// offered as X5 WebSettings (an android.webkit.WebSettings too, so callers of either type compile against one view).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
    private WebSettings settings;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public WebSettings getSettings() {
        if (settings == null) {
            settings = new WebSettings(super.getSettings());
        }
        return settings;
    }
}
