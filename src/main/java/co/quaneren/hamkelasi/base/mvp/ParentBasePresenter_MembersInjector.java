/*
 * Implements Dagger's MembersInjector for ParentBasePresenter. It holds a DataManager provider,
 * and on injectMembers it takes one instance from that provider and assigns it to the presenter's
 * public dataManager field.
 */
package co.quaneren.hamkelasi.base.mvp;

import co.quaneren.hamkelasi.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParentBasePresenter_MembersInjector implements MembersInjector<ParentBasePresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public ParentBasePresenter_MembersInjector(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static MembersInjector<ParentBasePresenter> create(
            Provider<DataManager> dataManagerProvider) {
        return new ParentBasePresenter_MembersInjector(dataManagerProvider);
    }

    @Override
    public void injectMembers(ParentBasePresenter instance) {
        // A fresh provider call on each injection; whether it returns a shared DataManager depends
        // on how that provider is bound.
        injectDataManager(instance, dataManagerProvider.get());
    }

    /**
     * Static, so a DataManager already in hand can be assigned without going through a provider.
     */
    public static void injectDataManager(ParentBasePresenter instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }
}
