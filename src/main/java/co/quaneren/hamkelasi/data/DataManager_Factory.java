/*
 * Dagger factory that builds a DataManager from four providers, resolving each provider only when
 * get is called, not when the factory is built. create wraps the providers into a factory.
 * newDataManager calls the constructor directly for callers that already hold the four values.
 */
package co.quaneren.hamkelasi.data;

import android.content.Context;

import co.quaneren.hamkelasi.data.local.LocalProfile;
import co.quaneren.hamkelasi.data.local.SharedPrefsHelper;
import co.quaneren.hamkelasi.data.remote.RetrofitServiceInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link DataManager}.
 */
public final class DataManager_Factory implements Factory<DataManager> {
  /**
   * The providers are stored unresolved, and their values are fetched only inside get.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SharedPrefsHelper> sharedPrefsHelperProvider;

  private final Provider<RetrofitServiceInterface> retrofitServiceProvider;

  private final Provider<LocalProfile> localProfileProvider;

  public DataManager_Factory(
      Provider<Context> contextProvider,
      Provider<SharedPrefsHelper> sharedPrefsHelperProvider,
      Provider<RetrofitServiceInterface> retrofitServiceProvider,
      Provider<LocalProfile> localProfileProvider) {
    this.contextProvider = contextProvider;
    this.sharedPrefsHelperProvider = sharedPrefsHelperProvider;
    this.retrofitServiceProvider = retrofitServiceProvider;
    this.localProfileProvider = localProfileProvider;
  }

  /**
   * Each call asks every provider again and returns a fresh DataManager. This method does no
   * caching of its own, so a single shared instance depends on whatever scoping wraps this
   * factory.
   */
  @Override
  public DataManager get() {
    return new DataManager(
        contextProvider.get(),
        sharedPrefsHelperProvider.get(),
        retrofitServiceProvider.get(),
        localProfileProvider.get());
  }

  public static Factory<DataManager> create(
      Provider<Context> contextProvider,
      Provider<SharedPrefsHelper> sharedPrefsHelperProvider,
      Provider<RetrofitServiceInterface> retrofitServiceProvider,
      Provider<LocalProfile> localProfileProvider) {
    return new DataManager_Factory(
        contextProvider, sharedPrefsHelperProvider, retrofitServiceProvider, localProfileProvider);
  }

  /** Proxies {@link DataManager#DataManager} constructor. */
  public static DataManager newDataManager(
      Context context,
      SharedPrefsHelper mSharedPrefsHelper,
      RetrofitServiceInterface retrofitServiceInterface,
      LocalProfile mLocalProfile) {
    // Public entry to the package-private constructor, taking already-resolved values instead of
    // providers.
    return new DataManager(context, mSharedPrefsHelper, retrofitServiceInterface, mLocalProfile);
  }
}
