package co.quaneren.hamkelasi.view.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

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
import co.quaneren.hamkelasi.model.RegisterRequestModel;
import co.quaneren.hamkelasi.model.Student;
import co.quaneren.hamkelasi.model.TeacherClass;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;
import co.quaneren.hamkelasi.view.dialog.OptionDialog;

/** The sign flow through LoginActivity and its fragments, against the server stand-in. */
public class SignFlowTest extends AppTest {

    private static final Random RANDOM = new Random();

    @Test
    public void newTeacherSignsUpAndLogsInAgainAfterLogout() {
        String mobile = newMobile();
        HomeeActivity home = signUp(mobile, true, null, "Reza", "Karimi", "secret1");
        assertEquals("teacher", home.getDefaultUser());

        click(home, R.id.drawerLinearLayoutLogOut);
        LoginActivity login = next(home, LoginActivity.class);
        enterMobile(login, mobile);
        until(visible(login, R.id.linearLayoutPasswordLoginActivity));
        type(login, R.id.editTextPasswordLoginActivity, "secret1");
        click(login, R.id.buttonLoginLoginActivity);
        home = next(login, HomeeActivity.class);
        assertEquals("teacher", home.getDefaultUser());
        assertEquals("Reza", new ApiService().getInit().getUserModel().getFirstName());
    }

    @Test
    public void wrongPasswordShowsTheTranslatedError() {
        String mobile = newMobile();
        register(mobile, "secret1");
        LoginActivity login = launch();
        enterMobile(login, mobile);
        until(visible(login, R.id.linearLayoutPasswordLoginActivity));
        type(login, R.id.editTextPasswordLoginActivity, "wrong-one");
        click(login, R.id.buttonLoginLoginActivity);
        // plain waitFor: the snackbar goes away after 3.5 s of the looper's clock
        waitFor(() -> shows(login, "رمز وارد شده درست نیست."));
        assertTrue(visible(login, R.id.linearLayoutPasswordLoginActivity).getAsBoolean());
    }

    @Test
    public void forgottenPasswordIsResetAndWorks() {
        String mobile = newMobile();
        register(mobile, "secret1");
        LoginActivity login = launch();
        enterMobile(login, mobile);
        until(visible(login, R.id.linearLayoutPasswordLoginActivity));
        click(login, R.id.textViewForgotPasswordLoginActivity);
        until(visible(login, R.id.editTextNewPasswordLoginActivity));
        // The server re-sends the same code while it is valid; here it stands in for the SMS.
        String code = call(done -> new ApiService().authResetPasswordSMS(mobile, v -> done.accept(v.getCode())));
        type(login, R.id.editTextCodeLoginActivity, code);
        type(login, R.id.editTextNewPasswordLoginActivity, "newpass2");
        click(login, R.id.buttonCodeLoginActivity);
        until(visible(login, R.id.linearLayoutPasswordLoginActivity));
        type(login, R.id.editTextPasswordLoginActivity, "newpass2");
        click(login, R.id.buttonLoginLoginActivity);
        next(login, HomeeActivity.class);
    }

    @Test
    public void parentSignsUpWithInviteCodeThenAddsAChildAndClasses() {
        Map<String, String> codes = teacherWithClasses();
        ApiService api = new ApiService();

        HomeeActivity home = signUp(newMobile(), false, codes.get("Sara"), "Maryam", "Ahmadi", "secret1");
        assertEquals("parent", home.getDefaultUser());
        until(() -> hasCard(home, "Sara"));

        // a second child, by the code of another student
        click(home, R.id.fabAddClassChild);
        type(home, R.id.editTextInviteCodeGetInviteCodeFragment, codes.get("Ali"));
        click(home, R.id.buttonNextGetInviteCodeFragment);
        until(() -> shows(home, "Rahimi"));
        click(home, R.id.buttonNextStudentDetailReviewFragment);
        until(() -> hasCard(home, "Ali") && hasCard(home, "Sara"));
        ListModel<InitialModel.UserModel> children = call(done -> api.parentChildList(done::accept));
        assertEquals(2, children.getResults().size());

        // a class for Sara, by the code of a student of the second class
        View saraCard = card(home, "Sara");
        saraCard.findViewById(R.id.buttonAddClassStudentFragment).performClick();
        settle();
        type(home, R.id.editTextInviteCodeGetInviteCodeFragment, codes.get("Sara in B"));
        click(home, R.id.buttonNextGetInviteCodeFragment);
        until(() -> home.findViewById(R.id.editTextInviteCodeGetInviteCodeFragment) == null);
        int saraId = 0;
        for (InitialModel.UserModel child : children.getResults())
            if (child.getFirstName().equals("Sara")) saraId = child.getId();
        int id = saraId;
        ChildClasses classes = call(done -> api.getChildClasses(id, done::accept));
        assertEquals(2, classes.getKlass().size());

        // a code for a student named like a child of hers: warned first, then joined
        click(home, R.id.fabAddClassChild);
        type(home, R.id.editTextInviteCodeGetInviteCodeFragment, codes.get("Sara in C"));
        click(home, R.id.buttonNextGetInviteCodeFragment);
        until(() -> home.findViewById(R.id.buttonNextStudentDetailReviewFragment) != null);
        click(home, R.id.buttonNextStudentDetailReviewFragment);
        until(() -> home.getSupportFragmentManager().findFragmentByTag("studentWarning") != null);
        OptionDialog warning = (OptionDialog) home.getSupportFragmentManager().findFragmentByTag("studentWarning");
        settle();
        warning.getView().findViewById(R.id.buttonOptionOneOptionDialog).performClick();
        until(() -> hasCard(home, "Sara"));
        ChildClasses after = call(done -> api.getChildClasses(id, done::accept));
        assertEquals(3, after.getKlass().size());
    }

