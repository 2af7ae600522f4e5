package com.allatix.wallpaper;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Entry point to Glide whose request managers are GlideRequests, written by hand in place of the
 * one Glide's annotation processor makes from MyAppGlideModule.
 */
public final class GlideApp {
    private GlideApp() {
    }

    public static GlideRequests with(Context context) {
        // This cast holds only while Glide builds its request managers through
        // GeneratedAppGlideModuleImpl's factory, which makes GlideRequests. Otherwise it throws
        // ClassCastException.
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests with(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests with(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    public static GlideRequests with(View view) {
        return (GlideRequests) Glide.with(view);
    }
}
