/*
 * Builds the application-wide object graph. A Builder collects the two modules, and build checks
 * that both are present. initialize then wires a chain of providers, each handed the earlier
 * providers it depends on. Providers wrapped in DoubleCheck create their object once and return it
 * on every later get; the others call their factory anew. Callers use the graph through inject,
 * which hands a presenter the shared DataManager, and through getContext and getApplication, which
 * call the application module directly.
 */
package co.quaneren.hamkelasi.di.component;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import co.quaneren.hamkelasi.base.mvp.ParentBasePresenter;
import co.quaneren.hamkelasi.base.mvp.ParentBasePresenter_MembersInjector;
import co.quaneren.hamkelasi.data.DataManager;
import co.quaneren.hamkelasi.data.DataManager_Factory;
import co.quaneren.hamkelasi.data.local.LocalProfile;
import co.quaneren.hamkelasi.data.local.LocalProfile_Factory;
import co.quaneren.hamkelasi.data.local.SharedPrefsHelper;
import co.quaneren.hamkelasi.data.local.SharedPrefsHelper_Factory;
import co.quaneren.hamkelasi.data.remote.RetrofitServiceInterface;
import co.quaneren.hamkelasi.di.module.ApplicationModule;
import co.quaneren.hamkelasi.di.module.ApplicationModule_ProvideApplicationFactory;
import co.quaneren.hamkelasi.di.module.ApplicationModule_ProvideContextFactory;
import co.quaneren.hamkelasi.di.module.ApplicationModule_ProvideSharedPrefsFactory;
import co.quaneren.hamkelasi.di.module.NetworkModule;
import co.quaneren.hamkelasi.di.module.NetworkModule_ProvideGsonFactory;
import co.quaneren.hamkelasi.di.module.NetworkModule_ProvideHttpLoggingInterceptorFactory;
import co.quaneren.hamkelasi.di.module.NetworkModule_ProvideRetrofitFactory;
import co.quaneren.hamkelasi.di.module.NetworkModule_ProvideRetrofitServiceInterfaceFactory;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Context> provideContextProvider;

  private Provider<SharedPreferences> provideSharedPrefsProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<SharedPrefsHelper> sharedPrefsHelperProvider;

  private Provider<HttpLoggingInterceptor> provideHttpLoggingInterceptorProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<RetrofitServiceInterface> provideRetrofitServiceInterfaceProvider;

  private Provider<LocalProfile> localProfileProvider;

  private Provider<DataManager> dataManagerProvider;

  /**
   * Kept after initialize because getContext and getApplication call this module directly rather
   * than through a provider.
   */
  private ApplicationModule applicationModule;

  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each factory captures the provider fields as they are at the moment of its
   * call, so a provider must be assigned before any later line passes it on. Moving the
   * SharedPrefsHelper line above the Gson line, for example, would hand its factory a null Gson
   * provider.
   */
  private void initialize(final Builder builder) {

    this.provideContextProvider =
        ApplicationModule_ProvideContextFactory.create(builder.applicationModule);

    this.provideSharedPrefsProvider =
        ApplicationModule_ProvideSharedPrefsFactory.create(builder.applicationModule);

    // DoubleCheck makes this a single Gson per component, shared by SharedPrefsHelper and
    // Retrofit.
    this.provideGsonProvider =
        DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(builder.networkModule));

    this.sharedPrefsHelperProvider =
        SharedPrefsHelper_Factory.create(provideSharedPrefsProvider, provideGsonProvider);

    this.provideHttpLoggingInterceptorProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideHttpLoggingInterceptorFactory.create(builder.networkModule));

    // Left unwrapped, so every get builds a fresh Retrofit. In this graph only the cached service
    // interface provider below reads it, so it runs at most once per component.
    this.provideRetrofitProvider =
        NetworkModule_ProvideRetrofitFactory.create(
            builder.networkModule, provideGsonProvider, provideHttpLoggingInterceptorProvider);

    this.provideRetrofitServiceInterfaceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideRetrofitServiceInterfaceFactory.create(
                builder.networkModule, provideRetrofitProvider));

    this.localProfileProvider = LocalProfile_Factory.create(sharedPrefsHelperProvider);

    // Cached, so every presenter passed to inject receives the same DataManager instance.
    this.dataManagerProvider =
        DoubleCheck.provider(
            DataManager_Factory.create(
                provideContextProvider,
                sharedPrefsHelperProvider,
                provideRetrofitServiceInterfaceProvider,
                localProfileProvider));

    this.applicationModule = builder.applicationModule;
  }

  @Override
  public void inject(ParentBasePresenter basePresenter) {
    injectParentBasePresenter(basePresenter);
  }

  @Override
  public Context getContext() {
    // Calls the module on every call; checkNotNull turns a null result into a NullPointerException
    // carrying the message below.
    return Preconditions.checkNotNull(
        ApplicationModule_ProvideContextFactory.proxyProvideContext(this.applicationModule),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Application getApplication() {
    return Preconditions.checkNotNull(
        ApplicationModule_ProvideApplicationFactory.proxyProvideApplication(this.applicationModule),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Writes the cached DataManager into the presenter through its members injector and returns that
   * same presenter.
   */
  private ParentBasePresenter injectParentBasePresenter(ParentBasePresenter instance) {
    ParentBasePresenter_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    return instance;
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private NetworkModule networkModule;

    private Builder() {}

    /**
     * Both modules must have been set first; a missing one fails here with an
     * IllegalStateException naming that module, rather than later inside a factory.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Rejects null at once with a NullPointerException, so build's null check only catches a
      // setter that was never called.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  }
}