    // ---- the flow ----

    /** Signs up through the screens: a teacher, or a parent with a student's invite code. */
    private HomeeActivity signUp(String mobile, boolean teacher, String inviteCode,
                                 String first, String last, String password) {
        LoginActivity login = launch();
        enterMobile(login, mobile);
        until(visible(login, R.id.linearLayoutCodeLoginActivity));
        String code = call(done -> new ApiService().getMobileVerificationCode(mobile, v -> done.accept(v.getCode())));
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
        avatars.getChildAt(0).performClick();
        type(login, R.id.editTextFirstnameAddDetailFragment, first);
        type(login, R.id.editTextLastnameAddDetailFragment, last);
        type(login, R.id.editTextPasswordAddDetaiLFragment, password);
        click(login, R.id.buttonNextAddDetailFragment);
        return next(login, HomeeActivity.class);
    }

    private static void enterMobile(LoginActivity login, String mobile) {
        type(login, R.id.editTextMobileLoginActivity, mobile);
        click(login, R.id.buttonMobileLoginActivity);
    }

    /** A user registered through ApiService (teacher and parent, as sign-up without a child makes). */
    private static void register(String mobile, String password) {
        ApiService api = new ApiService();
        String code = call(done -> api.getMobileVerificationCode(mobile, v -> done.accept(v.getCode())));
        call(done -> api.authRegister(new RegisterRequestModel(mobile, password, "Nima", "Sadeghi", "M",
                true, true, Integer.parseInt(code), null), r -> done.accept(Boolean.TRUE), () -> {
        }));
    }

    /**
     * A teacher's classes made through ApiService: Sara Ahmadi and Ali Rahimi in A, another Sara
     * Ahmadi in B and in C. Gives their invite codes; leaves nobody signed in.
     */
    private static Map<String, String> teacherWithClasses() {
        ApiService api = new ApiService();
        String mobile = newMobile();
        register(mobile, "secret1");
        LoginModel login = call(done -> api.authLogin(mobile, "secret1", done::accept, null));
        api.getLocalProfile().setAccessToken(login.getAccessToken());
        Map<String, String> codes = new HashMap<>();
        for (String title : new String[]{"A", "B", "C"}) {
            ClassModel k = call(done -> api.teacherClassCreate(new TeacherClass("School", "E1", title, "B", null), done::accept));
            call(done -> api.createStudent(k.getId(), "Sara", "Ahmadi", "F", null, null, done::accept));
            if (title.equals("A"))
                call(done -> api.createStudent(k.getId(), "Ali", "Rahimi", "M", null, null, done::accept));
            for (Student s : call((Consumer<ClassModel> done) -> api.teacherClass(k.getId(), done::accept)).getStudents())
                codes.put(s.getFirst_name() + (title.equals("A") ? "" : " in " + title), s.getInvite_code());
        }
        api.getLocalProfile().setAccessToken(null);
        return codes;
    }

    // ---- helpers ----

    private static String newMobile() {
        return String.format("0912%07d", RANDOM.nextInt(10_000_000));
    }

    private static LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The activity that `from` started, set up. */
    private static <A extends Activity> A next(Activity from, Class<A> type) {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs an ApiService call and waits for the value its callback hands on. */
    private static <T> T call(Consumer<Consumer<T>> request) {
        AtomicReference<T> result = new AtomicReference<>();
        request.accept(result::set);
        until(() -> result.get() != null);
        return result.get();
    }

    /** Waits for the condition while letting transactions, layout and drawing run. */
    private static void until(BooleanSupplier condition) {
        waitFor(() -> {
            settle();
            return condition.getAsBoolean();
        });
    }

    /** Lets pending transactions, layout and drawing run. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void type(Activity a, int id, String text) {
        settle();
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        settle();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static BooleanSupplier visible(Activity a, int id) {
        return () -> a.findViewById(id) != null && a.findViewById(id).isShown();
    }

    /** Whether a shown text view of the window says this (texts, snackbars). */
    private static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The Home card (shown row of recyclerViewHomeActivity) that names this child, or null. */
    private static View card(HomeeActivity home, String name) {
        RecyclerView list = home.findViewById(R.id.recyclerViewHomeActivity);
        for (int i = 0; i < list.getChildCount(); i++)
            if (find(list.getChildAt(i), name) != null) return list.getChildAt(i);
        return null;
    }

    private static boolean hasCard(HomeeActivity home, String name) {
        return card(home, name) != null;
    }
}
