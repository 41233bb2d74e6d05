/*
 * Dagger factory that builds a Retrofit by calling NetworkModule.provideRetrofit with the Gson and
 * logging interceptor taken from its two providers. It caches nothing: every get builds a new
 * OkHttpClient and Retrofit, so any sharing has to come from a wrapping provider.
 */
package co.quaneren.hamkelasi.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<HttpLoggingInterceptor> loggerProvider;

  public NetworkModule_ProvideRetrofitFactory(
      NetworkModule module,
      Provider<Gson> gsonProvider,
      Provider<HttpLoggingInterceptor> loggerProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public Retrofit get() {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideRetrofit(gsonProvider.get(), loggerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      NetworkModule module,
      Provider<Gson> gsonProvider,
      Provider<HttpLoggingInterceptor> loggerProvider) {
    return new NetworkModule_ProvideRetrofitFactory(module, gsonProvider, loggerProvider);
  }
}
