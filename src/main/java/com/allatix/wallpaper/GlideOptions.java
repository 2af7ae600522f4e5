package com.allatix.wallpaper;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type that GlideRequest and GlideRequests keep, written by hand in place of the one
 * Glide's annotation processor makes from MyAppGlideModule.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
