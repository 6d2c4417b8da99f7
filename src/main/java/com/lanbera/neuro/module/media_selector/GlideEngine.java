/*
 * Implements the picker's ImageEngine as a lazily created singleton. Each load method starts a
 * Glide request tied to the given context and puts the result into the given ImageView. Sizing is
 * chosen per use: natural size for previews, fixed squares for folder covers and grid cells.
 */
package com.lanbera.neuro.module.media_selector;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Loads the media picker's pictures with Glide.
 */
public class GlideEngine implements ImageEngine {

    /**
     * Created on the first createGlideEngine call and returned on every call after that.
     */
    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // Full-size load with no override, so Glide sizes the picture to the ImageView itself.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Preview of one picture; the long-picture view is not used, the picture goes in imageView.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView,
                          OnImageCompleteCallback callback) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        // asGif makes Glide decode the url as an animated GIF.
        Glide.with(context).asGif().load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Folder covers are decoded as bitmaps at 180×180 and scaled by sizeMultiplier 0.5, so
        // about 90×90 pixels are loaded; centerCrop fills the square.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().sizeMultiplier(0.5f).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid cells load at 200×200, cropped to fill. PictureSelectorFragment calls this method
        // for each media cell.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
