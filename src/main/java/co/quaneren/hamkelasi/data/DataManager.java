/*
 * Holds the three data-layer dependencies (the preferences helper, the Retrofit service interface
 * and the LocalProfile) and hands them out through getters. Callers therefore reach local storage
 * and remote calls through one injected object.
 */
package co.quaneren.hamkelasi.data;

import android.content.Context;

import co.quaneren.hamkelasi.data.local.LocalProfile;
import co.quaneren.hamkelasi.data.local.SharedPrefsHelper;
import co.quaneren.hamkelasi.data.remote.RetrofitServiceInterface;
import co.quaneren.hamkelasi.di.ApplicationContext;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Marked for a single instance per Dagger component, and each getter returns the same object it
 * received at construction.
 */
@Singleton
public class DataManager {
    private SharedPrefsHelper mSharedPrefsHelper;
    private RetrofitServiceInterface retrofitServiceInterface;
    private LocalProfile mLocalProfile;
    /**
     * The constructor is package-private, so code outside this package obtains a DataManager
     * through injection or DataManager_Factory.newDataManager.
     */
    @Inject
    DataManager(
            @ApplicationContext Context context,
            SharedPrefsHelper mSharedPrefsHelper,
            RetrofitServiceInterface retrofitServiceInterface,
            LocalProfile mLocalProfile

    ) {
        this.mSharedPrefsHelper = mSharedPrefsHelper;
        this.retrofitServiceInterface = retrofitServiceInterface;
        this.mLocalProfile = mLocalProfile;
    }

    public SharedPrefsHelper getSharedPrefsHelper() {
        return mSharedPrefsHelper;
    }

    public RetrofitServiceInterface getRetrofitServiceInterface() {
        return retrofitServiceInterface;
    }

    public LocalProfile getLocalProfile() {
        return mLocalProfile;
    }

}
