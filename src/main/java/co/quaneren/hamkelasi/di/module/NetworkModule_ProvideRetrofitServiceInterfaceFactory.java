/*
 * Dagger factory that turns a Retrofit from its provider into the service interface through
 * NetworkModule.provideRetrofitServiceInterface. Each get fetches a fresh Retrofit and creates a
 * new service proxy; the component wraps this factory in DoubleCheck so that this happens only
 * once.
 */
package co.quaneren.hamkelasi.di.module;

import co.quaneren.hamkelasi.data.remote.RetrofitServiceInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitServiceInterfaceFactory
    implements Factory<RetrofitServiceInterface> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideRetrofitServiceInterfaceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RetrofitServiceInterface get() {
    // retrofitProvider.get runs before the module call, so a failure while building Retrofit
    // surfaces here, and a null service becomes a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideRetrofitServiceInterface(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RetrofitServiceInterface> create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideRetrofitServiceInterfaceFactory(module, retrofitProvider);
  }
}
