/*
 * Subclasses Glide's RequestManager so every request builder comes back typed as GlideRequest and
 * all request options are held as GlideOptions. The as method is the one place that creates a
 * GlideRequest directly. The typed as* and load overrides call the superclass and cast its result.
 * The casts hold because Glide's RequestManager builds those requests through as, which this class
 * overrides. setRequestOptions converts any plain RequestOptions before storing it, so later
 * options stay in the GlideOptions type.
 */
package co.quaneren.hamkelasi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * The Glide library specific extension of {@link RequestManager}.
 *
 * <p>Overrides the methods of {@link RequestManager} that return a request builder so that
 * {@link GlideRequest} is returned instead, and wraps plain {@link RequestOptions} in
 * {@link GlideOptions}.
 *
 * @see GlideApp
 * @see GlideRequest
 * @see RequestManager
 */
public class GlideRequests extends RequestManager {
  /**
   * @param glide     The Glide singleton this RequestManager should use to load resources.
   * @param lifecycle The Lifecycle implementation that this RequestManager will register itself
   *                  with to receive lifecycle events.
   */
  public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @CheckResult
  @Override
  @NonNull
  public <ResourceType> GlideRequest<ResourceType> as(
      @NonNull Class<ResourceType> resourceClass) {
    // Creates the request builder used by every other method here; it passes this manager so
    // requests follow its lifecycle.
    return new GlideRequest<>(this.glide, this, resourceClass, this.context);
  }

  @Override
  @NonNull
  public GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
    // The superclass merges the given options into the current defaults and returns itself, so the
    // cast only narrows the type for chaining.
    return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
  }

  @Override
  @NonNull
  public GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
    // Unlike applyDefaultRequestOptions, this replaces the defaults rather than merging into them;
    // the superclass's setRequestOptions, overridden below, still wraps them.
    return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
  }

  @SuppressWarnings("deprecation")
  @CheckResult
  @Override
  @NonNull
  public GlideRequest<Bitmap> asBitmap() {
    // Equivalent to as(Bitmap.class) with bitmap-specific options, so the result is already a
    // GlideRequest.
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @SuppressWarnings("deprecation")
  @CheckResult
  @Override
  @NonNull
  public GlideRequest<GifDrawable> asGif() {
    return (GlideRequest<GifDrawable>) super.asGif();
  }

  @SuppressWarnings("deprecation")
  @CheckResult
  @Override
  @NonNull
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @SuppressWarnings("deprecation")
  @CheckResult
  @Override
  @NonNull
  public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
    return (GlideRequest<Drawable>) super.load(bitmap);
  }

  @SuppressWarnings("deprecation")
  @CheckResult
  @Override
  @NonNull
  public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
    return (GlideRequest<Drawable>) super.load(drawable);
  }

  @SuppressWarnings("deprecation")
  @CheckResult
  @Override
  @NonNull
  public GlideRequest<Drawable> load(@Nullable String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }

  @SuppressWarnings("deprecation")
  @CheckResult
  @Override
  @NonNull
  public GlideRequest<Drawable> load(@Nullable Uri uri) {
    return (GlideRequest<Drawable>) super.load(uri);
  }

  @SuppressWarnings("deprecation")
  @CheckResult
  @Override
  @NonNull
  public GlideRequest<Drawable> load(@Nullable File file) {
    return (GlideRequest<Drawable>) super.load(file);
  }

  @SuppressWarnings("deprecation")
  @CheckResult
  @Override
  @NonNull
  public GlideRequest<Drawable> load(@DrawableRes @RawRes @Nullable Integer resourceId) {
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  @SuppressWarnings("deprecation")
  @Deprecated
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable URL url) {
    return (GlideRequest<Drawable>) super.load(url);
  }

  @SuppressWarnings("deprecation")
  @CheckResult
  @Override
  @NonNull
  public GlideRequest<Drawable> load(@Nullable byte[] model) {
    // Byte arrays load as drawables decoded from the raw bytes.
    return (GlideRequest<Drawable>) super.load(model);
  }

  @SuppressWarnings("deprecation")
  @CheckResult
  @Override
  @NonNull
  public GlideRequest<Drawable> load(@Nullable Object model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  @SuppressWarnings("deprecation")
  @CheckResult
  @Override
  @NonNull
  public GlideRequest<File> downloadOnly() {
    // Returns the cached file of a model instead of a decoded image.
    return (GlideRequest<File>) super.downloadOnly();
  }

  @SuppressWarnings("deprecation")
  @CheckResult
  @Override
  @NonNull
  public GlideRequest<File> download(@Nullable Object model) {
    return (GlideRequest<File>) super.download(model);
  }

  @SuppressWarnings("deprecation")
  @CheckResult
  @Override
  @NonNull
  public GlideRequest<File> asFile() {
    return (GlideRequest<File>) super.asFile();
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void setRequestOptions(@NonNull RequestOptions toSet) {
    // Options that are already GlideOptions are stored as they are; otherwise they are copied onto
    // a new GlideOptions so that generated option methods remain available on later requests.
    if (toSet instanceof GlideOptions) {
      super.setRequestOptions(toSet);
    } else {
      super.setRequestOptions(new GlideOptions().apply(toSet));
    }
  }
}
