package co.quaneren.hamkelasi.view.activityProfile;

import static org.junit.Assert.assertNotNull;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;

import co.quaneren.hamkelasi.AppTest;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.model.RegisterRequestModel;
import co.quaneren.hamkelasi.model.TeacherClass;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;

/**
 * Test setup for the profile and content screens: a user signed up, logged in and initialised
 * through ApiService as AddDetailFragment does it, then Home opened.
 */
public abstract class SignedIn extends AppTest {

    private static final AtomicInteger MOBILES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    protected final ApiService api = new ApiService();
    protected String mobile;

    /** Signs up a user with both roles (first, last, gender) and this password, logged in with teacher as default. */
    protected void signUp(String first, String last, String gender, String password) {
        mobile = String.format("091%08d", MOBILES.incrementAndGet() % 100000000);
        AtomicReference<String> code = new AtomicReference<>();
        api.getMobileVerificationCode(mobile, v -> code.set(v.getCode()));
        waitFor(() -> code.get() != null);
        AtomicReference<Object> done = new AtomicReference<>();
        api.authRegister(new RegisterRequestModel(mobile, password, first, last, gender, true, true,
                Integer.parseInt(code.get()), null), done::set, () -> { });
        waitFor(() -> done.get() != null);
        api.getLocalProfile().setParent(true);
        api.getLocalProfile().setTeacher(true);
        api.getLocalProfile().setTeacherIsDefault(true);
        done.set(null);
        api.authLogin(mobile, password, login -> {
            api.getLocalProfile().setRefreshToken(login.getRefreshToken());
            api.getLocalProfile().setAccessToken(login.getAccessToken());
            api.getLocalProfile().setBacktoryToken(login.getBacktory_token());
            api.authInitial("", Build.MODEL, init -> {
                api.setInit(init);
                done.set(init);
            }, e -> { });
        }, null);
        waitFor(() -> done.get() != null);
    }

    protected ClassModel createClass(String school) {
        AtomicReference<ClassModel> made = new AtomicReference<>();
        api.teacherClassCreate(new TeacherClass(school, "E3", "class", "B", null), made::set);
        waitFor(() -> made.get() != null);
        return made.get();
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
