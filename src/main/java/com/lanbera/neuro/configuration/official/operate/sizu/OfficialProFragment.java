/*
 * Runs a camera preview screen whose steps are driven by string commands from Unity.
 * OfficialProPresenter forwards camera commands to cameraOperate and exit requests to
 * officialExit. Command "1" asks for permissions and shows the SurfaceView; showing it opens the
 * camera through the surface callbacks, and hiding it (View.GONE) releases the camera. "2" starts
 * recording, "3" finishes it, "4" takes a picture and "0" closes the camera. The file-creation
 * methods, the capture callbacks and closeCamera share state through outPutUri, mVideoFile,
 * pictureFile and lastCameraState. Results go back to Unity as code strings and, when one is set,
 * to the exit listener.
 */
package com.lanbera.neuro.configuration.official.operate.sizu;

import android.Manifest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import com.aliya.permission.PermissionCallback;
import com.aliya.permission.PermissionManager;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseTitleFragment;
import com.lanbera.neuro.base.UnityLowerFragment;
import com.lanbera.neuro.camera.CameraManager;
import com.lanbera.neuro.main.MainActivity;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.LanguageUtils;
import com.luck.picture.lib.PictureMediaScannerConnection;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.luck.picture.lib.tools.AndroidQTransformUtils;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.zyhang.damon.annotation.BindPresenter;
import com.zyhang.damon.annotation.RequiresPresenter;

import java.io.File;
import java.util.List;

import timber.log.Timber;

/**
 * 官方四足的自定义页面
 */
@RequiresPresenter(OfficialProPresenter.class)
public class OfficialProFragment extends BaseTitleFragment<OfficialProPresenter> implements OfficialProView {

    /**
     * Holds 11, the same value customOnPause compares unityTakeButtonId against.
     */
    private final int BUTTONID = 11;
    /**
     * Filled in by OfficialProFragment_ViewBinding. Its visibility doubles as the "camera session
     * showing" flag that closeCamera, customOnPause and officialExit test before acting.
     */
    @BindView(R.id.cv_camera_view)
    public SurfaceView cvCameraView;

    @BindPresenter
    OfficialProPresenter mPresenter;

    /**
     * Created in initView. onDestroyView and the surface callbacks use it without a null check.
     */
    CameraManager mCameraManager;

    /**
     * Passed to the presenter in initView, which sends it with every action command. The
     * no-argument constructor leaves it at 0.
     */
    int proNumber;
    /**
     * Set by createVideoFile or createPictureFile. From Android Q it holds a MediaStore content
     * URI string, and only when one was created; before Q it holds the file's absolute path. It is
     * reset to null on commands "1" and "4".
     */
    String outPutUri;
    /**
     * Target of the current recording. closeCamera deletes it unless the last command was "3".
     */
    File mVideoFile;
    /**
     * On Android Q and later, this cache file is copied into outPutUri after a successful capture.
     */
    File pictureFile;

    /**
     * The previous command handled by cameraOperate. A "4" that returns early does not overwrite
     * it.
     */
    String lastCameraState;

    /**
     * Optional; it is null-checked at every use.
     */
    UnityLowerFragment.ChangeListener exitListener;

    public OfficialProFragment() {
    }

    public OfficialProFragment(int proNumber) {
        this.proNumber = proNumber;
    }

