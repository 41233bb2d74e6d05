/*
 * Dagger factory for LocalProfile. get builds a new instance from whatever SharedPrefsHelper the
 * provider supplies at call time. newLocalProfile exposes the package-private constructor to
 * callers that already hold a helper.
 */
package co.quaneren.hamkelasi.data.local;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link LocalProfile}.
 */
public final class LocalProfile_Factory implements Factory<LocalProfile> {
  private final Provider<SharedPrefsHelper> sharedPrefsHelperProvider;

  public LocalProfile_Factory(Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
    this.sharedPrefsHelperProvider = sharedPrefsHelperProvider;
  }

  /**
   * There is no caching here, and every call constructs a fresh LocalProfile.
   */
  @Override
  public LocalProfile get() {
    return new LocalProfile(sharedPrefsHelperProvider.get());
  }

  public static Factory<LocalProfile> create(
      Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
    return new LocalProfile_Factory(sharedPrefsHelperProvider);
  }

  /** Proxies {@link LocalProfile#LocalProfile} constructor. */
  public static LocalProfile newLocalProfile(SharedPrefsHelper sharedPrefsHelper) {
    return new LocalProfile(sharedPrefsHelper);
  }
}
