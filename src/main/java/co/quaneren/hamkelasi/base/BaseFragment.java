/*
 * Base fragment with helpers for subclasses: a "fa" locale set on attach, keyboard show/hide,
 * RecyclerView layouts, view animations, fragment transactions through getFragmentManager, a
 * user-role choice and class-name formatting from grade keys. One ApiService is created with the
 * fragment and read by getDefaultUser on each call. onCreate hides the keyboard through the host
 * activity's focused view, which works because onAttach has already run.
 */
package co.quaneren.hamkelasi.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import co.quaneren.hamkelasi.base.mvp.ApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BaseFragment extends Fragment {

    ApiService apiService = new ApiService();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any keyboard left open from the previous screen as this fragment is created.
        hideKeyboard(getActivity());
    }

    public void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {

            InputMethodManager inputmanager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Passing isNested false leaves scrolling to an enclosing scroll container. Passing
     * isFixedSize true tells RecyclerView that adapter changes don't alter its own size, so it can
     * skip relayout.
     */
    public void setLinearLayoutForRecyclerView(RecyclerView recyclerView, boolean isNested, boolean isFixedSize) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(isNested);
        recyclerView.setHasFixedSize(isFixedSize);
    }

    /**
     * span is the column count. For example, span 3 puts items 0 to 2 on the first row and item 3
     * at the start of the second.
     */
    public void setGridLayoutForRecyclerView(RecyclerView recyclerView, int span) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), span));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

    }

    public void setHorizontalLinearLayoutForRecycler(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * The rule matches BaseActivity's, but the fallback here is null rather than "", so callers
     * must check for null before comparing.
     */
    public String getDefaultUser() {

        if (apiService.getLocalProfile().teacherIsDefault() && apiService.getInit().getUserModel().isTeacher()) {
            return "teacher";
        } else if (apiService.getInit().getUserModel().isParent()) {
            return "parent";
        } else return null;
    }

    /**
     * Replaces without a tag or back stack entry, so the fragment can't be found by tag and Back
     * won't restore the old one.
     */
    public void transaction(int in, int out, int id, Fragment fragment) {
        getFragmentManager()
                .beginTransaction().setCustomAnimations(in, out)
                .replace(id, fragment)
                .commit();
    }

    public void transactionAddToBackStack(int in, int out, int id, Fragment fragment, String tag, String name) {
        getFragmentManager()
                .beginTransaction().setCustomAnimations(in, out)
                .replace(id, fragment, tag)
                .addToBackStack(name)
                .commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setLanguage();
    }

    public void animateView(View view, int startIn, int duration) {

        view.animate()
                .translationY(startIn)
                .alpha(1.0f)
                .setStartDelay(200)
                .setDuration(duration)
                .setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    public int screenSize() {
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        return size.y;
    }

    /**
     * translationX moves the view sideways. alpha is an int, so the only useful targets are 0
     * (hidden) and 1 (opaque).
     */
    public void animateView(View view, int startIn, int translationX, int alpha, int delay, int duration) {

        view.animate()
                .translationY(startIn)
                .translationX(translationX)
                .alpha(alpha)
                .setStartDelay(delay)
                .setDuration(duration)
                .setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    /**
     * With SHOW_FORCED the keyboard stays up until hidden explicitly. Because this is a toggle,
     * calling it while the keyboard is showing hides it instead.
     */
    public void showKeyboard() {

        InputMethodManager inputMethodManager = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


    }

    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * popBackStack is asynchronous: the previous fragment comes back when the queued pop runs.
     * With an empty back stack, nothing happens.
     */
    public void goBackStack() {
        getFragmentManager().popBackStack();
    }

    public void setLanguage() {
        Locale locale = new Locale("fa");
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getContext().getResources().updateConfiguration(configuration, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Four cases. For example, school "S", grade "E1" gives "S (label of E1)", and school "S",
     * grade "SE", title "T" gives "S (T)". With no school name, grade "E1" and title "T" give "T
     * (label of E1)", while "SE" gives "T" alone. getGrade must be non-null, or equals throws.
     */
    public String getClassName(co.quaneren.hamkelasi.model.Class currentClass) {
        String className = "";
        if (currentClass.getSchoolName() != null) {
            if (currentClass.getGrade().equals("SE")) {
                className = currentClass.getSchoolName() + " (" + currentClass.getTitle() + ")";
            } else {
                className = currentClass.getSchoolName() + " (" + getGradeInfo(currentClass.getGrade()) + ")";
            }

        } else if (!currentClass.getGrade().equals("SE")) {
            className = currentClass.getTitle() + " (" + getGradeInfo(currentClass.getGrade()) + ")";
        } else className = currentClass.getTitle();
        return className;
    }

    public List<String> getGradeKeys() {


        List<String> gradeInfo = new ArrayList<>();
        gradeInfo.add("M");
        gradeInfo.add("P1");
        gradeInfo.add("P2");
        gradeInfo.add("E1");
        gradeInfo.add("E2");
        gradeInfo.add("E3");
        gradeInfo.add("E4");
        gradeInfo.add("E5");
        gradeInfo.add("E6");
        gradeInfo.add("SE");

        return gradeInfo;
    }

    /**
     * Same fixed labels as BaseDialog; an unknown key returns null.
     */
    public String getGradeInfo(String key) {
        if (key.equals("M"))
            return "مهد";
        else if (key.equals("P1"))
            return "پیش\u200cدبستانی اول";
        else if (key.equals("P2"))
            return "پیش\u200cدبستانی دوم";
        else if (key.equals("E1"))
            return "اول ابتدایی";
        else if (key.equals("E2"))
            return "دوم ابتدایی";
        else if (key.equals("E3"))
            return "سوم ابتدایی";
        else if (key.equals("E4"))
            return "چهارم ابتدایی";
        else if (key.equals("E5"))
            return "پنجم ابتدایی";
        else if (key.equals("E6"))
            return "ششم ابتدایی";
        else if (key.equals("SE"))
            return "سایر موارد";

        return null;
    }


    public void setLog(String message) {
        Log.i("TAGAAAA", message);
    }
}
