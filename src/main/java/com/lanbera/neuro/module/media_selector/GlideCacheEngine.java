package com.lanbera.neuro.module.media_selector;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.CacheResourcesEngine;

import java.io.File;

import timber.log.Timber;

/**
 * Gives the media picker the path of a network picture in Glide's disk cache, fetching it there
 * first, so that it can be shown and edited as a local file.
 */
public class GlideCacheEngine implements CacheResourcesEngine {

    private static GlideCacheEngine instance;

    private GlideCacheEngine() {
    }

    public static GlideCacheEngine createCacheEngine() {
        if (instance == null) {
            instance = new GlideCacheEngine();
        }
        return instance;
    }

    /**
     * Blocks until the picture is cached; call it off the main thread. Null if it cannot be had.
     */
    @Override
    public String onCachePath(Context context, String url) {
        try {
            File file = Glide.with(context).downloadOnly().load(url).submit().get();
            return file.getAbsolutePath();
        } catch (Exception e) {
            Timber.w(e, "cannot cache %s", url);
            return null;
        }
    }
}
