// Stand-in for BGAQRCode's cn.bingoogolapple.qrcode.core.QRCodeView: a camera preview that decodes QR codes. No camera
// exists here: the view keeps the preview and decoding state the app drives, and a decoded frame's text comes in
// through onFrameDecoded (from a camera source or a test); while decoding it goes to the delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate delegate;
    private boolean previewing;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Starts the preview; decoding needs startSpot as well. */
    public void startCamera() {
        previewing = true;
    }

    /** Stops the preview and decoding and hides the scan frame. */
    public void stopCamera() {
        stopSpot();
        previewing = false;
    }

    public void startSpot() {
        startCamera();
        spotting = true;
    }

    public void stopSpot() {
        spotting = false;
    }

    /** Shows the scan frame over the preview; no preview is drawn here, so there is nothing to show. */
    public void showScanRect() {
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** A preview frame was decoded to {@code text}. */
    public void onFrameDecoded(String text) {
        if (!previewing || !spotting || delegate == null) return;
        delegate.onScanQRCodeSuccess(text);
    }
}
