/*
 * Drives LoginActivity through sign-up, logout and login, a wrong password, a password reset, and
 * a parent joining by invite codes. Codes that would come by SMS are fetched with ApiService, and
 * server data is prepared there too. signUp walks through mobile entry, code entry, choice of
 * role, an optional invite-code review and the profile details, then returns the HomeeActivity
 * that LoginActivity started. next checks which activity was started and builds it. The
 * Activity-level helpers settle the main looper before acting, so queued work has already run.
 */
package co.quaneren.hamkelasi.view.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;

import co.quaneren.hamkelasi.AppTest;
import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.ChildClasses;
import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.model.InitialModel;
import co.quaneren.hamkelasi.model.ListModel;
import co.quaneren.hamkelasi.model.LoginModel;
import co.quaneren.hamkelasi.model.Student;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;
import co.quaneren.hamkelasi.view.dialog.OptionDialog;

/** The sign flow through LoginActivity and its fragments, against the server stand-in. */
public class SignFlowTest extends AppTest {

    @Test
    public void newTeacherSignsUpAndLogsInAgainAfterLogout() {
        String mobile = newMobile();
        HomeeActivity home = signUp(mobile, true, null, "Reza", "Karimi", "secret1");
        // A teacher sign-up leaves the app's default user as "teacher".
        assertEquals("teacher", home.getDefaultUser());

        // Logging out from the drawer starts LoginActivity again.
        click(home, R.id.drawerLinearLayoutLogOut);
        LoginActivity login = next(home, LoginActivity.class);
        enterMobile(login, mobile);
        // A registered mobile leads to the password panel instead of the code panel.
        until(visible(login, R.id.linearLayoutPasswordLoginActivity));
        type(login, R.id.editTextPasswordLoginActivity, "secret1");
        click(login, R.id.buttonLoginLoginActivity);
        home = next(login, HomeeActivity.class);
        assertEquals("teacher", home.getDefaultUser());
        // The profile read after login carries the first name given at sign-up.
        assertEquals("Reza", new ApiService().getInit().getUserModel().getFirstName());
    }

