/*
 * Base for presenters: the constructor asks the application's Dagger component to fill
 * dataManager. The accessors then read the access and refresh tokens, the local profile and a
 * stored InitialModel through it, or write that model back to shared preferences.
 */
package co.quaneren.hamkelasi.base.mvp;

import co.quaneren.hamkelasi.MyApplication;
import co.quaneren.hamkelasi.data.DataManager;
import co.quaneren.hamkelasi.data.local.LocalProfile;
import co.quaneren.hamkelasi.model.InitialModel;

import javax.inject.Inject;

public class ParentBasePresenter {
    @Inject
    public DataManager dataManager;

    ParentBasePresenter() {
        // Injection runs inside the constructor, so every accessor below works only if
        // MyApplication's component already exists when a presenter is created.
        MyApplication.getApplicationComponent().inject(this);
    }

    String getAccessToken() {
        return dataManager.getLocalProfile().getAccessToken();
    }

    String getRefreshToken() {
        return dataManager.getLocalProfile().getRefreshToken();
    }

    public InitialModel getInit() {
        // Reads the object by its class from shared preferences; setInit stores it through the
        // same helper.
        return dataManager.getSharedPrefsHelper().getObject(InitialModel.class);
    }

    public LocalProfile getLocalProfile() {
        return dataManager.getLocalProfile();
    }

    public void setInit(InitialModel initialModel) {
        dataManager.getSharedPrefsHelper().putObject(initialModel);
    }

    String getClientID() {
        return "YOUR_CLIENT_ID";
    }

    String getClientSecret() {
        return "YOUR_CLIENT_SECRET";
    }
}
