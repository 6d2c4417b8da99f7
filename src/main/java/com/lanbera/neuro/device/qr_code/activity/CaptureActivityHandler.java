/*
 * The handler runs on the main looper, and a HandlerThread does the decoding. Each cycle asks the
 * camera for one preview frame, which arrives on the decode thread as MSG_DECODE; decode posts
 * MSG_SUCCEEDED or MSG_FAILED back, and a failure requests the next frame, so at most one frame is
 * in flight. The constructor starts the cycle; quitSynchronously ends it and stops the thread.
 */
package com.lanbera.neuro.device.qr_code.activity;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lanbera.neuro.device.qr_code.camera.CameraManager;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Runs the scan of the capture screen: starts the preview, decodes preview frames one after
 * another for a QR code on a background thread, and hands the first code found to the fragment.
 */
public class CaptureActivityHandler extends Handler {

    private static final int MSG_DECODE = 1;
    private static final int MSG_SUCCEEDED = 2;
    private static final int MSG_FAILED = 3;

    private final CaptureFragment fragment;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Touched only in handleMessage and quitSynchronously; once false, queued results are dropped.
     */
    private boolean running = true;

    public CaptureActivityHandler(CaptureFragment fragment, CameraManager cameraManager) {
        // Main looper, so fragment calls run on the UI thread whatever thread builds this.
        super(Looper.getMainLooper());
        this.fragment = fragment;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        // Preview comes first: requestPreviewFrame only registers a callback while the camera is
        // previewing.
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    cameraManager.buildLuminanceSource(data, width, height))));
        } catch (ReaderException | RuntimeException e) {
            // No code in this frame.
        } finally {
            // Clears the reader's state so the next frame is decoded afresh.
            reader.reset();
        }
        if (result != null) {
            obtainMessage(MSG_SUCCEEDED, result).sendToTarget();
        } else {
            sendEmptyMessage(MSG_FAILED);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        if (msg.what == MSG_SUCCEEDED) {
            // Set before the fragment is called, so a second success already queued is dropped and
            // only one result is reported.
            running = false;
            Timber.i("QR code found");
            fragment.handleDecode((Result) msg.obj);
        } else if (msg.what == MSG_FAILED) {
            cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
        }
    }

    private void restartPreviewAndDecode() {
        cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
        fragment.drawViewfinder();
    }

    /**
     * Stops the preview and the decoding; no result is reported afterwards.
     */
    public void quitSynchronously() {
        running = false;
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            // Waits at most 500 ms for the decode thread; a decode still running may post a
            // message, which running=false then ignores.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // Keeps the interrupt for the caller.
            Thread.currentThread().interrupt();
        }
        removeMessages(MSG_SUCCEEDED);
        removeMessages(MSG_FAILED);
    }
}
