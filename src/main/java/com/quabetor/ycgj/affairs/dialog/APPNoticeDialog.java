/*
 * Shows a full-screen notice with a title in a TextView, an HTML body rendered in a WebView and a
 * single close button. The views are bound in onCreate, so setMessageContext, initData and the
 * button setters need the dialog to be shown first. initData starts a countdown that blocks
 * closing and shows the remaining seconds on the button, then restores the close label when it
 * ends. Back and outside taps are disabled in click(), so the button is the only way to close the
 * dialog.
 */
package com.quabetor.ycgj.affairs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.quabetor.ycgj.affairs.R;

/**
 * Title:  公告弹框
 */

public class APPNoticeDialog extends Dialog implements View.OnClickListener {

    private Button btn_cancle;
    private TextView tv_title;
    private TextView tv_attachment;
    private WebView webview;

    /**
     * Optional; it gets the clicked view before the dialog is dismissed, and only when closing is
     * currently allowed.
     */
    private HintDialogListener listener;

    /**
     * 倒计时结束前不可关闭
     */
    private boolean isCanClickDismiss = true;

    public APPNoticeDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
    }

    public interface HintDialogListener {
        void onClick(View view);
    }

    public void setOnHintDialogListener(HintDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_notice);
        // initView must run first, because click() and initWebView() use the views it binds.
        initView();//初始化控件
        click();//初始化点击事件
        initWebView();
    }

    //初始化WebView
    private void initWebView() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        webview.setVerticalScrollBarEnabled(false); //垂直不显示小方块
        webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // 0 is fully transparent ARGB, so the dialog's own background shows behind the HTML.
        webview.setBackgroundColor(0); // 设置背景色
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load tapped links itself rather than handing
                // them to another app.
                return false;
            }
        });
    }

    //初始化控件
    private void initView() {
        btn_cancle = (Button) findViewById(R.id.btn_dismiss);
        webview = (WebView) findViewById(R.id.webview);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_attachment = (TextView) findViewById(R.id.tv_attachment);

    }
    /**
     * 取得需要的HTML数据
     */
    private String getHtmlData(String data) {
        // Wraps the caller's HTML fragment in a page with fixed padding, font size and image width
        // rules, so images narrower than the screen keep their size and wider ones scale down to
        // fit.
        String cssString = "" +
                "<html><head><style>" +
                "html{padding:15px;} " +
                "body{word-wrap:break-word;font-size:15px;padding:0px;margin:0px} " +
                "p{padding:0px;margin:0px;font-size:15px;color:#3333333;line-height:1.3;} " +
                "img{padding:0px,margin:0px;max-width:100%; width:auto; height:auto;}" +
                "</style></head><body>";
        StringBuffer sb = new StringBuffer();
        sb.append(cssString);
        sb.append(data);
        sb.append("</body></html>");
        return sb.toString();
    }

    /**
     * Counts down stTime seconds with one tick per second. If this is never called,
     * isCanClickDismiss stays true and the button closes the dialog at once.
     */
    public void initData(int stTime) {
        new CountDownTimer(stTime * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                isCanClickDismiss = false;
                // Adding 1 rounds the label up, e.g. with stTime 5, 4999 ms left gives 4999/1000+1
                // = "5S" and 800 ms left gives "1S".
                btn_cancle.setText(millisUntilFinished / 1000 + 1 + "S");
            }

            @Override
            public void onFinish() {
                canClick();
            }
        }.start();
    }

    /**
     * 满足条件可点击
     */
    private void canClick() {
        // Re-enables closing once the countdown has finished.
        isCanClickDismiss = true;
        btn_cancle.setText("关闭");
    }
    public void setMessageContext(String content, String title) {
        // The base URL is null, so the HTML must carry its own absolute links.
        String html = getHtmlData(content);
        tv_title.setText(title);

        //加载HTML文件
        webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public void
    setVisibleAttachment(int visible) {
        tv_attachment.setVisibility(visible);
    }

    //点击事件的初始化
    private void click() {
        btn_cancle.setOnClickListener(this);
        // Turns off both back and outside-tap cancelling, so onClick's countdown check cannot be
        // bypassed.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    //设置提示消失
    public void setDismissHint() {
        // With the button hidden and cancelling turned off, the dialog has no way left to close
        // itself.
        btn_cancle.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Clicks during the countdown are dropped completely, so the listener is not called
        // either.
        if (!isCanClickDismiss) return;

        if (listener != null) {
            listener.onClick(v);
        }

        switch (v.getId()) {
            case R.id.btn_dismiss:
                dismiss();
                break;
        }
    }

    /**
     * 设置取消狂的内容
     */
    public void setDismiss(String data) {
        btn_cancle.setText(data);
    }
}
