package co.quaneren.hamkelasi.view.fragmentStudent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import co.quaneren.hamkelasi.AppTest;
import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.BadgesModel;
import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.model.ImageFileModel;
import co.quaneren.hamkelasi.model.Student;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;

/**
 * Setup and screen helpers for the class tab tests: users, classes and students are made through
 * ApiService (as the sign flow and the teacher's earlier jobs would), the jobs run on the screens.
 */
public abstract class ClassTab extends AppTest {

    /** Robolectric's MediaPlayer plays only sources it is told of: here the app's ding. */
    @Before
    public void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Registers, logs in and initialises a user as AddDetailFragment.onLogin does. */
    protected static void signIn(boolean teacher) {
        String mobile = newMobile();
        register(mobile, "secret1", "Nima", "Sadeghi", "M", teacher, true);
        logIn(mobile, "secret1");
        new ApiService().getLocalProfile().setTeacherIsDefault(teacher);
    }

    /** A class of the signed-in teacher ("M", "F" or mixed "B"), with these students (first names). */
    protected static ClassModel newClass(String title, String gender, String... students) {
        ClassModel k = createClass(null, "SE", title, gender);
        for (String name : students) addStudent(k.getId(), name, "Ahmadi", "F");
        return k;
    }

    protected static List<Student> students(ClassModel k) {
        return classOf(k.getId()).getStudents();
    }

    protected static Student student(ClassModel k, String first) {
        for (Student s : students(k)) if (s.getFirst_name().equals(first)) return s;
        return null;
    }

    /** A badge of the class, made as ListDialog "makeBadge" makes it. */
    protected static BadgesModel.Results newBadge(ClassModel k, String title) {
        ApiService api = new ApiService();
        List<ImageFileModel> icons = await(done -> api.fileIcon("badge_images", done::accept));
        await(done -> api.makeBadge(k.getId(), title, icons.get(0).getUuid(), () -> done.accept(true)));
        for (BadgesModel.Results b : await((Consumer<BadgesModel> done) -> api.getBadgesInfo(k.getId(), done::accept)).getResults())
            if (b.getTitle().equals(title)) return b;
        return null;
    }

    /** Opens Home and taps the class's card, as the teacher does; the class tab shows its roster. */
    protected static HomeeActivity openClass(ClassModel k) {
        HomeeActivity home = Robolectric.buildActivity(HomeeActivity.class).setup().get();
        RecyclerView cards = home.findViewById(R.id.recyclerViewHomeActivity);
        until(() -> row(cards, k.getTitle()) != null);
        row(cards, k.getTitle()).performClick();
        until(() -> home.findViewById(R.id.rv_classes) != null);
        RecyclerView roster = home.findViewById(R.id.rv_classes);
        until(() -> roster.getChildCount() > 0 || home.findViewById(R.id.tv_nothing).isShown());
        // the roster is asked for twice (view made, resumed): let the later answer land too
        long end = System.currentTimeMillis() + 300;
        until(() -> System.currentTimeMillis() > end);
        return home;
    }

    /**
     * Signs a parent in who joins the student's class with its invite code (as the sign-up with a
     * child does), opens Home and taps the child's card; the child's tabs show.
     */
    protected static HomeeActivity openChild(Student student) {
        signIn(false);
        joinClass(student.getInvite_code(), student.getFirst_name(), student.getLast_name(), student.getGender());
        ApiService api = new ApiService();
        api.setInit(await(done -> api.authInitial("push-token", Build.MODEL, done::accept, null)));
        HomeeActivity home = Robolectric.buildActivity(HomeeActivity.class).setup().get();
        RecyclerView cards = home.findViewById(R.id.recyclerViewHomeActivity);
        until(() -> row(cards, student.getFirst_name()) != null);
        row(cards, student.getFirst_name()).performClick();
        until(() -> home.findViewById(R.id.navigationMainHomeActivity).isShown());
        return home;
    }

    /** The dialog shown under this tag, once it is on screen. */
    @SuppressWarnings("unchecked")
    protected static <D extends DialogFragment> D dialog(FragmentManager fm, String tag, Class<D> type) {
        until(() -> type.isInstance(fm.findFragmentByTag(tag)) && fm.findFragmentByTag(tag).getView() != null);
        return (D) fm.findFragmentByTag(tag);
    }

    /** A long press on the view, as a finger held past the long-press timeout. */
    protected static void longPress(RecyclerView list, View child) {
        touch(list, child, MotionEvent.ACTION_DOWN);
        pause(1000);
        touch(list, child, MotionEvent.ACTION_UP);
        settle();
    }

    /** A short tap on the view through the list's touch handling. */
    protected static void tap(RecyclerView list, View child) {
        pause(1000);
        touch(list, child, MotionEvent.ACTION_DOWN);
        pause(50);
        touch(list, child, MotionEvent.ACTION_UP);
        settle();
    }

    private static long downTime;

    private static void touch(RecyclerView list, View child, int action) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent e = MotionEvent.obtain(downTime, now, action,
                child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Taps the item of the popup menu now showing that has this title. */
    protected static void menuItem(Activity a, String title) {
        settle();
        List<View> windows = Shadow.<ShadowWindowManagerImpl>extract(a.getWindowManager()).getViews();
        ListView list = listIn(windows.get(windows.size() - 1));
        for (int i = 0; i < list.getChildCount(); i++)
            if (find(list.getChildAt(i), title) != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
        throw new AssertionError("no menu item " + title);
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** The raw JSON the server answers to the signed-in user for this path. */
    protected static String json(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setRequestProperty("Authorization", new ApiService().getLocalProfile().getAccessToken());
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets this much of the looper's clock pass (delayed posts run). */
    protected static void pause(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    /** Waits until the activity's window shows this text (snackbars come one after another). */
    protected static void says(Activity a, String text) {
        until(() -> find(a.getWindow().getDecorView(), text) != null);
    }
}
