// Stand-in for DSBridge's wendu.dsbridge.OnReturnValue: receives what a page handler returned to DWebView.callHandler.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T value);
}
