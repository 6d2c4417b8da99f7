/*
 * Drives the legacy android.hardware.Camera API to preview into a SurfaceView, focus, take JPEG
 * stills and record video with MediaRecorder. openCamera opens camera id 0 on first use, applies
 * settings through initParameters and starts the preview; takePic and startRecord need that open
 * camera, and startRecord's fallback branch also reads the parameters and preview size stored
 * there. Outcomes of opening, recording and saving go to the optional TakePictureListener. The
 * recorder and the camera are freed separately: stopRecord frees only the recorder, releaseCamera
 * only the camera.
 */
package com.lanbera.neuro.camera;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanbera.neuro.utils.CameraParamUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import timber.log.Timber;

public class CameraManager {
    private SurfaceHolder mSurfaceHolder;
    private MediaRecorder mMediaRecorder;
    private Camera mCamera;
    /**
     * Filled by initParameters; isSupportFocus and the last branch of startRecord read it, so they
     * need initParameters to have run first.
     */
    Camera.Parameters parameters;
    SurfaceView surfaceView;
    Activity activity;
    /**
     * Preview size chosen in initParameters, reused by startRecord when the computed video size
     * comes back square.
     */
    private int preview_width, preview_height;
    public boolean isRecord = false;
    /**
     * Counts consecutive exceptions in setFocus; cleared after a pass without an exception and by
     * releaseCamera.
     */
    int focusFailCount;
    public TakePictureListener takePictureListener;

    public void setTakePictureListener(TakePictureListener takePictureListener) {
        this.takePictureListener = takePictureListener;
    }

    public CameraManager(Activity activity, SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        this.activity = activity;
        mSurfaceHolder = surfaceView.getHolder();
    }


    /**
     * Cancels any running focus, switches to FOCUS_MODE_AUTO and starts one autofocus pass whose
     * result is only logged. When a step throws, it calls itself again while the incremented
     * counter is at most 5, so one call plus up to five retries, after which it stops without
     * reporting.
     */
    public void setFocus() {
        Timber.i("setFocus  focusFailCount==" + focusFailCount);
        try {
            if (mCamera != null) {
                mCamera.cancelAutoFocus();
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.getFocusMode();
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                mCamera.setParameters(parameters);

                //设置聚焦监听
                mCamera.autoFocus((success, camera) -> {
                    Timber.i("setFocus success==" + success);
                });
            }

            focusFailCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
            // 失败后最多重试5次
            if (++focusFailCount <= 5) {
                setFocus();
            }
        }
    }

    /**
     * An already open camera is reused, so a second call only reapplies parameters and restarts
     * the preview. Any exception is printed and its message passed to openCameraFail.
     */
    public void openCamera() {
        try {
            if (mCamera == null) {
                mCamera = Camera.open(0);//0 后置摄像头
            }
            initParameters();

            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();//开启预览
        } catch (Exception e) {
            e.printStackTrace();
            if (takePictureListener != null) {
                takePictureListener.openCameraFail(e.getMessage());
            }
        }
    }

    // 初始化参数
    public void initParameters() {
        // Orientation comes from getDegree, e.g. a display at ROTATION_0 gives 90.
        mCamera.setDisplayOrientation(getDegree());
        parameters = mCamera.getParameters();//获得相机参数
        parameters.setPictureFormat(ImageFormat.JPEG);//图片格式

        // Width over height of the view; before layout the height can be 0, which makes this float
        // Infinity or NaN.
        float screenProp = (float) surfaceView.getWidth() / surfaceView.getHeight();
        Log.e("TAGGG", "screenProp==" + screenProp + "   surfaceView.getWidth()==" + surfaceView.getWidth() + "   surfaceView.getHeight()==" + surfaceView.getHeight());

        //预览大小设置
        Camera.Size previewSize = CameraParamUtil.getInstance().getPreviewSize(parameters.getSupportedPreviewSizes(), 1000, screenProp);
        // 照片保存大小设置
        Camera.Size pictureSize = CameraParamUtil.getInstance().getPictureSize(parameters.getSupportedPictureSizes(),
                1200, screenProp);
        // 1分辨率宽  2分辨、率高
        parameters.setPreviewSize(previewSize.width, previewSize.height);


        // Kept for the fallback video size in startRecord.
        preview_width = previewSize.width;//预览宽度
        preview_height = previewSize.height;//预览高度

        parameters.setPictureSize(pictureSize.width, pictureSize.height);//保存照片的大小

        //聚焦
        if (isSupportFocus(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);// 设置自动持续聚焦模式
        }
        // 给相机设置参数
        mCamera.setParameters(parameters);
    }

