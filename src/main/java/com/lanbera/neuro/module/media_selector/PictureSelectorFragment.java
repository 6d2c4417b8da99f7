/*
 * Holds two lists. mediaList is filled from MediaStore off the main thread in initData, and
 * selectedMedias changes with taps. The adapter draws mediaList, shifted by one when the camera
 * cell is on, and marks the selected items. Taps go through onItemClick, which previews videos,
 * toggles selection and applies the config's limits. Back and the picture_right button end the
 * screen through onBackPressed and onComplete, which hand off to PictureBaseFragment's crop,
 * compress or onResult paths.
 */
package com.lanbera.neuro.module.media_selector;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbera.neuro.NavGraphMainDirections;
import com.lanbera.neuro.R;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.model.LocalMediaLoader;
import com.luck.picture.lib.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Gallery screen for the PictureSelector config that the caller built: lists the device's media
 * from MediaStore (the first, all-media folder), with a camera cell first when the config asks for
 * one. The user picks up to maxSelectNum items; "done" crops, compresses or hands them on as the
 * config says.
 */
public class PictureSelectorFragment extends PictureBaseFragment {

    /**
     * Replaced in full by each load. Adapter positions index into it after the camera offset.
     */
    private final List<LocalMedia> mediaList = new ArrayList<>();
    /**
     * The selection in tap order. remove and contains use LocalMedia.equals, and onComplete uses
     * its first element to decide whether the selection counts as images.
     */
    private final List<LocalMedia> selectedMedias = new ArrayList<>();
    private PictureAdapter adapter;

    @Override
    public int setContentView() {
        return R.layout.fragment_picture_selector;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        RecyclerView recyclerView = mRootView.findViewById(R.id.picture_recycler);
        // The span count comes from the config but is at least 1, since GridLayoutManager rejects
        // a count below 1.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, Math.max(config.imageSpanCount, 1)));
        adapter = new PictureAdapter();
        recyclerView.setAdapter(adapter);
        ViewClickUtils.setClick(mRootView.findViewById(R.id.picture_left_back), v -> onBackPressed());
        ViewClickUtils.setClick(mRootView.findViewById(R.id.picture_right), v -> onComplete());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // loadAllMedia reads the device's media, so it runs on the io scheduler, and its result is
        // applied on the main thread.
        add(Observable.fromCallable(() -> new LocalMediaLoader(mContext).loadAllMedia())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(folders -> {
                    mediaList.clear();
                    // Only the first folder is used. With no folders, the grid shows only the
                    // camera cell, if any, and the title is left unchanged.
                    if (!folders.isEmpty()) {
                        LocalMediaFolder allFolder = folders.get(0);
                        mediaList.addAll(allFolder.getData());
                        ((TextView) mRootView.findViewById(R.id.picture_title)).setText(allFolder.getName());
                    }
                    adapter.notifyDataSetChanged();
                }, throwable -> Timber.e(throwable, "loadAllMedia")), 2);
    }

    @Override
    public boolean onBackPressed() {
        // With returnEmpty set, back delivers an empty list through onResult, which also closes
        // the screen; otherwise back closes without saving anything.
        if (config.returnEmpty) {
            onResult(new ArrayList<>());
        } else {
            closeActivity();
        }
        // Always true: back is consumed here in both branches.
        return true;
    }

    private void onItemClick(LocalMedia media) {
        // With video preview on, a tap on a video opens the preview and never changes the
        // selection.
        if (PictureMimeType.isHasVideo(media.getMimeType()) && config.enPreviewVideo) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_MEDIA_PATH, media.getPath());
            AppDataManager.getInstance().getNavigation(mRootView)
                    .navigate(NavGraphMainDirections.actionGlobalToPicturePreview(intent));
            return;
        }
        // A second tap on a selected item deselects it.
        if (selectedMedias.remove(media)) {
            adapter.notifyDataSetChanged();
            return;
        }
        // Single mode, or a maximum of 1 or less, replaces the previous pick instead of refusing
        // the tap. For example, with maxSelectNum 1 and item A picked, tapping B leaves only B.
        if (config.selectionMode == PictureConfig.SINGLE || config.maxSelectNum <= 1) {
            selectedMedias.clear();
        } else if (selectedMedias.size() >= config.maxSelectNum) {
            ToastUtils.s(mContext, getString(R.string.picture_message_max_num, config.maxSelectNum));
            return;
        }
        selectedMedias.add(media);
        adapter.notifyDataSetChanged();
        // In single mode with direct return, the pick ends the screen at once.
        if (config.selectionMode == PictureConfig.SINGLE && config.isSingleDirectReturn) {
            onComplete();
        }
    }

    /**
     * Crops a single image, compresses images, or hands the selection on directly.
     */
    private void onComplete() {
        // A copy, so later taps cannot change what crop, compress or onResult receive.
        List<LocalMedia> result = new ArrayList<>(selectedMedias);
        // An empty "done" does nothing unless returnEmpty is set.
        if (result.isEmpty()) {
            if (config.returnEmpty) {
                onResult(result);
            }
            return;
        }
        LocalMedia first = result.get(0);
        // Only the first item's mime type is checked, so a mixed selection is treated according to
        // its first element.
        boolean isImage = PictureMimeType.isHasImage(first.getMimeType());
        // The crop path is taken only for exactly one image. config.originalPath keeps the
        // uncropped path before the crop screen opens.
        if (config.enableCrop && isImage && result.size() == 1) {
            config.originalPath = first.getPath();
            startCrop(first.getPath(), first.getMimeType());
        } else if (config.isCompress && isImage && !config.isCheckOriginalImage) {
            compressImage(result);
        } else {
            onResult(result);
        }
    }

    private class PictureAdapter extends RecyclerView.Adapter<PictureHolder> {

        /**
         * When the camera cell is on, it takes position 0, so the media index is position -
         * cameraCount(). For example, with the camera on, position 5 shows mediaList[4].
         */
        private int cameraCount() {
            return config.isCamera ? 1 : 0;
        }

        @NonNull
        @Override
        public PictureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PictureHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_picture_selector, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PictureHolder holder, int position) {
            if (position < cameraCount()) {
                // Holders are recycled, so the scale type, check visibility and click listener are
                // set in both branches.
                holder.image.setScaleType(ImageView.ScaleType.CENTER);
                holder.image.setImageResource(R.drawable.picture_icon_camera);
                holder.check.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(v -> AppDataManager.getInstance().getNavigation(mRootView)
                        .navigate(R.id.picture_custom_camera_fragment));
                return;
            }
            LocalMedia media = mediaList.get(position - cameraCount());
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Without an imageEngine in the config, no picture is loaded for the cell.
            if (PictureSelectionConfig.imageEngine != null) {
                PictureSelectionConfig.imageEngine.loadGridImage(mContext, media.getPath(), holder.image);
            }
            // Marked by membership in selectedMedias. Every selection change calls
            // notifyDataSetChanged, so every cell rechecks this.
            holder.check.setVisibility(selectedMedias.contains(media) ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> onItemClick(media));
        }

        @Override
        public int getItemCount() {
            // The count includes the camera cell, matching the offset in onBindViewHolder.
            return mediaList.size() + cameraCount();
        }
    }

    private static class PictureHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView check;

        PictureHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.picture_image);
            check = itemView.findViewById(R.id.picture_check);
        }
    }
}
