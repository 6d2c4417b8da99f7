/*
 * Runs a custom camera screen. It works through the storage, camera and audio permissions in that
 * order and sets up the CustomCameraView only once all three are held. Requests use codes 1, 2 and
 * 4, and onRequestPermissionsResult moves from one to the next. A refusal opens a dialog that can
 * send the user to the app settings, and onResume checks the same order again on return. A
 * finished photo or video arrives through the CameraListener, requestCamera turns it into a
 * LocalMedia, and cameraHandleResult passes it to cropping, compression or onResult. The shared
 * config carries the mime type set by the listener and the capture path that requestCamera reads.
 */
package com.lanbera.neuro.module.media_selector;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraX;
import androidx.camera.view.CameraView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.utils.Utils;
import com.luck.picture.lib.PictureMediaScannerConnection;
import com.luck.picture.lib.camera.CustomCameraView;
import com.luck.picture.lib.camera.listener.CameraListener;
import com.luck.picture.lib.camera.view.CaptureLayout;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.dialog.PictureCustomDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.tools.BitmapUtils;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.luck.picture.lib.tools.ToastUtils;
import com.luck.picture.lib.tools.ValueOf;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PictureCustomCameraFragment extends PictureBaseFragment {
    /**
     * Found in initView and createCameraView; onDestroyView sets it to null after unbinding
     * CameraX.
     */
    private CustomCameraView mCameraView;
    /**
     * Cleared in onDestroyView, so a recreated view runs camera setup again.
     */
    private boolean isCameraViewCreated;
    /**
     * Set when the user goes from the permissions dialog to the app settings; onResume reads it
     * once to check permissions again, then clears it.
     */
    protected boolean isEnterSetting;

    @Override
    public int setContentView() {
        return R.layout.fragment_picture_custom_camera;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Storage is checked first, then camera, then audio, and only the first missing permission
        // is requested; onRequestPermissionsResult picks up each request code and continues the
        // chain.
        boolean storageStatus = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                && PermissionChecker.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!storageStatus) {
            PermissionChecker.requestPermissions(mActivity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            // Returning here skips the lookup below; createCameraView finds the view once
            // permissions arrive.
            return;
        } else {
            boolean cameraStatus = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.CAMERA);
            if (cameraStatus) {
                boolean audioStatus = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO);
                if (audioStatus) {
                    createCameraView();
                } else {
                    PermissionChecker.requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO},
                            4);
                }
            } else {
                PermissionChecker.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 2);
            }
        }
        // Reached whenever storage is held, whether or not the camera was set up; createCameraView
        // does the same lookup, so the field points at the same view either way.
        mCameraView = mRootView.findViewById(R.id.m_camera_view);
    }

    @Override
    public boolean onBackPressed() {
        // Leaves the camera by popping the navigation back stack and reports the back press as
        // handled.
        AppDataManager.getInstance().getNavigation(mRootView).popBackStack();
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs only after a return from the app settings; it checks the same storage, camera,
        // audio order, but a missing permission reopens the settings dialog instead of making a
        // system request.
        if (isEnterSetting) {
            boolean storageStatus = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && PermissionChecker.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!storageStatus) {
                showPermissionsDialog(false, getString(R.string.picture_jurisdiction));
            } else {
                boolean cameraStatus = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                if (cameraStatus) {
                    boolean audioStatus = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO);
                    if (audioStatus) {
                        createCameraView();
                    } else {
                        showPermissionsDialog(false, getString(R.string.picture_audio));
                    }
                } else {
                    showPermissionsDialog(false, getString(R.string.picture_camera));
                }
            }
            // Cleared whatever the outcome, so later resumes do not check again.
            isEnterSetting = false;
        }
    }

    @Override
    public void onDestroyView() {
        if (mCameraView != null) {
            // CameraX.unbindAll unbinds the use cases bound to any lifecycle, not only this
            // fragment's.
            CameraX.unbindAll();
            mCameraView = null;
        }
        // Lets createCameraView run setup again if the view is recreated.
        isCameraViewCreated = false;
        super.onDestroyView();
    }

    private void createCameraView() {
        // The created flag makes setup run once per view, whether it is reached from initView,
        // onResume or a permission result.
        if (!isCameraViewCreated) {
            mCameraView = mRootView.findViewById(R.id.m_camera_view);
            initView();
            isCameraViewCreated = true;
        }
    }

    /**
     * Passes the config and listeners to the camera view; it needs mCameraView already found,
     * which createCameraView does just before calling it.
     */
    protected void initView() {
        mCameraView.setPictureSelectionConfig(config);
        mCameraView.setBindToLifecycle(new WeakReference<>(this).get());
        // A zero or negative limit leaves the view's own maximum and minimum record times
        // unchanged.
        if (config.recordVideoSecond > 0) {
            mCameraView.setRecordVideoMaxTime(config.recordVideoSecond);
        }
        if (config.recordVideoMinSecond > 0) {
            mCameraView.setRecordVideoMinTime(config.recordVideoMinSecond);
        }
        CameraView cameraView = mCameraView.getCameraView();
        if (cameraView != null) {
            // When isCameraAroundState is set, the lens is toggled once during setup.
            if (config.isCameraAroundState) {
                cameraView.toggleCamera();
            }

        }
        CaptureLayout captureLayout = mCameraView.getCaptureLayout();
        if (captureLayout != null) {
            captureLayout.setButtonFeatures(config.buttonFeatures);
        }
        // The image of a capture is loaded through the configured image engine; nothing is loaded
        // when no engine is set or the file is null.
        mCameraView.setImageCallbackListener((file, imageView) -> {
            if (config != null && PictureSelectionConfig.imageEngine != null && file != null) {
                PictureSelectionConfig.imageEngine.loadImage(getContext(), file.getAbsolutePath(), imageView);
            }
        });
        mCameraView.setCameraListener(new CameraListener() {
            @Override
            public void onPictureSuccess(@NonNull File file) {
                // The mime type goes on config before requestCamera, which reads
                // config.cameraMimeType to choose image or video handling; the file path travels
                // in the mediaPath extra.
                config.cameraMimeType = PictureMimeType.ofImage();
                Intent intent = new Intent();
                intent.putExtra("mediaPath", file.getAbsolutePath());
                requestCamera(intent);
            }

            @Override
            public void onRecordSuccess(@NonNull File file) {
                config.cameraMimeType = PictureMimeType.ofVideo();
                Intent intent = new Intent();
                intent.putExtra("mediaPath", file.getAbsolutePath());
                requestCamera(intent);
            }

            @Override
            public void onError(int videoCaptureError, @NonNull String message, @Nullable Throwable cause) {
                if (getContext() != null) {
                    ToastUtils.s(getContext(), message);
                }
                onBackPressed();
            }
        });
        // The camera view's click callback pops back the same way the back key does.
        mCameraView.setOnClickListener(() -> onBackPressed());
    }

    protected void requestCamera(Intent data) {
        // builds a LocalMedia from the captured file and hands it on
        boolean isAndroidQ = SdkVersionUtils.checkedAndroid_Q();
        long duration = 0;
        String mineType = null;
        // In audio mode the path comes from the intent through getAudioPath, and an empty result
        // ends the method with no media; the duration is read from the audio file and the mime
        // type is fixed.
        if (config.chooseMode == PictureMimeType.ofAudio()) {
            config.cameraPath = getAudioPath(data);
            if (TextUtils.isEmpty(config.cameraPath)) {
                return;
            }
            duration = MediaUtils.getAudioSize(getContext(), config.cameraPath).getDuration();
            mineType = "audio/mpeg";
        }
        // When cameraPath is empty, no media is built and nothing is handed on.
        if (!TextUtils.isEmpty(config.cameraPath)) {
            File file = new File(config.cameraPath);
            MediaExtraInfo newSize = new MediaExtraInfo();
            if (!isAndroidQ) {
                if (config.isFallbackVersion3) {
                    new PictureMediaScannerConnection(getContext(), config.cameraPath);
                } else {
                    mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(config.cameraPath))));
                }
            }
            LocalMedia media = new LocalMedia();
            long lastIndexOf = 0;
            // Audio skips this block, so it keeps the empty MediaExtraInfo for width and height
            // and a size of 0.
            if (config.chooseMode != PictureMimeType.ofAudio()) {
                // A content URI is resolved to a file path, which gives the byte size and the real
                // path; image or video is decided from the mime type built from the path and
                // config.cameraMimeType.
                if (PictureMimeType.isContent(config.cameraPath)) {
                    String path = PictureFileUtils.getPath(Utils.getApp(),Uri.parse(config.cameraPath));
                    lastIndexOf = new File(path).length();
                    mineType = PictureMimeType.getImageMimeType(config.cameraPath, config.cameraMimeType);
                    if (PictureMimeType.isHasImage(mineType)) {
                        newSize = MediaUtils.getImageSize(mContext, config.cameraPath);
                    } else {
                        newSize = MediaUtils.getVideoSize(mContext, config.cameraPath);
                        duration = newSize.getDuration();
                    }
                    int ashIndex = config.cameraPath.lastIndexOf("/") + 1;
                    media.setId(ashIndex > 0 ? ValueOf.toLong(config.cameraPath.substring(ashIndex)) : -1);
                    media.setRealPath(path);
                    // With the custom camera, the mediaPath extra set by the camera listener is
                    // stored as the Q path.
                    if (config.isUseCustomCamera) {
                        if (data != null) {
                            String outCameraPath = data.getStringExtra("mediaPath");
                            media.setAndroidQToPath(outCameraPath);
                        }
                    }
                } else {
                    // For a plain file path, an image goes through BitmapUtils.rotateImage before
                    // its size is read, and the id is the current time in milliseconds.
                    file = new File(config.cameraPath);
                    mineType = PictureMimeType.getImageMimeType(config.cameraPath, config.cameraMimeType);
                    lastIndexOf = file.length();
                    if (PictureMimeType.isHasImage(mineType)) {
                        BitmapUtils.rotateImage(mContext, true, config.cameraPath);
                        newSize = MediaUtils.getImageSize(config.cameraPath);
                    } else {
                        newSize = MediaUtils.getVideoSize(mContext, config.cameraPath);
                        duration = newSize.getDuration();
                    }
                    media.setId(System.currentTimeMillis());
                }
            }
            // lastIndexOf holds the file's length in bytes at this point, not an index.
            media.setDuration(duration);
            media.setWidth(newSize.getWidth());
            media.setHeight(newSize.getHeight());
            media.setPath(config.cameraPath);
            media.setMimeType(mineType);
            media.setSize(lastIndexOf);
            media.setChooseModel(config.chooseMode);
            cameraHandleResult(media, mineType);
            // Runs only after cameraHandleResult has handed the media on. A return of -1 from
            // getDCIMLastImageId means nothing is removed.
            if (!isAndroidQ) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    int lastImageId = MediaUtils.getDCIMLastImageId(getContext());
                    if (lastImageId != -1) {
                        MediaUtils.removeMedia(getContext(), lastImageId);
                    }
                }
            }
        }
    }

    /**
     * Camera Callback: crops, compresses or returns the captured media.
     */
    private void cameraHandleResult(LocalMedia media, String mineType) {
        // isImageToVideo is true only for image mime types, so video and audio always go straight
        // to onResult.
        boolean isImageToVideo = PictureMimeType.isHasImage(mineType);
        // Crop is checked before compress, and compression is skipped when the original image was
        // chosen; crop gets only the path, while the other branches pass the media in a one-item
        // list.
        if (config.enableCrop && isImageToVideo) {
            config.originalPath = config.cameraPath;
            String outPutPath = config.cameraPath;
            startCrop(outPutPath, mineType);
        } else if (config.isCompress && isImageToVideo && !config.isCheckOriginalImage) {
            List<LocalMedia> result = new ArrayList<>();
            result.add(media);
            compressImage(result);
        } else {
            List<LocalMedia> result = new ArrayList<>();
            result.add(media);
            onResult(result);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The codes match initView: 1 is storage, 2 is camera and 4 is audio; only grantResults[0]
        // is read, which for code 1 is the read-storage result.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // When storage is granted, the camera is requested next even if it is already
                    // held; that result comes back as code 2.
                    PermissionChecker.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 2);
                } else {
                    showPermissionsDialog(true, getString(R.string.picture_jurisdiction));
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    boolean audioStatus = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO);
                    if (audioStatus) {
                        createCameraView();
                    } else {
                        PermissionChecker.requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO},
                                4);
                    }
                } else {
                    showPermissionsDialog(true, getString(R.string.picture_camera));
                }
                break;
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The audio grant is the last step of the chain and builds the camera.
                    createCameraView();
                } else {
                    showPermissionsDialog(false, getString(R.string.picture_audio));
                }
                break;
        }
    }

    /**
     * Prompt box leading to the app settings
     */
    @Override
    protected void showPermissionsDialog(boolean isCamera, String content) {
        // Nothing is shown while the fragment is not visible to the user.
        if (!isVisibleToUsers) {
            return;
        }
        PictureCustomDialog dialog = new PictureCustomDialog(getContext(), R.layout.picture_wind_base_dialog);
        // The dialog can be left only through its two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button btn_commit = dialog.findViewById(R.id.btn_commit);
        btn_commit.setText(getString(R.string.picture_go_setting));
        TextView tv_title = dialog.findViewById(R.id.tvTitle);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        tv_title.setText(getString(R.string.picture_prompt));
        tv_content.setText(content);
        // Cancel closes the host activity through closeActivity.
        btn_cancel.setOnClickListener(view -> {
            dialog.dismiss();
            closeActivity();
        });
        // Going to the settings sets isEnterSetting, so onResume checks permissions again when the
        // user returns.
        btn_commit.setOnClickListener(view -> {
            dialog.dismiss();
            PermissionChecker.launchAppDetailsSettings(getContext());
            isEnterSetting = true;
        });
        dialog.show();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
