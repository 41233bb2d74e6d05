package co.quaneren.hamkelasi.view.fragmentStory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.quaneren.hamkelasi.AppTest;
import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Stories and announcements: a teacher with one class of one student, and that student's parent,
 * each signed in through ApiService as the sign-up screens do; then HomeeActivity opened and the
 * class or child card tapped, and a bottom-bar tab chosen.
 */
public abstract class ClassroomTest extends AppTest {

    protected static final String PASSWORD = "secret1";
    protected String teacher, inviteCode;
    protected int classId, childId;

    /** As waitFor, but lets the clock run on, for the screens' delayed steps. */
    protected static void waitShown(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /** A new teacher with a class "7A" holding the student Sara Karimi; the teacher stays signed in. */
    protected void teacherWithClass() {
        teacher = signUp(true, "Maryam", "Ahmadi", "F");
        classId = createClass("North", "E3", "7A", "B").getId();
        addStudent(classId, "Sara", "Karimi", "F");
        inviteCode = classOf(classId).getStudents().get(0).getInvite_code();
    }

    /** A new parent who joins the class with the student's invite code; the parent stays signed in. */
    protected void parentJoined() {
        signUp(false, "Reza", "Karimi", "M");
        joinClass(inviteCode, "Sara", "Karimi", "F");
        childId = children().getResults().get(0).getId();
    }

    private static String signUp(boolean teacher, String first, String last, String gender) {
        String mobile = newMobile();
        register(mobile, PASSWORD, first, last, gender, teacher, true);
        signIn(mobile, teacher);
        return mobile;
    }

    /** Logs in and caches the init as AddDetailFragment does; a teacher opens on the teacher side. */
    protected static void signIn(String mobile, boolean asTeacher) {
        logIn(mobile, PASSWORD);
        new ApiService().getLocalProfile().setTeacherIsDefault(asTeacher);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens Home, taps the first card (the class or the child) and chooses a bottom-bar tab. */
    protected static Fragment openTab(int tab) {
        HomeeActivity home = Robolectric.buildActivity(HomeeActivity.class).setup().get();
        RecyclerView cards = home.findViewById(R.id.recyclerViewHomeActivity);
        waitShown(() -> row(cards, 0) != null);
        row(cards, 0).performClick();
        waitShown(() -> home.getSupportFragmentManager().getBackStackEntryCount() > 0);
        if (tab != 0) home.findViewById(tab).performClick();
        waitShown(() -> true);
        return home.getSupportFragmentManager().findFragmentById(R.id.frameLayoutHomeActivity);
    }

    /** The view of row i of a list, laid out as the screen would. */
    protected static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView;
    }

    /** The text of a view in row i of a list. */
    protected static String text(RecyclerView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    /** Whether row i of a list shows this text in that view. */
    protected static boolean shows(RecyclerView list, int i, int id, String text) {
        View r = row(list, i);
        return r != null && text.equals(((TextView) r.findViewById(id)).getText().toString());
    }

    /** Whether a snackbar (or any shown text) of the top activity says this. */
    protected static boolean says(Activity activity, String text) {
        return mentions(activity.getWindow().getDecorView(), text);
    }

    private static boolean mentions(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (mentions(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Answers the picker the screen started (a system ACTION_GET_CONTENT) with these files. */
    protected static void pick(Activity activity, File... files) {
        waitShown(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(started.intent.getAction(), Intent.ACTION_GET_CONTENT.equals(started.intent.getAction()));
        Intent answer = new Intent().setData(Uri.fromFile(files[0]));
        if (files.length > 1) {
            answer.setClipData(ClipData.newRawUri("", Uri.fromFile(files[0])));
            for (int i = 1; i < files.length; i++) answer.getClipData().addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, answer);
        waitShown(() -> true);
    }

    /** Chooses an item of a row's toolbar menu. */
    protected static void menu(View row, int toolbar, int item) {
        ((Toolbar) row.findViewById(toolbar)).getMenu().performIdentifierAction(item, 0);
        waitShown(() -> true);
    }

    /** Presses a button of the dialog shown last. */
    protected static void press(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        waitShown(() -> true);
    }

    /** A file in the app's files folder, e.g. a photo on the device to pick. */
    protected static File file(String name, String content) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes("UTF-8"));
        }
        return f;
    }

    /** Uploads files to the class, as the screens do before posting; their uuids. */
    protected List<String> upload(File... files) {
        return await(k -> new ApiService().filesUpload(classId, Arrays.asList(files), k::accept, e -> {
        }));
    }
}
