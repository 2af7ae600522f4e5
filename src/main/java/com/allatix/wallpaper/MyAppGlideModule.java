package com.allatix.wallpaper;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. This build runs no annotation processor, so GlideApp, the entry point
 * used by MainActivity, is written by hand beside it.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule
{
}
