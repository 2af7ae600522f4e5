/*
 * Makes the request manager hand out GlideRequest builders instead of plain RequestBuilder ones.
 * Then load(...) and the as... methods give callers GlideRequest's typed setters. as() is the one
 * place a GlideRequest is built; the other overrides call the base method and cast, relying on the
 * base to create its builder through as(). setRequestOptions keeps the manager's default options
 * as GlideOptions, which the GlideRequest setters cast to.
 */
package com.allatix.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {
    /**
     * Passes all four collaborators straight to RequestManager; this class adds no state of its
     * own.
     */
    public GlideRequests(Glide glide,
                         Lifecycle lifecycle,
                         RequestManagerTreeNode requestTracker,
                         Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    /**
     * The cast relies on the base method returning this manager, so chained calls keep the
     * GlideRequests type.
     */
    @Override
    public GlideRequests applyDefaultRequestOptions(RequestOptions
                                                            requestOptions) {
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    /**
     * Building GlideRequest here is what makes the casts in asBitmap, asDrawable, asFile, asGif,
     * download, downloadOnly and the load overloads hold, since those base methods obtain their
     * builder from as().
     */
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType>
                                                                resourceClass) {
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    /**
     * GifDrawable is the result type for gif loads.
     */
    @Override
    public GlideRequest<GifDrawable> asGif() {
        // Like asBitmap and asDrawable, this depends on the base creating its builder through the
        // as() override above.
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @Override
    public GlideRequest<File> download(Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    @Override
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.downloadOnly();
    }

    /**
     * Each load overload returns a Drawable result, matching the base, which starts these loads
     * from asDrawable.
     */
    @Override
    public GlideRequest<Drawable> load(Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @Override
    public GlideRequest<Drawable> load(Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @Override
    public GlideRequest<Drawable> load(Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @Override
    public GlideRequest<Drawable> load(File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @Override
    public GlideRequest<Drawable> load(Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @Override
    public GlideRequest<Drawable> load(Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @Override
    public GlideRequest<Drawable> load(String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @Deprecated
    @Override
    public GlideRequest<Drawable> load(URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    @Override
    public GlideRequest<Drawable> load(byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    /**
     * The cast relies on the base returning this manager; the options themselves pass through
     * setRequestOptions below.
     */
    @Override
    public GlideRequests setDefaultRequestOptions(RequestOptions requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    /**
     * Stored options must be GlideOptions because GlideRequest setters cast them to GlideOptions.
     * Any other RequestOptions is copied into a new GlideOptions first.
     */
    @Override
    public void setRequestOptions(RequestOptions toSet) {
        // For example, a plain RequestOptions holding override(200, 200) is copied by apply into a
        // new GlideOptions, and that copy is what gets stored.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
