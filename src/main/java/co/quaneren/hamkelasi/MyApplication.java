/*
 * Sets up process-wide state when the app starts. It keeps the application as a static context,
 * initialises the utility library and the default Calligraphy font, then builds the Dagger
 * application component. The static getters return null until onCreate has stored these values.
 * The network module gets its server base URL from a system property when that property is set.
 */
package co.quaneren.hamkelasi;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

import co.quaneren.hamkelasi.di.component.ApplicationComponent;
import co.quaneren.hamkelasi.di.component.DaggerApplicationComponent;
import co.quaneren.hamkelasi.di.module.ApplicationModule;
import co.quaneren.hamkelasi.di.module.NetworkModule;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyApplication extends Application {

    /**
     * The server's address; a run on another machine points the system property
     * "hamkelasi.server" at its own server.
     */
    public static final String SERVER_URL = "https://backend.school-app.example/";

    // 1 while the images of a story are being saved, see StoryFragment
    public static int status;

    private static Context context;
    private static ApplicationComponent applicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Utils.init(this);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        // Built last, after the font setup. Every injection made through getApplicationComponent
        // depends on this step having run.
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .networkModule(new NetworkModule(System.getProperty("hamkelasi.server", SERVER_URL)))
                .build();
    }

    public static Context getContext() {
        return context;
    }

    public static ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }
}
