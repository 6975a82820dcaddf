/*
 * Stand-in for BGA qrcode's QRCodeView (not served in the version the app calls). The camera is a
 * device and is not rebuilt: a frame reaches the view through showFrame (what a camera preview
 * would deliver); while the view is spotting, it is decoded and a text found is handed to the
 * delegate, as a scan does. Only the members that the app calls, plus that frame input.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate delegate;
    private boolean cameraOn;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        cameraOn = true;
    }

    public void stopCamera() {
        stopSpot();
        cameraOn = false;
    }

    public void showScanRect() {
        setVisibility(VISIBLE);
    }

    public void startSpot() {
        spotting = cameraOn;
    }

    public void stopSpot() {
        spotting = false;
    }

    /** No lamp without a device. */
    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** A camera frame: decoded while spotting; a code found goes to the delegate. */
    public void showFrame(Bitmap frame) {
        if (!spotting || delegate == null) {
            return;
        }
        String result = processBitmap(frame);
        if (result != null && !result.isEmpty()) {
            delegate.onScanQRCodeSuccess(result);
        }
    }

    /** The text of the code in the picture, or null. */
    protected abstract String processBitmap(Bitmap bitmap);
}
