/*
 * Stand-in for PictureSelector's com.luck.picture.lib.camera.CustomCameraView in its CameraX alpha form
 * (setPictureSelectionConfig, setBindToLifecycle, getCameraView), which no served release has: the served
 * one drives another CameraX API that the CameraX stand-in does not provide. Only what
 * PictureCustomCameraFragment and its layout call: the stand-in's CameraView with the served CaptureLayout
 * over it. A tap takes a picture, a long press records; the capture waits for confirm (the file goes to
 * the CameraListener, the config's cameraPath is set to it) or cancel; the layout's return button goes to
 * the ClickListener.
 * The served AAR holds a class of this name. The build unpacks the AAR's classes into target/classes
 * (tools/AndroidRes.java) before compiling; javac takes this source over that class file and writes its
 * own class over it (a run that unpacks again also rewrites R, so javac compiles again), and the app and
 * tests load target/classes, where only this one is left.
 */
package com.luck.picture.lib.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.VideoCapture;
import androidx.camera.view.CameraView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.luck.picture.lib.camera.listener.CameraListener;
import com.luck.picture.lib.camera.listener.CaptureListener;
import com.luck.picture.lib.camera.listener.ClickListener;
import com.luck.picture.lib.camera.listener.ImageCallbackListener;
import com.luck.picture.lib.camera.listener.TypeListener;
import com.luck.picture.lib.camera.view.CaptureLayout;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.util.concurrent.Executor;

public class CustomCameraView extends RelativeLayout {

    private static final int MILLIS_PER_SECOND = 1000;

    private final CameraView mCameraView;
    private final ImageView mImagePreview;
    private final CaptureLayout mCaptureLayout;
    private final Executor mMainExecutor;
    private PictureSelectionConfig mConfig;
    private CameraListener mCameraListener;
    private ClickListener mOnClickListener;
    private ImageCallbackListener mImageCallbackListener;
    /** The capture waiting for confirm or cancel; null while none is. */
    private File mOutMediaFile;
    private boolean mOutIsVideo;
    /** The file being recorded; null once a recording too short to keep was stopped. */
    private File mRecordingFile;

    public CustomCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMainExecutor = ContextCompat.getMainExecutor(context);
        mCameraView = new CameraView(context);
        addView(mCameraView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mImagePreview = new ImageView(context);
        mImagePreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImagePreview.setVisibility(INVISIBLE);
        addView(mImagePreview, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCaptureLayout = new CaptureLayout(context);
        LayoutParams bottom = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottom.addRule(ALIGN_PARENT_BOTTOM);
        addView(mCaptureLayout, bottom);
        mCaptureLayout.setCaptureListener(new CaptureListener() {
            @Override
            public void takePictures() {
                File file = createFile(PictureMimeType.ofImage(), mConfig.cameraImageFormat);
                mCameraView.setCaptureMode(CameraView.CaptureMode.IMAGE);
                mCameraView.takePicture(file, mMainExecutor, new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                        if (mImageCallbackListener != null) {
                            mImageCallbackListener.onLoadImage(file, mImagePreview);
                        }
                        mImagePreview.setVisibility(VISIBLE);
                        captured(file, false);
                    }

                    @Override
                    public void onError(ImageCaptureException exception) {
                        failed(exception.getImageCaptureError(), exception.getMessage(), exception.getCause());
                    }
                });
            }

            @Override
            public void recordStart() {
                File file = createFile(PictureMimeType.ofVideo(), mConfig.cameraVideoFormat);
                mRecordingFile = file;
                mCameraView.setCaptureMode(CameraView.CaptureMode.VIDEO);
                mCameraView.startRecording(file, mMainExecutor, new VideoCapture.OnVideoSavedCallback() {
                    @Override
                    public void onVideoSaved(File savedFile) {
                        if (mRecordingFile == file) {
                            captured(file, true);
                        } else {
                            file.delete();
                        }
                    }

                    @Override
                    public void onError(int videoCaptureError, String message, Throwable cause) {
                        failed(videoCaptureError, message, cause);
                    }
                });
            }

            @Override
            public void recordShort(long time) {
                mRecordingFile = null;
                mCameraView.stopRecording();
                mCaptureLayout.resetCaptureLayout();
            }

            @Override
            public void recordEnd(long time) {
                mCameraView.stopRecording();
            }

            @Override
            public void recordZoom(float zoom) {
            }

            @Override
            public void recordError() {
                recordShort(0);
            }
        });
        mCaptureLayout.setTypeListener(new TypeListener() {
            @Override
            public void cancel() {
                mOutMediaFile.delete();
                mOutMediaFile = null;
                mImagePreview.setVisibility(INVISIBLE);
                mCaptureLayout.resetCaptureLayout();
            }

            @Override
            public void confirm() {
                mConfig.cameraPath = mOutMediaFile.getAbsolutePath();
                if (mCameraListener != null) {
                    if (mOutIsVideo) {
                        mCameraListener.onRecordSuccess(mOutMediaFile);
                    } else {
                        mCameraListener.onPictureSuccess(mOutMediaFile);
                    }
                }
            }
        });
        mCaptureLayout.setLeftClickListener(() -> {
            if (mOnClickListener != null) {
                mOnClickListener.onClick();
            }
        });
    }

    public void setPictureSelectionConfig(PictureSelectionConfig config) {
        mConfig = config;
    }

    public void setBindToLifecycle(LifecycleOwner lifecycleOwner) {
        mCameraView.bindToLifecycle(lifecycleOwner);
    }

    public void setRecordVideoMaxTime(int seconds) {
        mCaptureLayout.setDuration(seconds * MILLIS_PER_SECOND);
    }

    public void setRecordVideoMinTime(int seconds) {
        mCaptureLayout.setMinDuration(seconds * MILLIS_PER_SECOND);
    }

    public CameraView getCameraView() {
        return mCameraView;
    }

    public CaptureLayout getCaptureLayout() {
        return mCaptureLayout;
    }

    public void setImageCallbackListener(ImageCallbackListener listener) {
        mImageCallbackListener = listener;
    }

    public void setCameraListener(CameraListener listener) {
        mCameraListener = listener;
    }

    public void setOnClickListener(ClickListener listener) {
        mOnClickListener = listener;
    }

    private File createFile(int chooseMode, String format) {
        return PictureFileUtils.createCameraFile(getContext(), chooseMode, mConfig.cameraFileName, format,
                mConfig.outPutCameraPath);
    }

    /** Shows the confirm and cancel buttons for the capture. */
    private void captured(File file, boolean isVideo) {
        mOutMediaFile = file;
        mOutIsVideo = isVideo;
        mCaptureLayout.startTypeBtnAnimator();
    }

    private void failed(int error, String message, Throwable cause) {
        mCaptureLayout.resetCaptureLayout();
        if (mCameraListener != null) {
            mCameraListener.onError(error, String.valueOf(message), cause);
        }
    }
}
