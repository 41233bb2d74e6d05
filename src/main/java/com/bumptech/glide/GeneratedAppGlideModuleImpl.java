/*
 * Plugs GlideRequests in as the factory for every request manager, so Glide's entry points hand
 * out GlideRequests. No modules are read from the manifest and none are excluded.
 */
package com.bumptech.glide;

import android.support.annotation.NonNull;

import co.quaneren.hamkelasi.util.GlideRequests;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

/**
 * Found by Glide at start: makes every request manager a {@link GlideRequests}.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

  @Override
  public boolean isManifestParsingEnabled() {
    // false means Glide looks for no module meta-data in the AndroidManifest.
    return false;
  }

  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }

  @Override
  @NonNull
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // The GlideRequests constructor matches the factory's build signature, so a constructor
    // reference is enough.
    return GlideRequests::new;
  }
}
