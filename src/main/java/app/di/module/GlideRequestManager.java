/*
 * Subclasses Glide's RequestManager so that every request it hands out is typed as ApiHosts, and
 * every call that returns the manager stays a GlideRequestManager. The base class sends asBitmap,
 * asGif, asDrawable, asFile, the load overloads and the download calls through as(...). That
 * method is overridden here to construct ApiHosts, so each override only narrows the return type
 * with a cast. Options stored through setRequestOptions are kept as GlideRequestOptions, so option
 * chains on this manager keep the narrowed type too.
 */
package app.di.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequestManager extends RequestManager {

    /**
     * Arguments pass straight to RequestManager, which registers this manager with the lifecycle
     * so its requests are paused, resumed and cleared along with it.
     */
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public ApiHosts<File> asFile() {
        // The cast holds only because the base builds this request through as(File.class). If
        // as(...) stopped returning ApiHosts, this cast and every similar one would throw
        // ClassCastException.
        return (ApiHosts<File>) super.asFile();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestManager addDefaultRequestListener(RequestListener<Object> listener) {
        // The base adds the listener to the list applied to each later request and returns this
        // manager, so the cast cannot fail.
        return (GlideRequestManager) super.addDefaultRequestListener(listener);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiHosts<Bitmap> asBitmap() {
        return (ApiHosts<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public ApiHosts<GifDrawable> asGif() {
        return (ApiHosts<GifDrawable>) super.asGif();
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @Override
    public ApiHosts<Drawable> load(@Nullable String url) {
        // String models go through asDrawable().load(url), so the result is a Drawable request
        // built by as(...). A null url is passed on as a null model rather than rejected here.
        return (ApiHosts<Drawable>) super.load(url);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @Override
    public ApiHosts<Drawable> load(@Nullable Uri uri) {
        return (ApiHosts<Drawable>) super.load(uri);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @Override
    public ApiHosts<Drawable> load(@Nullable File file) {
        return (ApiHosts<Drawable>) super.load(file);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @Override
    @Deprecated
    public ApiHosts<Drawable> load(@Nullable URL url) {
        return (ApiHosts<Drawable>) super.load(url);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @Override
    public ApiHosts<Drawable> load(@Nullable byte[] model) {
        return (ApiHosts<Drawable>) super.load(model);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @Override
    public ApiHosts<Drawable> load(@Nullable Bitmap bitmap) {
        return (ApiHosts<Drawable>) super.load(bitmap);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @Override
    public ApiHosts<Drawable> load(@Nullable Drawable drawable) {
        return (ApiHosts<Drawable>) super.load(drawable);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @Override
    public ApiHosts<Drawable> load(@Nullable Integer resourceId) {
        return (ApiHosts<Drawable>) super.load(resourceId);
    }

    @NonNull
    @Override
    public ApiHosts<Drawable> load(@Nullable Object model) {
        // Catch-all for models without a typed overload; the registered model loaders decide at
        // load time how the model is fetched.
        return (ApiHosts<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiHosts<File> downloadOnly() {
        // Returns a File request that only fetches into the disk cache without decoding;
        // download(model) is the same with the model already set.
        return (ApiHosts<File>) super.downloadOnly();
    }

    @NonNull
    @CheckResult
    @Override
    public ApiHosts<File> download(@Nullable Object model) {
        return (ApiHosts<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiHosts<Drawable> asDrawable() {
        return (ApiHosts<Drawable>) super.asDrawable();
    }

    @NonNull
    @Override
    public synchronized GlideRequestManager applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Merges into the current defaults, which setRequestOptions already made a
        // GlideRequestOptions, so the merged result keeps that type. Only requests built
        // afterwards see the change.
        return (GlideRequestManager) super.applyDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public <ResourceType> ApiHosts<ResourceType> as(Class<ResourceType> resourceType) {
        // glide and context are the base class's fields. Passing this manager lets the request be
        // tracked and cleared by it, and every typed request above funnels through here.
        return new ApiHosts<>(glide, this, resourceType, context);
    }

    @Override
    public void setRequestOptions(@NonNull RequestOptions toSet) {
        // Plain options are wrapped so chained calls keep returning GlideRequestOptions
        if (toSet instanceof GlideRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            // apply copies each option set on toSet into the fresh instance. For example, a plain
            // RequestOptions with centerCrop and a 200x200 override becomes a GlideRequestOptions
            // carrying both.
            super.setRequestOptions(new GlideRequestOptions().apply(toSet));
        }
    }

    @NonNull
    @Override
    public synchronized GlideRequestManager setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Replaces the defaults instead of merging them; the new options pass through
        // setRequestOptions and are wrapped like any others.
        return (GlideRequestManager) super.setDefaultRequestOptions(requestOptions);
    }
}
