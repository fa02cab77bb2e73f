/*
 * The QR scanner screen of the app's zxing module. Written from its caller (QRcodeHandler.startScan / handleScanResult): it shows the camera preview,
 * decodes frames with ZXing core, and returns the text as the "result" extra with RESULT_OK.
 */
package com.cytavo.zxinglib.zxinglibrary.example.qr_codescan;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Acts as both callbacks. As the surface callback it opens the camera once the preview surface
 * exists and releases it when the surface goes. As the preview callback it decodes frames until
 * one succeeds.
 */
@SuppressWarnings("deprecation")
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Set by the first successful decode. Frames that still arrive before finish takes effect are
     * then ignored, so the result is set only once.
     */
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        // The camera is opened from surfaceCreated, because the preview needs a ready holder.
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // If the preview cannot be attached, the camera is released before finishing so it is
            // not left held.
            releaseCamera();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /** Each preview frame (NV21) is tried as a code; the first text found is the result. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (done || data == null) {
            return;
        }
        // The frame size is read from the camera's current parameters, because the byte array does
        // not carry it.
        Camera.Size size = cam.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            done = true;
            Intent result = new Intent();
            result.putExtra("result", text);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    String decode(byte[] yuv, int width, int height) {
        try {
            // The crop is the whole frame. An NV21 frame begins with its width × height luminance
            // plane, which is what the source reads, so a 640×480 frame uses its first 307200
            // bytes.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
            // decodeWithState throws when no code is found in the frame. That and any other
            // failure make decode return null, and the next frame is tried.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            // Resets the reader after every frame, whether the decode succeeded or failed.
            reader.reset();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame reaches a camera being
            // released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
        // Leaving the screen ends the scan. finish without setResult leaves the caller with no
        // RESULT_OK and no result extra.
        if (!isFinishing()) {
            finish();
        }
    }
}
