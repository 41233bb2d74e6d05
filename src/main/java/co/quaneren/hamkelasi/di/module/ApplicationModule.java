/*
 * Dagger module that hands the application to its graph as Application and as a Context qualified
 * with ApplicationContext, and also supplies a SharedPreferences.
 */
package co.quaneren.hamkelasi.di.module;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import co.quaneren.hamkelasi.di.ApplicationContext;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module to provide the application, its context and its preferences
 */
@Module
public class ApplicationModule {

    private final Application mApplication;

    public ApplicationModule(Application application) {
        mApplication = application;
    }

    @Provides
    @ApplicationContext
    Context provideContext() {
        return mApplication;
    }

    @Provides
    Application provideApplication() {
        return mApplication;
    }

    @Provides
    SharedPreferences provideSharedPrefs() {
        // Opens a private preferences file named hamkelasi-prefs. Each provision asks the
        // application again, and Android returns the same instance for the same name, so every
        // consumer shares one file.
        return mApplication.getSharedPreferences("hamkelasi-prefs", Context.MODE_PRIVATE);
    }
}
