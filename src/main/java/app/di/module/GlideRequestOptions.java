/*
 * Narrows each chained option setter of Glide's RequestOptions to return GlideRequestOptions, so a
 * chain such as new GlideRequestOptions().centerCrop().override(200) keeps the subclass type to
 * its end. Each override only delegates and casts. The base setters return either this or, after
 * autoClone(), a clone, and since clone copies the runtime class, both paths yield a
 * GlideRequestOptions. GlideRequestManager converts plain options into this type through apply.
 * Any setter added here needs the same delegate-and-cast pattern, or a chain through it falls back
 * to the base type.
 */
package app.di.module;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable{
    @Override
    @NonNull
    public GlideRequestOptions useAnimationPool(boolean flag) {
        return (GlideRequestOptions)super.useAnimationPool(flag);
    }

    @Override
    @NonNull
    public <Y> GlideRequestOptions optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // Registers a transformation for resourceClass that is skipped, not failed, when the
        // loaded resource has no matching type.
        return (GlideRequestOptions)super.optionalTransform(resourceClass, transformation);
    }

    @Override
    @NonNull
    public GlideRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions)super.decode(resourceClass);
    }

    @Override
    @SafeVarargs
    @NonNull
    @CheckResult
    public final GlideRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        // @SafeVarargs on an instance method requires it to be final, which is why this method and
        // transforms are final. Several bitmap transformations are applied in the order given, for
        // example centerCrop and then circleCrop.
        return (GlideRequestOptions)super.transform(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions apply(@NonNull BaseRequestOptions<?> o) {
        // Copies only the options explicitly set on o, overwriting those here; options left unset
        // in o keep this object's values. GlideRequestManager.setRequestOptions relies on this to
        // convert plain options.
        return (GlideRequestOptions)super.apply(o);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions centerInside() {
        // A required transform, unlike optionalCenterInside, so a resource that cannot take it
        // makes the load fail instead of passing through untransformed.
        return (GlideRequestOptions)super.centerInside();
    }

    @Override
    @NonNull
    public <Y> GlideRequestOptions set(@NonNull Option<Y> option, @NonNull Y y) {
        // Stores a decoder option keyed by option; setting the same option again replaces the
        // earlier value.
        return (GlideRequestOptions)super.set(option, y);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions)super.centerCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions circleCrop() {
        return (GlideRequestOptions)super.circleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> GlideRequestOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // Like the optional variant, but marks the transformation as required, so a resource class
        // without a match fails the load.
        return (GlideRequestOptions)super.transform(resourceClass, transformation);
    }

    @Override
    @NonNull
    public GlideRequestOptions frame(long flag) {
        // Sets the target frame time for video decoding, in microseconds.
        return (GlideRequestOptions)super.frame(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions encodeQuality(int flag) {
        return (GlideRequestOptions)super.encodeQuality(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions placeholder(@DrawableRes int flag) {
        // Setting an id clears any placeholder drawable set earlier, and placeholder(Drawable)
        // does the reverse, so the last call wins.
        return (GlideRequestOptions)super.placeholder(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy flag) {
        return (GlideRequestOptions)super.diskCacheStrategy(flag);
    }

    @Override
    @NonNull
    public GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions)super.dontAnimate();
    }

    @Override
    @NonNull
    public GlideRequestOptions signature(@NonNull Key flag) {
        // Becomes part of the cache key, so changing it makes cached results for the same model
        // miss.
        return (GlideRequestOptions)super.signature(flag);
    }

    @Override
    @NonNull
    public GlideRequestOptions disallowHardwareConfig() {
        return (GlideRequestOptions)super.disallowHardwareConfig();
    }

    @Override
    @NonNull
    public GlideRequestOptions fallback(@Nullable Drawable flag) {
        // Shown when the model is null, in place of the error drawable.
        return (GlideRequestOptions)super.fallback(flag);
    }

    @Override
    @NonNull
    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions)super.optionalCenterCrop();
    }

    @Override
    @NonNull
    public GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequestOptions)super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions dontTransform() {
        // Removes all transformations set so far, including those added by fitCenter or
        // centerCrop.
        return (GlideRequestOptions)super.dontTransform();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions)super.fitCenter();
    }

    @Override
    @SafeVarargs
    @Deprecated
    @NonNull
    @CheckResult
    public final GlideRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions)super.transforms(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions sizeMultiplier(float flag) {
        // Must lie in 0..1 or the base throws IllegalArgumentException. For example, 0.5 on a
        // 400x300 target loads at 200x150.
        return (GlideRequestOptions)super.sizeMultiplier(flag);
    }

    @Override
    @NonNull
    public GlideRequestOptions theme(@Nullable Resources.Theme flag) {
        return (GlideRequestOptions)super.theme(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions error(@Nullable Drawable flag) {
        // Shown when the load fails, and also for a null model when no fallback is set.
        return (GlideRequestOptions)super.error(flag);
    }

    @Override
    @NonNull
    public GlideRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions)super.optionalTransform(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions priority(@NonNull Priority flag) {
        return (GlideRequestOptions)super.priority(flag);
    }

    @Override
    @NonNull
    public GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions)super.transform(transformation);
    }

    @Override
    @NonNull
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions)super.optionalFitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions placeholder(@Nullable Drawable flag) {
        return (GlideRequestOptions)super.placeholder(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat flag) {
        return (GlideRequestOptions)super.encodeFormat(flag);
    }

    @Override
    public GlideRequestOptions clone() {
        // Object.clone keeps the runtime class, so the cast holds. The copy is unlocked with
        // autoClone off, so a locked instance can be branched and changed.
        return (GlideRequestOptions)super.clone();
    }

    @Override
    @NonNull
    public GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions)super.optionalCircleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions skipMemoryCache(boolean flag) {
        return (GlideRequestOptions)super.skipMemoryCache(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions override(int size) {
        // Square override: override(200) equals override(200, 200), decoding at 200x200 pixels
        // whatever the view size.
        return (GlideRequestOptions)super.override(size);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
        // When true, a cache miss fails the load instead of fetching from the source.
        return (GlideRequestOptions)super.onlyRetrieveFromCache(flag);
    }

    @Override
    @NonNull
    public GlideRequestOptions format(@NonNull DecodeFormat flag) {
        return (GlideRequestOptions)super.format(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions fallback(@DrawableRes int flag) {
        return (GlideRequestOptions)super.fallback(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions downsample(@NonNull DownsampleStrategy flag) {
        return (GlideRequestOptions)super.downsample(flag);
    }

    @Override
    @NonNull
    public GlideRequestOptions autoClone() {
        // Locks this instance and makes each later setter return a modified clone instead of this,
        // so shared defaults are never changed in place. The casts above still hold because that
        // clone is a GlideRequestOptions.
        return (GlideRequestOptions)super.autoClone();
    }

    @Override
    @NonNull
    public GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions)super.override(width, height);
    }

    @Override
    @NonNull
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions)super.optionalCenterInside();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions timeout(int flag) {
        // Timeout in milliseconds used by the HTTP loader.
        return (GlideRequestOptions)super.timeout(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions error(@DrawableRes int flag) {
        return (GlideRequestOptions)super.error(flag);
    }

    @Override
    @NonNull
    public GlideRequestOptions lock() {
        // After lock, a setter called without autoClone throws IllegalStateException; clone first
        // to get a modifiable copy.
        return (GlideRequestOptions)super.lock();
    }
}
