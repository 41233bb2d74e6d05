/*
 * Base activity whose helpers subclasses share. When the base context is attached it applies fonts
 * and a fixed "fa" locale. It also keeps a single loading dialog, hides the keyboard, sets up
 * RecyclerView layouts, replaces fragments and picks a user role from ApiService. fragmentManager
 * is set in attachBaseContext, before onCreate, and both transaction methods depend on it.
 */
package co.quaneren.hamkelasi.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;

import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.view.dialog.LoadingDialog;

import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {


    public FragmentManager fragmentManager;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // CalligraphyContextWrapper routes view inflation through the Calligraphy library so its
        // font settings apply to this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

        fragmentManager = getSupportFragmentManager();

        // setLanguage changes the JVM default locale and the application context's resource
        // configuration, not just this activity's.
        setLanguage();


    }

    /**
     * Each call replaces loadingDialog, so dismissDialog reaches only the most recently shown
     * dialog.
     */
    public void showDialog(String title, String subTitle) {

        loadingDialog = LoadingDialog.newInstance(title, subTitle);
        loadingDialog.show(getSupportFragmentManager(), "loading");

    }

    /**
     * Precondition: showDialog must have run first, because loadingDialog is null until then.
     */
    public void dismissDialog() {
        loadingDialog.dismiss();
    }

    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {

            InputMethodManager inputmanager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns the display height in pixels, the y of the size point.
     */
    public int screenSize() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        return size.y;
    }

    /**
     * startIn is the translationY the view ends at, reached with full opacity after a fixed 200 ms
     * delay.
     */
    public void animateView(View view, int startIn, int duration) {
        view.animate()
                .translationY(startIn)
                .alpha(1.0f)
                .setStartDelay(200)
                .setDuration(duration)
                .setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }


    public void setLinearLayoutForRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
    }

    public void setGridLayoutForRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
    }

    /**
     * Returns "teacher" only when the local profile marks teacher as default and the user is a
     * teacher. A parent otherwise gets "parent", and anyone else gets "". Each call builds a new
     * ApiService.
     */
    public String getDefaultUser() {

        ApiService apiService = new ApiService();

        if (apiService.getLocalProfile().teacherIsDefault() && apiService.getInit().getUserModel().isTeacher()) {
            return "teacher";
        } else if (apiService.getInit().getUserModel().isParent()) {
            return "parent";
        } else return "";

    }

    /**
     * replace removes whatever fragment sits in container id. With no back stack entry, Back does
     * not return to it.
     */
    public void transaction(int in, int out, int id, Fragment fragment, String tag) {
        fragmentManager
                .beginTransaction().setCustomAnimations(in, out)
                .replace(id, fragment, tag)
                .commit();
    }

    /**
     * Same replacement, but recorded under name on the back stack so Back reverses it with the
     * same animations.
     */
    public void transactionAddToBackStack(int in, int out, int id, Fragment fragment, String tag, String name) {
        fragmentManager
                .beginTransaction().setCustomAnimations(in, out)
                .replace(id, fragment, tag)
                .addToBackStack(name)
                .commit();
    }

    public void setLanguage() {
        Locale locale = new Locale("fa");
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getApplicationContext().getResources().updateConfiguration(configuration, getApplicationContext().getResources().getDisplayMetrics());
    }
}
