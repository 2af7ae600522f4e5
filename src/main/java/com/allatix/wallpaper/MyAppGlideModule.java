package com.allatix.wallpaper;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Lets Glide's annotation processor generate the GlideApp entry point used by MainActivity.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule
{
}
