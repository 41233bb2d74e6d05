/*
 * Dagger module that hands one activity to its graph, both as Activity and as a Context qualified
 * with ActivityContext, which keeps it apart from the application context.
 */
package co.quaneren.hamkelasi.di.module;

import android.app.Activity;
import android.content.Context;

import co.quaneren.hamkelasi.di.ActivityContext;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module to provide the activity and its context
 */
@Module
public class ActivityModule {

    private Activity mActivity;

    public ActivityModule(Activity activity) {
        mActivity = activity;
    }

    @Provides
    @ActivityContext
    Context provideContext() {
        return mActivity;
    }

    @Provides
    Activity provideActivity() {
        return mActivity;
    }
}
