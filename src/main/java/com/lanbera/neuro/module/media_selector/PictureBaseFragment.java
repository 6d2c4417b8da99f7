package com.lanbera.neuro.module.media_selector;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanbera.neuro.NavGraphMainDirections;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.luck.picture.lib.tools.ToastUtils;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Base of the media-selector screens. It reads the PictureSelectionConfig that the caller built
 * with PictureSelector, and ends a selection by cropping, compressing or handing the media to
 * AppDataManager, where UserConfigurationFragment picks them up once the selector screens are
 * popped.
 */
public abstract class PictureBaseFragment extends BaseFragment<RxMvpPresenter> {
    /**
     * Key of the media path in the crop screen's Intent.
     */
    public static final String EXTRA_MEDIA_PATH = "mediaPath";
    public static final String EXTRA_MIME_TYPE = "mimeType";

    protected PictureSelectionConfig config;
    protected boolean isVisibleToUsers;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        config = PictureSelectionConfig.getInstance();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisibleToUsers = true;
    }

    @Override
    public void onPause() {
        isVisibleToUsers = false;
        super.onPause();
    }

    /**
     * Opens the crop screen on the image at path.
     */
    protected void startCrop(String path, String mimeType) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_MEDIA_PATH, path);
        intent.putExtra(EXTRA_MIME_TYPE, mimeType);
        AppDataManager.getInstance().getNavigation(mRootView)
                .navigate(NavGraphMainDirections.actionGlobalToSingleUcrop(intent));
    }

    /**
     * Compresses the images off the main thread with the config's settings, then hands them on. A
     * failed compression hands on the originals.
     */
    protected void compressImage(List<LocalMedia> result) {
        add(Observable.fromCallable(() -> Luban.with(mContext)
                        .loadMediaData(result)
                        .ignoreBy(config.minimumCompressSize)
                        .isCamera(config.isCamera)
                        .setCompressQuality(config.compressQuality)
                        .setTargetDir(config.compressSavePath)
                        .setFocusAlpha(config.focusAlpha)
                        .setNewCompressFileName(config.renameCompressFileName)
                        .get())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onResult, throwable -> {
                    Timber.e(throwable, "compressImage");
                    onResult(result);
                }), 2);
    }

    /**
     * Hands the selection to the configuration list and leaves the selector screens.
     */
    protected void onResult(List<LocalMedia> result) {
        AppDataManager.getInstance().saveSelectedMedias(result);
        closeActivity();
    }

    /**
     * Pops the selector and every screen above it; without a selector on the stack, pops this one.
     */
    protected void closeActivity() {
        if (mRootView == null) {
            return;
        }
        if (!AppDataManager.getInstance().getNavigation(mRootView).popBackStack(R.id.picture_selector_fragment, true)) {
            AppDataManager.getInstance().getNavigation(mRootView).popBackStack();
        }
    }

    protected String getAudioPath(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        return SdkVersionUtils.checkedAndroid_Q() ? uri.toString() : PictureFileUtils.getPath(mContext, uri);
    }

    protected void showPermissionsDialog(boolean isCamera, String content) {
        ToastUtils.s(mContext, content);
    }
}
