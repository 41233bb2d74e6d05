package co.quaneren.hamkelasi.view.activityProfile;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import co.quaneren.hamkelasi.AppTest;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;

/**
 * Test setup for the profile and content screens: a user signed up, logged in and initialised
 * through ApiService as AddDetailFragment does it, then Home opened.
 */
public abstract class SignedIn extends AppTest {

    protected final ApiService api = new ApiService();
    protected String mobile;

    /** Signs up a user with both roles (first, last, gender) and this password, logged in with teacher as default. */
    protected void signUp(String first, String last, String gender, String password) {
        mobile = newMobile();
        register(mobile, password, first, last, gender, true, true);
        api.getLocalProfile().setParent(true);
        api.getLocalProfile().setTeacher(true);
        api.getLocalProfile().setTeacherIsDefault(true);
        logIn(mobile, password);
    }

    protected ClassModel createClass(String school) {
        return createClass(school, "E3", "class", "B");
    }

    protected static HomeeActivity home() {
        HomeeActivity home = Robolectric.buildActivity(HomeeActivity.class).setup().get();
        waitFor(() -> true);
        return home;
    }

    /** The shown TextView whose text contains this, or null. */
    protected static TextView text(View view, String part) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), part);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static void shows(View root, String part) {
        assertNotNull("shows " + part, text(root, part));
    }
}
