package co.quaneren.hamkelasi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Server;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.model.InitialModel;
import co.quaneren.hamkelasi.model.ListModel;
import co.quaneren.hamkelasi.model.LoginModel;
import co.quaneren.hamkelasi.model.RegisterRequestModel;
import co.quaneren.hamkelasi.model.TeacherClass;
import co.quaneren.hamkelasi.model.VerificationModel;

/**
 * Base of the app's tests: runs the app under Robolectric against the server stand-in, which
 * starts once on this machine and is what MyApplication's address setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static Server server;

    private static final AtomicInteger MOBILES = new AtomicInteger((int) (System.nanoTime() % 1_000_000_000));

    /**
     * Runs before Robolectric makes the Application, which reads the address. A sandbox of its own
     * (another graphics mode) has its own copy of this class and so its own server; the address
     * is set again for each test class, so it names the server of the sandbox being run.
     */
    @BeforeClass
    public static void startServer() {
        if (server == null) server = Server.start();
        System.setProperty("hamkelasi.server", server.url());
    }

    /** Runs the main looper until the condition holds, as server answers arrive on it. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the condition while letting transactions, layout and drawing run. */
    protected static void until(BooleanSupplier condition) {
        waitFor(() -> {
            settle();
            return condition.getAsBoolean();
        });
    }

    /** Lets pending transactions, layout and drawing run (50 ms of the looper's clock). */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the step with the app's requests held back, as on a slow network; they are answered after it. */
    protected static void slowNetwork(Runnable step) {
        TestScheduler network = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(io -> network);
        try {
            step.run();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        network.triggerActions();
    }

    // ---- setup through ApiService, as the sign flow and the teacher's earlier jobs do it ----

    /** Runs an ApiService call and waits for the value its callback hands on. */
    protected static <T> T await(Consumer<Consumer<T>> call) {
        AtomicReference<T> box = new AtomicReference<>();
        call.accept(box::set);
        waitFor(() -> box.get() != null);
        return box.get();
    }

    /** A mobile (09xxxxxxxxx) no user has yet: the server keeps its users across the tests of a JVM. */
    protected static String newMobile() {
        return String.format(Locale.ROOT, "09%09d", MOBILES.incrementAndGet() % 1_000_000_000);
    }

    /** Registers a user with the code the server sent, as AddDetailFragment does; nobody is signed in after. */
    protected static void register(String mobile, String password, String first, String last, String gender,
                                   boolean teacher, boolean parent) {
        ApiService api = new ApiService();
        VerificationModel code = await(done -> api.getMobileVerificationCode(mobile, done::accept));
        await(done -> api.authRegister(new RegisterRequestModel(mobile, password, first, last, gender, teacher, parent,
                Integer.parseInt(code.getCode()), null), done::accept, () -> {
        }));
    }

    /** Logs in and initialises as AddDetailFragment.onLogin does: tokens kept, init cached. */
    protected static LoginModel logIn(String mobile, String password) {
        ApiService api = new ApiService();
        LoginModel login = await(done -> api.authLogin(mobile, password, done::accept, null));
        api.getLocalProfile().setRefreshToken(login.getRefreshToken());
        api.getLocalProfile().setAccessToken(login.getAccessToken());
        api.getLocalProfile().setBacktoryToken(login.getBacktory_token());
        InitialModel init = await(done -> api.authInitial(FirebaseInstanceId.getInstance().getToken(), Build.MODEL,
                done::accept, e -> {
                }));
        api.setInit(init);
        return login;
    }

    /** A class of the signed-in teacher. */
    protected static ClassModel createClass(String school, String grade, String title, String gender) {
        return await(done -> new ApiService().teacherClassCreate(new TeacherClass(school, grade, title, gender, null), done::accept));
    }

    /** A student the signed-in teacher adds to the class. */
    protected static void addStudent(int classId, String first, String last, String gender) {
        await(done -> new ApiService().createStudent(classId, first, last, gender, null, null, done::accept));
    }

    /** The class as the signed-in teacher sees it, with its students and their invite codes. */
    protected static ClassModel classOf(int classId) {
        return await(done -> new ApiService().teacherClass(classId, done::accept));
    }

    /** The signed-in parent joins the class of this invite code with a child, as the parent's sign-up does. */
    protected static void joinClass(String inviteCode, String first, String last, String gender) {
        await(done -> new ApiService().joinClassByInformation(inviteCode, first, last, gender, done::accept, () -> {
        }));
    }

    /** The signed-in parent's children. */
    protected static ListModel<InitialModel.UserModel> children() {
        return await(done -> new ApiService().parentChildList(done::accept));
    }

    // ---- reading the screens ----

    /** The shown text view under view that contains this text, or null. */
    protected static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The shown row of the list that names this text, or null. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        return null;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
