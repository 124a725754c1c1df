/*
 * A SurfaceView that registers itself as its holder's callback in the constructor. When the
 * surface is created, it points the camera the caller supplied at that surface, installs the
 * preview-frame callback, starts the preview and requests autofocus once. Size changes and surface
 * destruction are left to whoever owns the camera, since both callbacks do nothing.
 */
package com.selteza.mcollegemate.helper;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Camera preview surface: once the surface exists it starts the camera's preview with the
 * given preview callback and asks for autofocus with the given autofocus callback.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera mCamera;
    private Camera.PreviewCallback previewCallback;
    private Camera.AutoFocusCallback autoFocusCallback;

    /**
     * The camera must already be open when it is passed in; this class never opens, stops or
     * releases it.
     */
    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCb,
                         Camera.AutoFocusCallback autoFocusCb) {
        super(context);
        mCamera = camera;
        previewCallback = previewCb;
        autoFocusCallback = autoFocusCb;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The display must be attached before startPreview; if attaching fails, the error is
            // only logged and the preview is still started.
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.d("CameraPreview", "Error setting camera preview: " + e.getMessage());
        }
        mCamera.setPreviewCallback(previewCallback);
        mCamera.startPreview();
        // Autofocus is requested after startPreview, because Camera.autoFocus needs an active
        // preview; it runs once per surface creation, and any refocusing is up to the callback.
        mCamera.autoFocus(autoFocusCallback);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * The preview is not stopped here, so the camera's owner must stop and release it when the
     * surface goes away.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
