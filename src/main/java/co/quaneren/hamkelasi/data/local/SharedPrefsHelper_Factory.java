/*
 * Dagger factory that builds a SharedPrefsHelper from a SharedPreferences provider and a Gson
 * provider, resolving both only when get is called.
 */
package co.quaneren.hamkelasi.data.local;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link SharedPrefsHelper}.
 */
public final class SharedPrefsHelper_Factory implements Factory<SharedPrefsHelper> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  public SharedPrefsHelper_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Returns a new helper on each call. Helpers built from the same SharedPreferences see the same
   * stored data, because every value they hold lives in that object.
   */
  @Override
  public SharedPrefsHelper get() {
    return new SharedPrefsHelper(sharedPreferencesProvider.get(), gsonProvider.get());
  }

  public static Factory<SharedPrefsHelper> create(
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {
    return new SharedPrefsHelper_Factory(sharedPreferencesProvider, gsonProvider);
  }
}
