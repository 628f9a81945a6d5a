// Stand-in for Tencent X5's com.tencent.smtt.sdk.ValueCallback: the platform's callback, so the X5 WebView (the
// platform WebView here) accepts it in evaluateJavascript.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
