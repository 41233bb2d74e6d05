/*
 * Dagger factory for the SharedPreferences of ApplicationModule. Each get call runs
 * provideSharedPrefs again rather than keeping a result. A null result raises a
 * NullPointerException with the message shown, while create and the constructor only store the
 * module.
 */
package co.quaneren.hamkelasi.di.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSharedPrefsFactory implements Factory<SharedPreferences> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideSharedPrefsFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return proxyProvideSharedPrefs(module);
  }

  public static Factory<SharedPreferences> create(ApplicationModule module) {
    return new ApplicationModule_ProvideSharedPrefsFactory(module);
  }

  public static SharedPreferences proxyProvideSharedPrefs(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSharedPrefs(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