    /**
     * The source, orientation and output calls run before setProfile and prepare, since
     * MediaRecorder needs that order. Profiles are tried as 480P, 720P, QVGA, CIF, with manual
     * MPEG-4/H.264/AAC settings as the last resort. Only IOException is caught and sent to
     * startRecordFail; other exceptions reach the caller.
     */
    public void startRecord(String mVideoFile) {
        try {
            if (mMediaRecorder == null) {
                mMediaRecorder = new MediaRecorder();//创建MediaRecorder
                // Unlocking hands the camera to the recorder; it runs only when a recorder is
                // created, which after release is again the next call.
                mCamera.unlock();
            }
            // Returns a reused recorder to its initial state so it can be configured again.
            mMediaRecorder.reset();
            mMediaRecorder.setCamera(mCamera);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//录音资源
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);//录像资源
            mMediaRecorder.setOrientationHint(getDegree());
            mMediaRecorder.setOutputFile(mVideoFile);
            if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
                CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
                // Bit rate becomes the view's pixel count, e.g. a 1080x1920 view gives 2,073,600
                // bits per second.
                profile.videoBitRate = surfaceView.getWidth() * surfaceView.getHeight();
                mMediaRecorder.setProfile(profile);
                mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
                CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
                profile.videoBitRate = surfaceView.getWidth() * surfaceView.getHeight();
                mMediaRecorder.setProfile(profile);
                mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_QVGA)) {
                mMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_QVGA));
                mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_CIF)) {
                mMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_CIF));
                mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            } else {
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
                mMediaRecorder.setVideoEncodingBitRate(2500000);
                mMediaRecorder.setVideoFrameRate(30);
                // Unlike initParameters this is height over width, e.g. 1080x1920 gives about
                // 1.78.
                float screenProp = (float) surfaceView.getHeight() / surfaceView.getWidth();
                Camera.Size videoSize;
                // When the device reports no separate video sizes, preview sizes are searched
                // instead.
                if (parameters.getSupportedVideoSizes() == null)
                    videoSize = CameraParamUtil.getInstance().getPreviewSize(parameters.getSupportedPreviewSizes(), 600, screenProp);
                else
                    videoSize = CameraParamUtil.getInstance().getPreviewSize(parameters.getSupportedVideoSizes(), 600, screenProp);
                Log.i("TAGG", "setVideoSize    width = " + videoSize.width + "height = " + videoSize.height);
                if (videoSize.width == videoSize.height)
                    mMediaRecorder.setVideoSize(preview_width, preview_height);
                else
                    mMediaRecorder.setVideoSize(videoSize.width, videoSize.height);
            }
            //准备、开始
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Set only after start returns, so a failed start leaves it false.
            isRecord = true;
            System.out.println("---recording---");
        } catch (IOException e) {
            e.printStackTrace();
            if (takePictureListener != null) {
                takePictureListener.startRecordFail(e.getMessage());
            }
        }
    }

    public void stopRecord() {
        //停止录像
        release();
    }

    /**
     * isRecord is cleared first so it reads false even if stop or release throws; those errors are
     * printed and swallowed. The camera stays open.
     */
    private void release() {
        isRecord = false;
        try {
            if (mMediaRecorder != null) {
                mMediaRecorder.stop();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the preview and frees the camera; mMediaRecorder is not touched here.
     */
    public void releaseCamera() {
        isRecord = false;
        focusFailCount = 0;
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Only the JPEG callback is given, shutter and raw are null; with no open camera nothing
     * happens and no listener is called.
     */
    public void takePic(String picSavePath) {
        if (mCamera != null) {
            mCamera.takePicture(null, null, (data, camera) -> {
                savePic(data, picSavePath);
            });
        }
    }

    /**
     * Writes the JPEG bytes to the path, replacing any existing file; null data returns without
     * any listener call. Success is reported before the stream is closed.
     */
    void savePic(byte[] data, String picSavePath) {
        if (data == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(picSavePath);
            fos.write(data, 0, data.length);
            if (takePictureListener != null) {
                takePictureListener.takePictureSuccess(picSavePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (takePictureListener != null) {
                takePictureListener.takePictureFail(e.getMessage());
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 获取当前手机是否支持当前模式
     *
     * @param modeName 聚焦模式
     */
    private boolean isSupportFocus(String modeName) {
        // Scans every mode without stopping at a match so that each supported mode gets logged.
        boolean is_support = false;
        //获取所有支持的聚焦模式
        List<String> focusModeList = parameters.getSupportedFocusModes();
        for (String str : focusModeList) {
            if (modeName.equals(str)) {
                is_support = true;
            }
            Log.e("TAGGG", "相机支持的对焦模式" + str);
        }
        return is_support;
    }

    /**
     * 获取翻转角度
     */
    private int getDegree() {
        // Maps display rotation to camera orientation: 0 to 90, 90 to 0, 180 to 270, 270 to 180;
        // any other value yields 0.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degree = 0;

        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 90;
                break;
            case Surface.ROTATION_90:
                degree = 0;
                break;
            case Surface.ROTATION_180:
                degree = 270;
                break;
            case Surface.ROTATION_270:
                degree = 180;
                break;
        }
        return degree;
    }


    /**
     * Callbacks from this class; the picture ones run inside the Camera JPEG callback.
     */
    public interface TakePictureListener {
        void takePictureSuccess(String picSavePath);

        void takePictureFail(String error);

        void openCameraFail(String error);

        void startRecordFail(String error);
    }
}
