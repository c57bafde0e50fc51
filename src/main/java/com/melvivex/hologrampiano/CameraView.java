package com.melvivex.hologrampiano;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the back camera's preview behind the piano. The torch state is kept while no camera is
 * open and applied when one opens.
 */
public class CameraView extends SurfaceView {
    private static final String TAG = "CameraView";
    private Camera camera;
    private CameraViewCallback callback;
    private boolean flash;
    private boolean openBeforePause;

    public interface CameraViewCallback {
        void OnShot(Bitmap bitmap);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(CameraViewCallback callback) {
        this.callback = callback;
    }

    public void open() {
        if (camera == null) {
            camera = Camera.open();
        }
        enableFlash(flash);
        resumeCamera();
    }

    public void enableFlash(boolean enable) {
        flash = enable;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(enable ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    /**
     * Starts the open camera's preview again. The surface may be new since the last start, so it
     * is handed to the camera each time.
     */
    public void resumeCamera() {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(getHolder());
                camera.startPreview();
            } catch (IOException e) {
                Log.e(TAG, "preview failed", e);
            }
        }
    }

    public void onPause() {
        openBeforePause = camera != null;
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void onResume() {
        if (openBeforePause) {
            open();
        }
    }
}
