/*
 * Shows a quote-details H5 page in a WebView, answers its DSBridge calls and keeps the page usable
 * while the soft keyboard is open. onCreate sets the window to resize for the keyboard and then
 * installs a global-layout listener that caps the WebView container's height to the visible area.
 * initData loads the page from the launching message. getDataAsyn returns that message's payload
 * with the stored driverType added, openLink routes page requests to native screens or an EventBus
 * event, and closeWithCallback finishes and broadcasts an event. The page reloads after every
 * resume, and onDestroy detaches the layout listener.
 */
package com.quabetor.ycgj.driver.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.quabetor.ycgj.affairs.base.BaseFragment;
import com.quabetor.ycgj.affairs.base.BaseH5Activity;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.driver.eventbusbeans.EventBusOfferAcceptOrderListBean;
import com.quabetor.ycgj.driver.eventbusbeans.EventBusToOrderDetailstBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * @描述 报价详情
 */
public class OfferDetailsActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {

    private String TAG = "OfferDetailsActivity:  " + hashCode();

    /**
     * Kept so onDestroy can remove this same listener instance from the decor view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    /**
     * True once the container has been handled for an open keyboard; it lets the listener restore
     * MATCH_PARENT once after the keyboard hides, and it leaves the layout alone when no keyboard
     * was seen.
     */
    private boolean webViewResizedForKeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The resize mode goes on the window before the base onCreate runs, and the listener is
        // installed only after it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        setupKeyboardResizeWorkaround();
    }

    /**
     * 键盘弹出时将 WebView 容器高度限制为可视区域, 键盘收起后恢复为 MATCH_PARENT
     */
    private void setupKeyboardResizeWorkaround() {
        final View decorView = getWindow().getDecorView();
        final Rect visibleFrame = new Rect();
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes can arrive while either view is still null; those passes are
                // ignored.
                if (webView == null || rlvFather == null) {
                    return;
                }
                decorView.getWindowVisibleDisplayFrame(visibleFrame);
                int screenHeight = decorView.getHeight();
                // The keyboard counts as open when more than a fifth of the decor height is
                // hidden; e.g. a height of 2000 and a visible frame of 1200 hide 800, above 400,
                // so it is open, while a 100-pixel bar alone is not.
                boolean keyboardVisible = (screenHeight - visibleFrame.height()) > screenHeight / 5;
                ViewGroup.LayoutParams layoutParams = rlvFather.getLayoutParams();
                if (keyboardVisible) {
                    int[] locationOnScreen = new int[2];
                    webView.getLocationOnScreen(locationOnScreen);
                    // Space from the WebView's top on screen down to the bottom of the visible
                    // frame; e.g. a visible bottom of 1200 and a WebView top of 300 give 900.
                    int availableHeight = visibleFrame.bottom - locationOnScreen[1];
                    // setLayoutParams starts another layout pass and so another call here;
                    // skipping when the height already matches keeps that from repeating.
                    if (availableHeight > 0 && layoutParams.height != availableHeight) {
                        layoutParams.height = availableHeight;
                        rlvFather.setLayoutParams(layoutParams);
                    }
                    // Set even when availableHeight was not positive and nothing was resized, so
                    // the later restore still runs.
                    webViewResizedForKeyboard = true;
                } else if (webViewResizedForKeyboard) {
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    rlvFather.setLayoutParams(layoutParams);
                    webViewResizedForKeyboard = false;
                }
            }
        };
        // Attached to the decor view's observer, so layout changes anywhere in the window reach
        // it.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 返回页面时延迟重新加载 WebView
        if (webView != null) {
            // The Handler binds to the main looper because onResume runs there; the 200 ms delayed
            // reload also runs on the first resume after creation, not only on returning to the
            // page.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            }, 200);
        }
    }

    @Override
    protected void getViewOnClick(int viewId) {

    }

    private String h5Title;
    private String h5Url;
    private String intentH5url;
    private Object h5JsonData;
    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // The INTENT_H5_MESSAGE extra gives the title, the page path and the payload; the payload
        // is kept for getDataAsyn.
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(intent.getStringExtra("INTENT_H5_MESSAGE"));
        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;
        titleBar.setTitleContent(h5Title);
        String url = Constants.getDriverH5UIUrl()+h5Url;
        // Registered in the empty namespace before loadUrl so the loading page can already call
        // the bridge methods by bare name.
        webView.addJavascriptObject(new BaseDsBridgeApi(this, this), "");
        webView.loadUrl(url);
    }

    @Override
    protected void initListener() {
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void sendNativeData(Object object) {

    }

    @Override
    public void closeWithCallback(Object object) {
        // finish() does not end this method, so the EventBusOfferAcceptOrderListBean is still
        // posted on the default bus for its subscribers after the finish request.
        finish();
        EventBus.getDefault().post(new EventBusOfferAcceptOrderListBean());
    }

    @Override
    public void openLink(Object object) {//接收H5发过来的数据
        // Each matching h5Url starts its own target; the raw message goes only to the bidding and
        // navigation screens, while the vehicle and auth screens get fixed int extras instead.
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(object.toString());
        if(h5ParseBean.h5Url.equals("atOnceBidding")){
            Intent intent = new Intent(this,AtOnceBiddingActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE",object.toString());
            startActivity(intent);
        }
        if(h5ParseBean.h5Url.equals("lineNavigation")){
            Intent intent = new Intent(this,LineNavigationActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE",object.toString());
            startActivity(intent);
        }
        if(h5ParseBean.h5Url.equals("completeVehicle")){
            Intent intent = new Intent(this,CompleteVehicleActivity.class);
            intent.putExtra("INTENT_VEHICLE",1);
            startActivity(intent);
        }

        if(h5ParseBean.h5Url.equals("lessCompleteVehicle")){
            Intent intent = new Intent(this,LessCompleteVehicleActivity.class);
            intent.putExtra("INTENT_VEHICLE",1);
            startActivity(intent);
        }
        if(h5ParseBean.h5Url.equals("acceptOrderDetail")){
            // Order details are not started here; they are handed to BaseFragment.postToNewPages
            // as an event that carries the raw message.
            BaseFragment.postToNewPages(new EventBusToOrderDetailstBean(object.toString()));
        }
        if(h5ParseBean.h5Url.equals("driverAuth")){
            Intent intent = new Intent(this, DriverAuthActivity.class);
            intent.putExtra("INTENT_verifyStatus",4);
            intent.putExtra("INTENT_VEHICLE",1);
            startActivity(intent);
        }
    }

    @Override
    public void getDataAsyn(Object object, CompletionHandler<Object> handler) {//H5获取接口数据
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG,",getDataAsyn: "+h5JsonData);
        // The sendH5 result is parsed back into JSON so that driverType, read from SPUtil with a
        // default of 0, can be put into its body object; e.g. a stored 2 gives a body that holds
        // driverType 2.
        if(h5JsonData!=null){
            String data = sendH5Model.sendH5(h5JsonData);
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject body = jsonObject.getJSONObject("body");
                int driverType = SPUtil.instance().getIntKey("driverType", 0);
                body.put("driverType", driverType);
                handler.complete(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            // Without a payload the reply is sendH5 of an empty string and carries no driverType.
            handler.complete(sendH5Model.sendH5(""));
        }
    }

    @Override
    public void sendToLog(Object object) {
        LogUtil.i(TAG,",sendToLog: "+object);
    }

    @Override
    public void close(Object object) {

    }

    @Override
    public void getNativeCache(Object object, CompletionHandler<Object> handler) {
        
    }

    @Override
    public void setToken(Object object) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first and falls back to the default handling once nothing is
        // left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The listener is removed before the base onDestroy so the decor view's observer stops
        // calling into this activity; the isAlive check matters because removing from a dead
        // ViewTreeObserver throws IllegalStateException.
        View decorView = getWindow().getDecorView();
        if (keyboardLayoutListener != null && decorView.getViewTreeObserver().isAlive()) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
        super.onDestroy();
    }
}
