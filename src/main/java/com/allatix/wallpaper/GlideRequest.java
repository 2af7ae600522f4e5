/*
 * Wraps Glide's RequestBuilder so that every setter and load call returns GlideRequest, and a
 * chain such as load(url).centerCrop().override(1080, 1920) keeps this type to its end. Overridden
 * base methods call the RequestBuilder version and cast the result back. The other setters first
 * make sure the inherited requestOptions field holds a GlideOptions, then replace that field with
 * the result of the GlideOptions method of the same name and return this. All setters therefore
 * change the one builder they are called on, so two differently configured requests need clone()
 * before they split.
 */
package com.allatix.wallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.net.URL;

/**
 * Builder for one image load whose option setters all return this same subclass, so chained calls
 * keep the GlideRequest type instead of falling back to the base type RequestBuilder.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * GlideRequests.as calls this constructor to start a new request of the given result class,
     * bound to that manager and context.
     */
    GlideRequest(Glide glide,
                 RequestManager requestManager,
                 Class<TranscodeType> transcodeClass,
                 Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Builds a request for another result class that starts from an existing builder's state;
     * getDownloadOnlyRequest uses it to turn this request into one that yields a File.
     */
    GlideRequest(
            Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Appends a listener to any already registered, while listener() below replaces them; the cast
     * relies on the base method returning this builder.
     */
    @Override
    public GlideRequest<TranscodeType> addListener(RequestListener<TranscodeType>
                                                           listener) {
        return (GlideRequest<TranscodeType>) super.addListener(listener);
    }

    /**
     * getDownloadOnlyRequest depends on this override: because apply returns GlideRequest,
     * apply(DOWNLOAD_ONLY_OPTIONS) there needs no extra cast.
     */
    @Override
    public GlideRequest<TranscodeType> apply(RequestOptions
                                                     requestOptions) {
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    public GlideRequest<TranscodeType> centerCrop() {
        // Every GlideOptions-backed setter in this class starts with this step. If the mutable
        // options are already GlideOptions they are reused; otherwise the current requestOptions
        // are wrapped in a new GlideOptions by apply, so the cast on the next line cannot throw
        // ClassCastException. Earlier settings, such as an override(300, 200), are carried across
        // by apply.
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        // The field is reassigned to the returned value rather than only calling the method, so it
        // points at whatever object GlideOptions hands back for the chained setting.
        requestOptions = ((GlideOptions) requestOptions).centerCrop();
        return this;
    }

    /**
     * Uses the same convert-then-delegate steps as centerCrop, forwarding to
     * GlideOptions.centerInside and returning this same builder.
     */
    public GlideRequest<TranscodeType> centerInside() {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).centerInside();
        return this;
    }

    /**
     * Forwards to GlideOptions.circleCrop; a later centerCrop or fitCenter call is just another
     * assignment to the same field, handled by GlideOptions.
     */
    public GlideRequest<TranscodeType> circleCrop() {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).circleCrop();
        return this;
    }

    /**
     * Gives a second GlideRequest to configure separately, since every setter here mutates and
     * returns the builder it is called on. The cast relies on the clone keeping this object's
     * runtime class.
     */
    @Override
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

    /**
     * decodeClass is an unbounded Class<?>, so the compiler does not check that it fits
     * TranscodeType; the class is passed unchanged to GlideOptions.decode.
     */
    public GlideRequest<TranscodeType> decode(Class<?> decodeClass) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).decode(decodeClass);
        return this;
    }

    /**
     * Takes no argument. Because of the conversion step, it also works on a builder whose options
     * began as a plain RequestOptions.
     */
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions)
                requestOptions).disallowHardwareConfig();
        return this;
    }

    /**
     * The strategy is passed through unchanged; a null value reaches
     * GlideOptions.diskCacheStrategy as is, and nothing here checks it.
     */
    public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy
                                                                 strategy) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions)
                requestOptions).diskCacheStrategy(strategy);
        return this;
    }

    /**
     * Forwards to GlideOptions.dontAnimate and returns this, so it can sit anywhere in a chain
     * before the request is started.
     */
    public GlideRequest<TranscodeType> dontAnimate() {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).dontAnimate();
        return this;
    }

    /**
     * Forwards to GlideOptions.dontTransform. It is a separate call from the transform setters
     * further down, and the order between them is left to GlideOptions.
     */
    public GlideRequest<TranscodeType> dontTransform() {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).dontTransform();
        return this;
    }

    /**
     * DownsampleStrategy is written fully qualified because it is not among the imports; the
     * strategy goes to GlideOptions.downsample unchanged.
     */
    public GlideRequest<TranscodeType> downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
                                                          strategy) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).downsample(strategy);
        return this;
    }

    /**
     * Takes an Android Bitmap.CompressFormat constant such as PNG or JPEG and hands it to
     * GlideOptions.encodeFormat.
     */
    public GlideRequest<TranscodeType> encodeFormat(Bitmap.CompressFormat format) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).encodeFormat(format);
        return this;    }

    /**
     * No range check happens in this method; any check on quality is made by
     * GlideOptions.encodeQuality.
     */
    public GlideRequest<TranscodeType> encodeQuality(int quality) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).encodeQuality(quality);
        return this;
    }

    /**
     * id is an int resource id; error(Drawable) and the error(RequestBuilder) override below are separate
     * overloads and set the error result differently.
     */
    public GlideRequest<TranscodeType> error(int id) {
        // A resource id of 0 is forwarded as is; this overload does not test the id before storing
        // it in the options.
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).error(id);
        return this;
    }

    /**
     * This Drawable overload reaches GlideOptions the same way as error(int), so it changes only
     * the options and not the error request set by error(RequestBuilder).
     */
    public GlideRequest<TranscodeType> error(Drawable drawable) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).error(drawable);
        return this;
    }

    /**
     * The error builder must produce the same TranscodeType as this request. The call goes
     * straight to the base method, with no GlideOptions step, and the cast relies on the base
     * returning this builder.
     */
    @Override
    public GlideRequest<TranscodeType> error(RequestBuilder<TranscodeType>
                                                     errorBuilder) {
        return (GlideRequest<TranscodeType>) super.error(errorBuilder);
    }

    /**
     * Like error(int), the resource id is forwarded unchecked to GlideOptions.fallback.
     */
    public GlideRequest<TranscodeType> fallback(int resourceId) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).fallback(resourceId);
        return this;
    }

    /**
     * This is the Drawable form of fallback; it follows the same conversion and assignment steps
     * as the int form above.
     */
    public GlideRequest<TranscodeType> fallback(Drawable drawable) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).fallback(drawable);
        return this;
    }

    /**
     * Forwards to GlideOptions.fitCenter; optionalFitCenter further down is a distinct
     * GlideOptions call, not an alias.
     */
    public GlideRequest<TranscodeType> fitCenter() {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).fitCenter();
        return this;    }

    /**
     * DecodeFormat is Glide's choice of bitmap configuration; it is passed to GlideOptions.format
     * unchanged.
     */
    public GlideRequest<TranscodeType> format(DecodeFormat format) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).format(format);
        return this;
    }

    /**
     * The time is in microseconds, so a frame two seconds into a video is frame(2_000_000), not
     * frame(2000).
     */
    public GlideRequest<TranscodeType> frame(long frameTimeMicros) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).frame(frameTimeMicros);
        return this;
    }

    /**
     * Glide calls this when a download-only request is needed. The two-argument constructor copies
     * this builder's state into a File-typed request, then apply adds the base class's
     * DOWNLOAD_ONLY_OPTIONS, and the apply override makes the result a GlideRequest<File>
     * directly.
     */
    @Override
    protected GlideRequest<File> getDownloadOnlyRequest() {
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * Replaces any listeners added earlier, while addListener above appends one; the cast relies
     * on the base returning this builder.
     */
    @Override
    public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType>
                                                        listener) {
        return (GlideRequest<TranscodeType>) super.listener(listener);
    }

    /**
     * All load overloads only set the model through the base method and cast back; unlike the
     * option setters, none of them touch requestOptions here.
     */
    @Override
    public GlideRequest<TranscodeType> load(Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @Override
    public GlideRequest<TranscodeType> load(Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    @Override
    public GlideRequest<TranscodeType> load(Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @Override
    public GlideRequest<TranscodeType> load(File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @Override
    public GlideRequest<TranscodeType> load(Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    /**
     * The Object overload is the general entry; the base chooses how to load the model from its
     * runtime class, for example a String url versus a File.
     */
    @Override
    public GlideRequest<TranscodeType> load(Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @Override
    public GlideRequest<TranscodeType> load(String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    /**
     * Marked deprecated to match the base method it overrides; like the other loads, it only
     * forwards the URL and casts back.
     */
    @Deprecated
    @Override
    public GlideRequest<TranscodeType> load(URL url) {
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    /**
     * A byte array model is handed to the base method unchanged; the base decodes the bytes.
     */
    @Override
    public GlideRequest<TranscodeType> load(byte[] model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    /**
     * Passing true asks the options to load only from cache; the flag goes to
     * GlideOptions.onlyRetrieveFromCache unchanged.
     */
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions)

                .onlyRetrieveFromCache(flag);
        return this;
    }

    /**
     * The optional variants are separate GlideOptions methods from centerCrop and the like, and
     * each uses the same convert-then-assign steps.
     */
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions)
                requestOptions).optionalCenterCrop();
        return this;
    }

    /**
     * Forwards to GlideOptions.optionalCenterInside, the optional counterpart of centerInside
     * above.
     */
    public GlideRequest<TranscodeType> optionalCenterInside() {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions)
                requestOptions).optionalCenterInside();
        return this;
    }

    /**
     * Forwards to GlideOptions.optionalCircleCrop, the optional counterpart of circleCrop above.
     */
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions)
                requestOptions).optionalCircleCrop();
        return this;
    }

    /**
     * Forwards to GlideOptions.optionalFitCenter, the optional counterpart of fitCenter above.
     */
    public GlideRequest<TranscodeType> optionalFitCenter() {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions)
                requestOptions).optionalFitCenter();
        return this;    }

    /**
     * This overload covers Bitmap transformations only; the generic one below names the decoded
     * resource class explicitly.
     */
    public GlideRequest<TranscodeType> optionalTransform(
            Transformation<Bitmap> transformation) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions)

                .optionalTransform(transformation);
        return this;
    }

    /**
     * T ties the transformation to decodedResourceClass at compile time, so a
     * Transformation<Bitmap> cannot be paired with GifDrawable.class.
     */
    public <T> GlideRequest<TranscodeType> optionalTransform(Class<T>
                                                                   decodedResourceClass,
                                                             Transformation<T> transformation) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions)

                .optionalTransform(decodedResourceClass, transformation);
        return this;
    }

    /**
     * The single-value overload; override(width, height) below takes the two dimensions
     * separately.
     */
    public GlideRequest<TranscodeType> override(int size) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).override(size);
        return this;
    }

    /**
     * The arguments are width first, then height, so override(1080, 1920) asks for a portrait size
     * 1080 wide and 1920 high.
     */
    public GlideRequest<TranscodeType> override(int width, int height) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).override(width, height);
        return this;
    }

    /**
     * The resource id is forwarded without a check, as in error(int) and fallback(int).
     */
    public GlideRequest<TranscodeType> placeholder(int resourceId) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).placeholder(resourceId);
        return this;
    }

    /**
     * The Drawable form of placeholder goes through the same conversion step as the int form.
     */
    public GlideRequest<TranscodeType> placeholder(Drawable drawable) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).placeholder(drawable);
        return this;
    }

    /**
     * The Priority is stored in the options through GlideOptions.priority; this method does not
     * order any requests itself.
     */
    public GlideRequest<TranscodeType> priority(Priority priority) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).priority(priority);
        return this;
    }

    /**
     * T links the option and its value, so an Option<Integer> only accepts an Integer and a wrong
     * type fails at compile time.
     */
    public <T> GlideRequest<TranscodeType> set(Option<T> option, T value) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).set(option, value);
        return this;    }

    /**
     * The Key is passed straight to GlideOptions.signature and kept in the options with the other
     * settings.
     */
    public GlideRequest<TranscodeType> signature(Key key) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).signature(key);
        return this;
    }

    /**
     * The float is passed unchanged; any range check is made by GlideOptions.sizeMultiplier, not
     * here.
     */
    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).sizeMultiplier(sizeMultiplier);
        return this;
    }

    /**
     * true or false is forwarded to GlideOptions.skipMemoryCache; calling it again replaces the
     * earlier value through the same assignment.
     */
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).skipMemoryCache(skipMemoryCache);
        return this;
    }

    /**
     * The Resources.Theme is handed to GlideOptions.theme as given; null is not tested here.
     */
    public GlideRequest<TranscodeType> theme(Resources.Theme theme) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).theme(theme);
        return this;    }

    /**
     * Glide's base method accepts only multipliers from 0 to 1; for example, 0.25 on a 1000×800
     * target asks for a 250×200 thumbnail of the same model.
     */
    @Override
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * The thumbnail request must produce the same TranscodeType as this one; the cast relies on
     * the base returning this builder.
     */
    @Override
    public GlideRequest<TranscodeType> thumbnail(RequestBuilder<TranscodeType>
                                                         thumbnailRequest) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @SafeVarargs
    @Override
    public final GlideRequest<TranscodeType> thumbnail(RequestBuilder<TranscodeType>... thumbnailRequests) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequests);
    }

    /**
     * The int timeout goes to GlideOptions.timeout unchanged; no unit conversion happens in this
     * class.
     */
    public GlideRequest<TranscodeType> timeout(int timeout) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).timeout(timeout);
        return this;
    }

    /**
     * Bitmap-only overload; the generic transform below handles other decoded resource classes.
     */
    public GlideRequest<TranscodeType> transform(Transformation<Bitmap> transformation) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).transform(transformation);
        return this;
    }

    /**
     * As with the generic optionalTransform, T makes the compiler match the transformation to
     * decodedResourceClass.
     */
    public <T> GlideRequest<TranscodeType> transform(Class<T>
                                                           decodedResourceClass, Transformation<T> transformation) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions)
                requestOptions).transform(decodedResourceClass, transformation);
        return this;    }

    /**
     * The unchecked suppression covers the generic varargs array; the transformations are handed
     * to GlideOptions.transforms together in one call.
     */
    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> transforms(Transformation<Bitmap>... transforamtions) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions)
                requestOptions).transforms(transforamtions);
        return this;
    }

    /**
     * Sets how the result appears when the load finishes; TranscodeType, or a supertype of it,
     * must be accepted by the options passed.
     */
    @Override
    public GlideRequest<TranscodeType> transition
            (com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> transcodeOptions) {
        return (GlideRequest<TranscodeType>) super
                .transition(transcodeOptions);
    }

    /**
     * The flag goes to GlideOptions.useAnimationPool and returns this, like the boolean setters
     * above.
     */
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions) requestOptions).useAnimationPool(flag);
        return this;    }

    /**
     * This is the last GlideOptions-backed setter. Its flag is forwarded unchanged, with the same
     * conversion step as every setter above.
     */
    public GlideRequest<TranscodeType>
    useUnlimitedSourceGeneratorsPool(boolean flag) {
        requestOptions = (getMutableOptions() instanceof GlideOptions)
                ? ((GlideOptions) getMutableOptions()) :
                new GlideOptions().apply(requestOptions);
        requestOptions = ((GlideOptions)
                requestOptions).useUnlimitedSourceGeneratorsPool(flag);
        return this;
    }

}
