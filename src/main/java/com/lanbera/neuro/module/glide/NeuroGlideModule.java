package com.lanbera.neuro.module.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: the Glide annotation processor generates GlideApp (used by GlideUtils)
 * in this package from it. Glide's default options are kept.
 */
@GlideModule
public final class NeuroGlideModule extends AppGlideModule {
}
