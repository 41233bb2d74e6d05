package co.quaneren.hamkelasi.di.component;

import android.app.Application;
import android.content.Context;

import co.quaneren.hamkelasi.base.mvp.ParentBasePresenter;
import co.quaneren.hamkelasi.di.ApplicationContext;
import co.quaneren.hamkelasi.di.module.ApplicationModule;
import co.quaneren.hamkelasi.di.module.NetworkModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Application scope Dagger component
 *
 * Methods listed below expose the dependencies
 * to sub-components of this graph.
 */
@Singleton
@Component(modules = {ApplicationModule.class, NetworkModule.class})
public interface ApplicationComponent {

    /**
     * Use this method if you need the Application-Context
     * @return application {@link Context} dependency.
     */
    @ApplicationContext
    Context getContext();

    /**
     * Use this method if you need the Application instance
     * @return application dependency
     */
    Application getApplication();

    /**
     * Method injection
     * @param basePresenter {@link ParentBasePresenter} object
     */
    void inject(ParentBasePresenter basePresenter);
}
