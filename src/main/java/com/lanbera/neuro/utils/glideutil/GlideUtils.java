/*
 * Loads images into ImageViews through the app's generated Glide API, with disk caching turned off
 * on every request; the methods differ only in the source type and in the placeholder shown while
 * loading.
 */
package com.lanbera.neuro.utils.glideutil;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanbera.neuro.R;
import com.lanbera.neuro.module.glide.GlideApp;

import timber.log.Timber;

public class GlideUtils {

    /**
     * Takes a drawable resource id despite the parameter name, and shows the default portrait
     * while the load runs.
     */
    public static void setImageUrl(int url, final ImageView imageView) {
        GlideApp.with(imageView).load(url).diskCacheStrategy(DiskCacheStrategy.NONE)// 图片缓存的使用，取消磁盘缓存
                .placeholder(R.drawable.icon_portrait_default)
                .into(imageView);
    }

    public static void setBacBronImageU(int url, final ImageView imageView) {
        GlideApp.with(imageView).load(url).diskCacheStrategy(DiskCacheStrategy.NONE)// 图片缓存的使用，取消磁盘缓存
                .placeholder(R.drawable.img_bac_blackmask)
                .into(imageView);
    }

    /**
     * Logs the URL at info level before loading, and uses a solid color resource as the
     * placeholder.
     */
    public static void setImageUrl(String imgUrl, final ImageView imageView) {
        Timber.i("setImageUrl  imgUrl==%s",imgUrl);
        GlideApp.with(imageView).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.NONE)// 图片缓存的使用，取消磁盘缓存
                .placeholder(R.color.imagefailedbg)
                .into(imageView);
    }

    /**
     * Same as the String loader but with no placeholder and no logging.
     */
    public static void setImageUrlNoErr(String imgUrl, final ImageView imageView) {
        GlideApp.with(imageView).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.NONE)// 图片缓存的使用，取消磁盘缓存
                .into(imageView);
    }

    public static void setImageNoErr(int url, final ImageView imageView) {
        GlideApp.with(imageView).load(url).diskCacheStrategy(DiskCacheStrategy.NONE)// 图片缓存的使用，取消磁盘缓存
                .into(imageView);
    }

}