    public void setExitListener(UnityLowerFragment.ChangeListener exitListener) {
        this.exitListener = exitListener;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_si_zu;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Timber.i("initView");
        // Enters operate mode and clears any pending Unity button id before the presenter loads
        // its action list. officialExit later sets isInOperateMode back to false.
        mPresenter.mDataManager.isInOperateMode = true;
        mPresenter.mDataManager.unityTakeButtonId = 0;
        mPresenter.initData();
        mPresenter.setProNumber(proNumber);
        // Must exist before the callbacks below are registered, because surfaceCreated and the
        // picture callbacks call into it.
        mCameraManager = new CameraManager(mActivity, cvCameraView);

        // A SurfaceView creates its surface when shown and destroys it when hidden. The
        // VISIBLE/GONE switches elsewhere therefore open and release the camera through these two
        // callbacks.
        cvCameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Timber.i("surfaceCreated");
                mCameraManager.openCamera();
                mCameraManager.setFocus();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Timber.i("surfaceDestroyed");
                mCameraManager.releaseCamera();
            }
        });

        mCameraManager.setTakePictureListener(new CameraManager.TakePictureListener() {
            @Override
            public void takePictureSuccess(String filePath) {
                File file = new File(filePath);
                // Before Q, the saved file is only media-scanned. From Q on, the private cache
                // file must first be copied into the MediaStore URI on a background thread, and
                // that copy decides success or failure.
                boolean isAndroidQ = SdkVersionUtils.checkedAndroid_Q();
                Timber.i("onImageSaved   file.exists()==" + file.exists() + "   filePath==" + filePath + "   PictureMimeType.isContent(outPutUri)==" + PictureMimeType.isContent(outPutUri) + "   isAndroidQ==" + isAndroidQ);
                if (!isAndroidQ) {
                    // Before Q, outPutUri is the absolute path set by createPictureFile, so the
                    // scanner receives a plain path.
                    new PictureMediaScannerConnection(getContext(), outPutUri);
                    UnityInterface.tellUnityCameraOperateResult("5");
                    if (exitListener != null) {
                        exitListener.pictureSuccess(filePath);
                    }
                    cvCameraView.setVisibility(View.GONE);
                } else {
                    // The copy reads the pictureFile field, not filePath. A true result reports
                    // "5" to Unity and a false result reports "6".
                    PictureThreadUtils.executeBySingle(new PictureThreadUtils.SimpleTask<Boolean>() {
                        @Override
                        public Boolean doInBackground() {
                            return AndroidQTransformUtils.copyPathToDCIM(getContext(), pictureFile, Uri.parse(outPutUri));
                        }

                        @Override
                        public void onSuccess(Boolean result) {
                            if (result) {
                                UnityInterface.tellUnityCameraOperateResult("5");
                                if (exitListener != null) {
                                    exitListener.pictureSuccess(filePath);
                                }
                            } else {
                                if (exitListener != null) {
                                    exitListener.takePictureFailed();
                                }
                                UnityInterface.tellUnityCameraOperateResult("6");
                            }
                            // The single-thread pool is cancelled after each copy. Hiding the
                            // surface then releases the camera through surfaceDestroyed.
                            PictureThreadUtils.cancel(PictureThreadUtils.getSinglePool());
                            cvCameraView.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void takePictureFail(String error) {
                Timber.e("onError " + Thread.currentThread().getName() + "   exception==" + error);
                if (exitListener != null) {
                    exitListener.takePictureFailed();
                }
                // A failed capture reports "2" and hides the surface, so the camera is released
                // here too.
                UnityInterface.tellUnityCameraOperateResult("2");
                cvCameraView.setVisibility(View.GONE);
            }

            @Override
            public void openCameraFail(String error) {
                // Unity gets "2", but the surface stays visible, so closeCamera or officialExit
                // still sees an open session.
                UnityInterface.tellUnityCameraOperateResult("2");
                showNegativeToast(error, "");
            }

            @Override
            public void startRecordFail(String error) {
                // Only a toast is shown here; nothing is reported to Unity.
                showNegativeToast(error, "");
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first start uses the same subscription path as a later resume.
        customOnResume();
    }


    /**
     * The presenter's monitor methods subscribe only when no live subscription exists. Repeated
     * calls therefore do not stack listeners, and after finish has cleared them a call subscribes
     * again.
     */
    public void customOnResume() {
        Timber.i("customOnResume   mPresenter==" + mPresenter);
        if (mPresenter != null) {
            mPresenter.mointorBrainConnect();
            mPresenter.monitorUnityAction();
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }


    public void customOnPause() {
        Timber.i("customOnPause   cvCameraView.getVisibility()==" + (cvCameraView != null ? cvCameraView.getVisibility() : "null") + "   mPresenter.mDataManager.unityTakeButtonId==" + mPresenter.mDataManager.unityTakeButtonId);
        // Undoes the keep-screen-on flag added in customOnResume.
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (cvCameraView != null
                && cvCameraView.getVisibility() == View.VISIBLE) {
            // A visible session is abandoned, with Unity told "2" and the camera closed. The
            // exception is when unityTakeButtonId equals 11.
            if (mPresenter.mDataManager.unityTakeButtonId != 11) {
                UnityInterface.tellUnityCameraOperateResult("2");
                closeCamera();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        //关闭Camera
        if (mCameraManager.isRecord) {
            mCameraManager.stopRecord();
        }
        mCameraManager.releaseCamera();
        super.onDestroyView();
    }

    @Override
    public void cameraOperate(String operate) {
        Timber.i("cameraState==" + operate + "   ThreadName==" + Thread.currentThread().getName());
        switch (operate) {
            case "0":
                closeCamera();
                break;
            case "1":
                //清除uri
                outPutUri = null;
                mVideoFile = null;
                checkPermissions();
                break;
            case "2":
                // Starting a recording resets the pending button id, which customOnPause compares
                // against 11.
                mPresenter.mDataManager.unityTakeButtonId = 0;
                recordStart();
                break;
            case "3":
                onRecordSuccess();
                break;
            case "4":
                // For example, after "2", a "4" returns here without taking a picture, and
                // lastCameraState stays "2". A following "3" still finishes the recording.
                if(TextUtils.equals(lastCameraState,"2")){ //录制的时候不能拍照
                    return;
                }
                //清除uri
                outPutUri = null;
                mVideoFile = null;
                takePicture();
                break;
        }
        // Read by case "4" and by closeCamera on the next command.
        lastCameraState = operate;
    }

    @Override
    public void officialExit(int exit) {
        Timber.i("officialExit==" + exit);
        mPresenter.mDataManager.isFree = exit;
        mPresenter.mDataManager.isInOperateMode = false;
        // closeCamera runs only while recording, so the partial video is stopped and deleted. An
        // idle visible preview is just hidden by the next check.
        if (cvCameraView != null && cvCameraView.getVisibility() == View.VISIBLE && mCameraManager.isRecord) {
            closeCamera();
        }
        if (cvCameraView != null && cvCameraView.getVisibility() == View.VISIBLE) {
            cvCameraView.setVisibility(View.GONE);
        }
        finish(exit, false);
    }

    /**
     * 退出
     */
    private void finish(int exit, boolean isSendUnity) {
        Timber.i("officialExit==%d", exit);
        mPresenter.mDataManager.unityTakeButtonId = 0;
        if (exit == 1) {
            mPresenter.mDataManager.commExecuteOfficialBrain(2, mPresenter.mDataManager.isOfficialPro, 1, false);
        } else {
            mPresenter.mDataManager.setMachSuccess(false);
            mPresenter.mDataManager.commExecuteOfficialBrain(1, mPresenter.mDataManager.isOfficialPro,
                    3, false);
            mPresenter.mDataManager.commExecuteOfficialBrain(1, mPresenter.mDataManager.isOfficialPro,
                    0, false);
            mPresenter.mDataManager.isOfficialPro = 0;
            if (mActivity instanceof MainActivity) {
                ((MainActivity) mActivity).monitorStructChange(false, false);
                ((MainActivity) mActivity).monitorAngleChange(false, false);
            }
        }
        // Disposes both presenter subscriptions. customOnResume has to run again before Unity or
        // brain events reach this fragment.
        mPresenter.clear();
        if (isSendUnity) {
            UnityInterface.tellUnityCameraOperateResult("2");
        }
        if (exitListener != null) {
            exitListener.exit(exit);
        }
    }

    private void checkPermissions() {
        // Asks for storage, camera and audio together. A grant shows the surface, which opens the
        // camera, and tells Unity "1". A denial shows a toast and reports "2".
        PermissionManager.request(mContext, new PermissionCallback() {
            @Override
            public void onGranted(boolean success) {
                cvCameraView.setVisibility(View.VISIBLE);
                UnityInterface.tellUnityCameraOperateResult("1");
            }

            @Override
            public void onDenied(List<String> deniedList, List<String> permanentDeniedList) {
                showNegativeToast(LanguageUtils.getLanguageString(R.string.denied_permission_hint), "");
                UnityInterface.tellUnityCameraOperateResult("2");
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    public void recordStart() {
        // Builds a timestamped "VID_….mp4" name. createVideoFile also sets outPutUri as a side
        // effect, which onRecordSuccess and closeCamera later use.
        mVideoFile = createVideoFile(DateUtils.getCreateFileName("VID_") + ".mp4", "");
        mCameraManager.startRecord(mVideoFile.getAbsolutePath());
    }

    public void takePicture() {
        // The listener is told before capture starts. The outcome arrives later in
        // takePictureSuccess or takePictureFail.
        pictureFile = createPictureFile(DateUtils.getCreateFileName("Picture_") + ".png", "");
        if (exitListener != null) {
            exitListener.takePicture();
        }
        mCameraManager.takePic(pictureFile.getPath());
        mPresenter.mDataManager.unityTakeButtonId = 0;
    }

    public File createVideoFile(String fileName, String outPutCameraPath) {
        // From Q on, the recording goes into the app's video cache directory, created if missing,
        // and a separate MediaStore video URI becomes the copy target. If no URI is returned,
        // outPutUri keeps its earlier value. Before Q, the library creates the file and outPutUri
        // becomes its path.
        File file = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String diskCacheDir = PictureFileUtils.getVideoDiskCacheDir(getContext());
            Timber.i("diskCacheDir : %s", diskCacheDir);
            File parentFile = new File(diskCacheDir);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            file = new File(parentFile, fileName);
            Timber.i("file : %s", file.getAbsolutePath());
            Uri cameraFileUri = MediaUtils.createVideoUri(getContext(), null, PictureMimeType.MIME_TYPE_VIDEO);
            if (cameraFileUri != null) {
                outPutUri = cameraFileUri.toString();
            }
            Timber.i("outPutUri : %s", outPutUri);
        } else {
            file = PictureFileUtils.createCameraFile(getContext(), PictureMimeType.ofVideo()
                    , fileName, "", outPutCameraPath);
            if (file != null) {
                Timber.i("file : %s", file.getAbsolutePath());
            }
            outPutUri = file.getAbsolutePath();
            Timber.i("outPutUri : %s", outPutUri);
        }
        return file;
    }

    public File createPictureFile(String fileName, String outputPath) {
        // Works the same way as createVideoFile, but uses the general disk cache directory and a
        // MediaStore image URI from Q on.
        File file = null;
        // 拍照
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String diskCacheDir = PictureFileUtils.getDiskCacheDir(getContext());
            Timber.i("diskCacheDir : %s", diskCacheDir);
            File parentFile = new File(diskCacheDir);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            file = new File(parentFile, fileName);
            Timber.i("file : %s", file.getAbsolutePath());
            Uri cameraFileUri = MediaUtils.createImageUri(getContext(), null, PictureMimeType.MIME_TYPE_IMAGE);
            if (cameraFileUri != null) {
                outPutUri = cameraFileUri.toString();
            }
            Timber.i("outPutUri : %s", outPutUri);
        } else {
            file = PictureFileUtils.createCameraFile(getContext(), PictureMimeType.ofVideo()
                    , fileName, "", outputPath);
            if (file != null) {
                Timber.i("file : %s", file.getAbsolutePath());
            }
            outPutUri = file.getAbsolutePath();
            Timber.i("outPutUri : %s", outPutUri);
        }
        return file;
    }

    /**
     * 关闭摄像头
     */
    private void closeCamera() {
        Timber.i("customOnPause mCameraManager.isRecord==" + mCameraManager.isRecord);
        if (cvCameraView != null
                && cvCameraView.getVisibility() == View.VISIBLE) {
            if (mCameraManager.isRecord) {
                mCameraManager.stopRecord();
            }
            if (TextUtils.equals("3", lastCameraState)) { //录制完成避免删除视频
                return;
            }
            if (mVideoFile != null && mVideoFile.exists()) {
                mVideoFile.delete();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && PictureMimeType.isContent(outPutUri)) {
                    getContext().getContentResolver().delete(Uri.parse(outPutUri), null, null);
                }else {
                    new PictureMediaScannerConnection(getContext(), mVideoFile.getAbsolutePath());
                }
            }
            cvCameraView.setVisibility(View.GONE);
        }
    }

    public void onRecordSuccess() {
        Timber.i("onRecordSuccess   mVideoFile.exists()==" + (mVideoFile != null ? mVideoFile.exists() : "null"));
        // From Q on, the surface is hidden only after the copy into a content URI completes; if
        // outPutUri is not a content URI, no copy runs and the surface stays visible.
        mCameraManager.stopRecord();
        boolean isAndroidQ = SdkVersionUtils.checkedAndroid_Q();
        if (!isAndroidQ) {
            new PictureMediaScannerConnection(mContext, outPutUri);
            cvCameraView.setVisibility(View.GONE);
        } else {
            if (PictureMimeType.isContent(outPutUri)) {
                PictureThreadUtils.executeBySingle(new PictureThreadUtils.SimpleTask<Boolean>() {
                    @Override
                    public Boolean doInBackground() {
                        return AndroidQTransformUtils.copyPathToDCIM(getContext(), mVideoFile, Uri.parse(outPutUri));
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        PictureThreadUtils.cancel(PictureThreadUtils.getSinglePool());
                        cvCameraView.setVisibility(View.GONE);
                    }
                });
            }
        }
        // Unity gets "3" and the toast appears right away, before the background copy has
        // finished.
        UnityInterface.tellUnityCameraOperateResult("3");
        showPositiveToast(R.string.cr_save_success, "");

    }
}