    /** Also: the caller's error callback hears of it, and no password reaches the log of this (not debuggable) build. */
    @Test
    public void wrongPasswordShowsTheTranslatedError() {
        List<String> logged = new ArrayList<>();
        // Collects every message OkHttpClient's java.util.logging logger publishes during the
        // test.
        Handler log = new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }
            public void flush() { }
            public void close() { }
        };
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(log);
        String mobile = newMobile();
        register(mobile, "secret1", "Nima", "Sadeghi", "M", true, true);
        LoginActivity login = launch();
        enterMobile(login, mobile);
        until(visible(login, R.id.linearLayoutPasswordLoginActivity));
        type(login, R.id.editTextPasswordLoginActivity, "wrong-one");
        click(login, R.id.buttonLoginLoginActivity);
        // plain waitFor: the snackbar goes away after 3.5 s of the looper's clock
        waitFor(() -> shows(login, "رمز وارد شده درست نیست."));
        assertTrue(visible(login, R.id.linearLayoutPasswordLoginActivity).getAsBoolean());
        // A direct call with another wrong password must reach the error callback with text
        // containing 400.
        assertTrue(await((Consumer<String> done) -> new ApiService().authLogin(mobile, "wrong-two", l -> { }, done::accept)).contains("400"));
        // The handler is removed before checking, so later tests do not add to this list.
        Logger.getLogger(OkHttpClient.class.getName()).removeHandler(log);
        // Neither wrong password may appear in any logged message.
        for (String line : logged) assertFalse(line, line.contains("wrong-"));
    }

    @Test
    public void forgottenPasswordIsResetAndWorks() {
        String mobile = newMobile();
        register(mobile, "secret1", "Nima", "Sadeghi", "M", true, true);
        LoginActivity login = launch();
        enterMobile(login, mobile);
        until(visible(login, R.id.linearLayoutPasswordLoginActivity));
        click(login, R.id.textViewForgotPasswordLoginActivity);
        // The forgotten-password link opens the fields for the code and the new password.
        until(visible(login, R.id.editTextNewPasswordLoginActivity));
        // The server re-sends the same code while it is valid; here it stands in for the SMS.
        String code = await(done -> new ApiService().authResetPasswordSMS(mobile, v -> done.accept(v.getCode())));
        type(login, R.id.editTextCodeLoginActivity, code);
        type(login, R.id.editTextNewPasswordLoginActivity, "newpass2");
        click(login, R.id.buttonCodeLoginActivity);
        // A successful reset returns to the password panel, where the new password then logs in.
        until(visible(login, R.id.linearLayoutPasswordLoginActivity));
        type(login, R.id.editTextPasswordLoginActivity, "newpass2");
        click(login, R.id.buttonLoginLoginActivity);
        next(login, HomeeActivity.class);
    }

    @Test
    public void parentSignsUpWithInviteCodeThenAddsAChildAndClasses() {
        // Keys are first names for class A and "name in B"/"name in C" for the other classes.
        Map<String, String> codes = teacherWithClasses();
        ApiService api = new ApiService();

        // The parent signs up with Sara's code from class A; signUp checks the review shows her.
        HomeeActivity home = signUp(newMobile(), false, codes.get("Sara"), "Maryam", "Ahmadi", "secret1");
        assertEquals("parent", home.getDefaultUser());
        until(() -> hasCard(home, "Sara"));

        // a second child, by the code of another student
        click(home, R.id.fabAddClassChild);
        type(home, R.id.editTextInviteCodeGetInviteCodeFragment, codes.get("Ali"));
        click(home, R.id.buttonNextGetInviteCodeFragment);
        // The review of Ali's code shows his last name before he is added as a second child.
        until(() -> shows(home, "Rahimi"));
        click(home, R.id.buttonNextStudentDetailReviewFragment);
        until(() -> hasCard(home, "Ali") && hasCard(home, "Sara"));
        ListModel<InitialModel.UserModel> children = children();
        assertEquals(2, children.getResults().size());

        // a class for Sara, by the code of a student of the second class
        View saraCard = card(home, "Sara");
        // The card's own button adds a class to that child, not a new child.
        saraCard.findViewById(R.id.buttonAddClassStudentFragment).performClick();
        settle();
        type(home, R.id.editTextInviteCodeGetInviteCodeFragment, codes.get("Sara in B"));
        click(home, R.id.buttonNextGetInviteCodeFragment);
        // The invite-code field vanishing means the code was accepted and the form closed.
        until(() -> home.findViewById(R.id.editTextInviteCodeGetInviteCodeFragment) == null);
        int saraId = 0;
        for (InitialModel.UserModel child : children.getResults())
            if (child.getFirstName().equals("Sara")) saraId = child.getId();
        // An effectively final copy, needed for use inside the lambdas below.
        int id = saraId;
        ChildClasses classes = await(done -> api.getChildClasses(id, done::accept));
        // Sara now has classes A and B.
        assertEquals(2, classes.getKlass().size());

        // a code for a student named like a child of hers: warned first, then joined
        click(home, R.id.fabAddClassChild);
        // Through the fab, a code for a student named like an existing child gives a warning
        // before joining.
        type(home, R.id.editTextInviteCodeGetInviteCodeFragment, codes.get("Sara in C"));
        click(home, R.id.buttonNextGetInviteCodeFragment);
        until(() -> home.findViewById(R.id.buttonNextStudentDetailReviewFragment) != null);
        click(home, R.id.buttonNextStudentDetailReviewFragment);
        until(() -> home.getSupportFragmentManager().findFragmentByTag("studentWarning") != null);
        OptionDialog warning = (OptionDialog) home.getSupportFragmentManager().findFragmentByTag("studentWarning");
        settle();
        // The first option continues, and the class joins the existing Sara, bringing her to three
        // classes.
        warning.getView().findViewById(R.id.buttonOptionOneOptionDialog).performClick();
        until(() -> home.findViewById(R.id.buttonNextStudentDetailReviewFragment) == null && hasCard(home, "Sara"));
        ChildClasses after = await(done -> api.getChildClasses(id, done::accept));
        assertEquals(3, after.getKlass().size());
    }

    // ---- the flow ----

    /** Signs up through the screens: a teacher, or a parent with a student's invite code. */
    private HomeeActivity signUp(String mobile, boolean teacher, String inviteCode,
                                 String first, String last, String password) {
        LoginActivity login = launch();
        enterMobile(login, mobile);
        until(visible(login, R.id.linearLayoutCodeLoginActivity));
        // Fetches the verification code through ApiService, in place of reading an SMS.
        String code = await(done -> new ApiService().getMobileVerificationCode(mobile, v -> done.accept(v.getCode())));
        type(login, R.id.editTextCodeLoginActivity, code);
        click(login, R.id.buttonCodeLoginActivity);
        until(visible(login, R.id.linearLayoutRoleLoginActivity));
        if (teacher) {
            click(login, R.id.buttonTeacherLoginActivity);
        } else {
            click(login, R.id.buttonParentLoginActivity);
            type(login, R.id.editTextInviteCodeGetInviteCodeFragment, inviteCode);
            click(login, R.id.buttonNextGetInviteCodeFragment);
            until(() -> login.findViewById(R.id.textViewFirstNameStudentDetailReviewFragment) != null);
            // The review shows the invite code's student, so callers must pass a code for a Sara
            // of gender F.
            assertEquals("Sara", text(login, R.id.textViewFirstNameStudentDetailReviewFragment));
            assertEquals("دختر", text(login, R.id.textViewGenderStudentDetailReviewFragment));
            click(login, R.id.buttonNextStudentDetailReviewFragment);
        }
        settle();
        // (position, false): Robolectric's setSelection(position) also calls the listener itself,
        // so AddDetailFragment would load the avatars twice
        ((Spinner) login.findViewById(R.id.spinnerGender)).setSelection(teacher ? 1 : 2, false);
        RecyclerView avatars = login.findViewById(R.id.recyclerViewAvatarParent);
        until(() -> avatars.getChildCount() > 0);
        // Picks the first avatar once the list for the chosen gender has loaded.
        avatars.getChildAt(0).performClick();
        type(login, R.id.editTextFirstnameAddDetailFragment, first);
        type(login, R.id.editTextLastnameAddDetailFragment, last);
        type(login, R.id.editTextPasswordAddDetaiLFragment, password);
        // Clicks under a slow network, so the loading dialog can be seen before the response
        // arrives.
        slowNetwork(() -> {
            click(login, R.id.buttonNextAddDetailFragment);
            assertNotNull("loading shown", login.getSupportFragmentManager().findFragmentByTag("loading"));
        });
        return next(login, HomeeActivity.class);
    }

    private static void enterMobile(LoginActivity login, String mobile) {
        type(login, R.id.editTextMobileLoginActivity, mobile);
        click(login, R.id.buttonMobileLoginActivity);
    }

    /**
     * A teacher's classes made through ApiService: Sara Ahmadi and Ali Rahimi in A, another Sara
     * Ahmadi in B and in C. Gives their invite codes; leaves nobody signed in.
     */
    private static Map<String, String> teacherWithClasses() {
        ApiService api = new ApiService();
        String mobile = newMobile();
        register(mobile, "secret1", "Nima", "Sadeghi", "M", true, true);
        // Logs in through the API with no error callback and sets the token, so the following
        // calls run as this teacher.
        LoginModel login = await(done -> api.authLogin(mobile, "secret1", done::accept, null));
        api.getLocalProfile().setAccessToken(login.getAccessToken());
        Map<String, String> codes = new HashMap<>();
        for (String title : new String[]{"A", "B", "C"}) {
            ClassModel k = createClass("School", "E1", title, "B");
            addStudent(k.getId(), "Sara", "Ahmadi", "F");
            if (title.equals("A")) addStudent(k.getId(), "Ali", "Rahimi", "M");
            for (Student s : classOf(k.getId()).getStudents())
                codes.put(s.getFirst_name() + (title.equals("A") ? "" : " in " + title), s.getInvite_code());
        }
        // Clears the token, so each UI flow that follows starts signed out.
        api.getLocalProfile().setAccessToken(null);
        return codes;
    }

    // ---- helpers ----

    private static LoginActivity launch() {
        // Builds LoginActivity and takes it through its setup lifecycle.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The activity that `from` started, set up. */
    private static <A extends Activity> A next(Activity from, Class<A> type) {
        // peek leaves the intent queued; get then consumes it, so a second call on the same
        // activity waits for a new start.
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if a different activity than the expected one was started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        // Settles first, so a field that a pending fragment change adds is present.
        settle();
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        settle();
        a.findViewById(id).performClick();
        // Runs the main looper's queued work, so whatever the click posted happens before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static BooleanSupplier visible(Activity a, int id) {
        // Checks for null first, because the view may belong to a fragment that has not been added
        // yet.
        return () -> a.findViewById(id) != null && a.findViewById(id).isShown();
    }

    /** Whether a shown text view of the window says this (texts, snackbars). */
    private static boolean shows(Activity a, String text) {
        // Searches the whole window, so it also finds texts outside the activity's content, such
        // as snackbars.
        return find(a.getWindow().getDecorView(), text) != null;
    }

    /** The Home card (shown row of recyclerViewHomeActivity) that names this child, or null. */
    private static View card(HomeeActivity home, String name) {
        // Returns null when no shown card names the child.
        return row(home.findViewById(R.id.recyclerViewHomeActivity), name);
    }

    private static boolean hasCard(HomeeActivity home, String name) {
        return card(home, name) != null;
    }
}
