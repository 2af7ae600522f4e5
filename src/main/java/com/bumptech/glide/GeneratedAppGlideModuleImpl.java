/*
 * Connects Glide's startup to the app's MyAppGlideModule. Each configuration hook forwards to one
 * shared module instance. The request-manager factory makes every RequestManager a GlideRequests,
 * which lets GlideApp's casts succeed. No other module is excluded.
 */
package com.bumptech.glide;

import android.content.Context;

import com.allatix.wallpaper.GlideRequests;
import com.allatix.wallpaper.MyAppGlideModule;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * Written by hand in place of what Glide's annotation processor makes from MyAppGlideModule:
 * Glide loads this class by name, applies the app's module and builds GlideRequests as its
 * request managers.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * One module instance serves every hook, so options and components come from the same object.
     */
    private final MyAppGlideModule appGlideModule = new MyAppGlideModule();

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no other module class is skipped when Glide collects modules.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // GlideApp.with casts Glide.with's result to GlideRequests, so this factory must build
        // that subclass or every such cast throws ClassCastException.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle,
                                        RequestManagerTreeNode treeNode, Context context) {
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
