/*
 * Drives HomeeActivity through its jobs. Each test creates accounts, classes and children through
 * ApiService and the base-class helpers, opens Home with home(), acts on its cards, drawer,
 * dialogs and menus, and checks the screen and often the server's state. home keeps a single
 * ActivityController in the static field shown and destroys the previous one before building the
 * next, so a test can switch the signed-in user and reopen Home. settleAndWait and runTasksUntil
 * advance the main looper while server answers arrive. row and dialog reach the views of bound
 * list rows and open dialogs.
 */
package co.quaneren.hamkelasi.view.activityHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import co.quaneren.hamkelasi.AppTest;
import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.model.ImageFileModel;
import co.quaneren.hamkelasi.model.InitialModel;
import co.quaneren.hamkelasi.model.ListContentModel;
import co.quaneren.hamkelasi.model.ListModel;
import co.quaneren.hamkelasi.util.PersianUtil;
import co.quaneren.hamkelasi.view.chat.Conversation;
import co.quaneren.hamkelasi.view.faq.FAQFragment;
import co.quaneren.hamkelasi.view.fragmentStory.StoryFragment;
import co.quaneren.hamkelasi.view.fragmentStudent.StudentFragment;
import co.quaneren.hamkelasi.view.sign.GetInviteCodeFragment;
import co.quaneren.hamkelasi.view.sign.LoginActivity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** The Home jobs, each run from HomeeActivity against the server stand-in. */
public class HomeeActivityTest extends AppTest {

    // ---- setup through ApiService, as the sign flow does it ----

    /** Registers as AddDetailFragment does (a teacher is parent too) and signs in; returns the mobile. */
    private static String signUp(String first, String gender, boolean teacher) {
        // The fixed password lets signIn log back in later from the mobile number alone.
        String mobile = newMobile();
        register(mobile, "secret1", first, "Karimi", gender, teacher, true);
        signIn(mobile);
        return mobile;
    }

    /** Logs in and caches tokens and init, as LoginActivity.onLogin does. */
    private static void signIn(String mobile) {
        logIn(mobile, "secret1");
        // The local profile's parent and teacher flags are copied from the server's user record.
        // teacherIsDefault follows isTeacher, so a teacher account opens Home with the class list,
        // which the teacher tests expect.
        ApiService api = new ApiService();
        InitialModel init = api.getInit();
        api.getLocalProfile().setParent(init.getUserModel().isParent());
        api.getLocalProfile().setTeacher(init.getUserModel().isTeacher());
        api.getLocalProfile().setTeacherIsDefault(init.getUserModel().isTeacher());
    }

    /**
     * Runs the main looper's tasks one by one until the condition holds. On a screen that keeps
     * animating (the story tab), idling moved the clock far ahead, past a snackbar's 3.5 seconds.
     */
    private static void runTasksUntil(BooleanSupplier condition) {
        // A wall-clock deadline of 10 seconds; looper time is not used because running tasks moves
        // it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // A zero next-task time means nothing is queued, so the thread sleeps 10 ms for a
            // server answer to post a task. Otherwise exactly one task runs, which moves the clock
            // only to that task's time instead of idling through every pending delay.
            if (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) sleep();
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /**
     * The one Home under test, kept static so the static helpers can reach it.
     */
    private static ActivityController<HomeeActivity> shown;

    /** Opens Home as the sign flow does, closing the one opened before. */
    private static HomeeActivity home() {
        return home(null);
    }

    @After
    public void forgetHome() {
        // Dropped without being destroyed, so the next test's home does not tear down an activity
        // left from this one.
        shown = null;
    }

    private static HomeeActivity home(Intent intent) {
        // The previous activity goes through pause, stop and destroy in that order before the next
        // one is built.
        if (shown != null) shown.pause().stop().destroy();
        // A null intent builds Home as a plain start; setup runs create, start and resume and
        // makes the activity visible.
        shown = Robolectric.buildActivity(HomeeActivity.class, intent).setup();
        settleAndWait();
        return shown.get();
    }

    /** Lets server answers, layout passes and short delays run. */
    private static void settleAndWait() {
        // Twenty rounds of 50 ms looper time plus a 10 ms real sleep give one second of looper
        // time and at least 200 ms of wall time. Delays of up to a second therefore run, and
        // answers that arrive meanwhile are picked up.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    private static RecyclerView cards(HomeeActivity a) {
        return a.findViewById(R.id.recyclerViewHomeActivity);
    }

    private static View card(HomeeActivity a, int position) {
        return row(cards(a), position);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition stays null until that row is bound and laid out, so
        // this waits for both the adapter and the row.
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static ClassModel teacherWithClass() {
        signUp("Reza", "M", true);
        return createClass("Nour", "E3", "3A", "M");
    }

    private static View cardWith(HomeeActivity a, String title) {
        for (int i = 0; i < cards(a).getAdapter().getItemCount(); i++) {
            // Linear search on each card's title text; when nothing matches, it fails with
            // AssertionError.
            if (text(card(a, i), R.id.textView1RowDashboard).equals(title)) return card(a, i);
        }
        throw new AssertionError("no card " + title);
    }

    /** Picks an entry of a card's overflow menu. */
    private static void menu(View card, int item) {
        ((Toolbar) card.findViewById(R.id.toolbarRowDashboard)).getMenu().performIdentifierAction(item, 0);
        // Settling after the pick lets the dialog or server answer that the item triggers appear
        // before the caller looks.
        settleAndWait();
    }

    private static View dialog(HomeeActivity a, String tag) {
        // The cast throws ClassCastException if the tag names a fragment that is not a
        // DialogFragment. A missing tag fails the assertion, with the tag as its message.
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, d);
        // Dialog views live in the dialog's own window, not under the activity's decor view, so
        // lookups start here.
        return d.getDialog().getWindow().getDecorView();
    }

    private static void assertOpened(HomeeActivity a, Class<?> fragment, String title) {
        settleAndWait();
        // frameLayoutHomeActivity is the container that holds Home's current page; both the page's
        // class and the title text are checked.
        assertTrue(fragment.isInstance(a.getSupportFragmentManager().findFragmentById(R.id.frameLayoutHomeActivity)));
        assertEquals(title, a.textViewTitleHomeActivity.getText().toString());
    }

    /** Whether a visible text on the activity's window (snackbars included) contains this. */
    private static boolean shows(HomeeActivity a, String message) {
        return contains(a.getWindow().getDecorView(), message);
    }

    private static boolean contains(View v, String message) {
        // A hidden view hides its whole subtree, and matching is by substring, not equality.
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(message)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (contains(((ViewGroup) v).getChildAt(i), message)) return true;
        }
        return false;
    }

    private static String mobileOf(ApiService api) {
        return api.getInit().getUserModel().getMobile();
    }

    /** The HTTP status the server gives init/ with this token. */
    private static int initStatus(String token) {
        try {
            // A raw POST with an empty body and the token as the Authorization header, so the
            // server's own view of the token is checked apart from what ApiService stores locally.
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "init/").openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("Authorization", token);
            c.setDoOutput(true);
            c.getOutputStream().close();
            // getResponseCode returns 401 and other error codes without throwing; only connection
            // failures reach the catch.
            return c.getResponseCode();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void teacherSeesClassesWithStudentAndUnreadCounts() {
        String teacher = signUp("Reza", "M", true);
        ClassModel klass = createClass("Nour", "E3", "3A", "M");
        addStudent(klass.getId(), "Sara", "Ahmadi", "F");
        signUp("Hamid", "M", false);
        // The class now has two students: the one the teacher added and the child this parent
        // joins.
        joinClass(klass.getInvite_code(), "Ali", "Karimi", "M");
        int child = children().getResults().get(0).getId();
        ApiService api = new ApiService();
        Conversation chats = await(cb -> api.getConversationsParent(child, cb::accept));
        // This one message from the parent is the single unread message counted on the teacher's
        // card and badge.
        await(cb -> api.send_New_Message("salam", chats.getResults().get(0).getId(), cb::accept, null));
        // Home opens as the teacher, so it lists classes.
        signIn(teacher);

        HomeeActivity a = home();
        assertEquals(a.getString(R.string.classList), a.textViewTitleHomeActivity.getText().toString());
        View card = card(a, 0);
        // The card title is the class name followed by its category's Persian name in parentheses,
        // and numbers on the card are in Persian digits.
        assertEquals("Nour (سوم ابتدایی)", text(card, R.id.textView1RowDashboard));
        assertEquals("۲ دانش آموز", text(card, R.id.textView3RowDashboard));
        assertEquals("پیام های خوانده نشده: ۱", text(card, R.id.textView4RowDashboard));
        assertEquals("۱", text(card, R.id.textViewNotificationRowClass));
        assertEquals("جنسیت: پسرانه", text(card, R.id.textView5RowDashboard));
        assertEquals("Nour (سوم ابتدایی)", text(row((RecyclerView) a.findViewById(R.id.drawerRecyclerViewItems), 0), R.id.tv_title));
    }

    @Test
    public void parentSeesNoChildTextThenHisChildWithUnseenCounts() {
        String teacher = signUp("Reza", "M", true);
        // A null class name; the parent's card below shows only the child's name.
        ClassModel klass = createClass(null, "SE", "3A", "B");
        String parent = signUp("Hamid", "M", false);
        HomeeActivity a = home();
        assertEquals(a.getString(R.string.childList), a.textViewTitleHomeActivity.getText().toString());
        // With no child yet, the empty text and the add button show and the card list is gone.
        assertEquals("پدر عزیز هنوز فرزندی اظافه نکرده‌اید.", text(a.getWindow().getDecorView(), R.id.textViewNoChildHomeActivity));
        assertEquals(View.VISIBLE, a.findViewById(R.id.buttonAddChildHomeActivity).getVisibility());
        assertEquals(View.GONE, cards(a).getVisibility());

        joinClass(klass.getInvite_code(), "Ali", "Karimi", "M");
        signIn(teacher);
        // One announcement from the teacher appears on the child's card as one unseen folder and a
        // badge of 1, with no unseen stories.
        await(cb -> new ApiService().teacherAnnou(klass.getId(), "", "Exam on Monday", null, cb::accept, m -> { }));
        signIn(parent);
        // Home is rebuilt so it loads the new counts, and home destroys the earlier instance.
        a = home();
        assertEquals(View.GONE, a.findViewById(R.id.textViewNoChildHomeActivity).getVisibility());
        View card = card(a, 0);
        assertEquals("Ali", text(card, R.id.textView1RowDashboard));
        assertEquals("پوشه های دیده نشده: ۱", text(card, R.id.textView2RowDashboard));
        assertEquals("داستان های دیده نشده: ۰", text(card, R.id.textView3RowDashboard));
        assertEquals("۱", text(card, R.id.textViewNotificationRowClass));
        assertEquals("Ali", text(row((RecyclerView) a.findViewById(R.id.drawerRecyclerViewItems), 0), R.id.tv_title));
    }

    @Test
    public void teacherCreatesClassWithClassAddDialog() {
        signUp("Reza", "M", true);
        HomeeActivity a = home();
        // A new teacher starts with no classes.
        assertEquals(0, cards(a).getAdapter().getItemCount());
        a.findViewById(R.id.fabAddClassChild).performClick();
        settleAndWait();
        View dialog = dialog(a, "AddClass");
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Golestan");
        ((EditText) dialog.findViewById(R.id.editTextClassTitleAddClassDialog)).setText("2B");
        ((Spinner) dialog.findViewById(R.id.sp_category)).setSelection(4);
        ((Spinner) dialog.findViewById(R.id.sp_gender)).setSelection(1);
        // Category index 4 and gender index 1 produce the category and gender texts asserted
        // below. Settling lets the avatar list bind before row 1 is clicked.
        settleAndWait();
        row(dialog.findViewById(R.id.rv_avatar), 1).performClick();
        dialog.findViewById(R.id.bt_register).performClick();
        settleAndWait();

        View card = card(a, 0);
        assertEquals("Golestan (دوم ابتدایی)", text(card, R.id.textView1RowDashboard));
        assertEquals("جنسیت: دخترانه", text(card, R.id.textView5RowDashboard));
        assertEquals("بدون دانش آموز", text(card, R.id.textView3RowDashboard));
        List<ImageFileModel> icons = await(cb -> new ApiService().fileIcon("class_images_female", cb::accept));
        ListModel<ClassModel> list = await(cb -> new ApiService().teacherClass(cb::accept));
        ClassModel made = list.getResults().get(0);
        assertEquals("2B", made.getTitle());
        // Avatar row 1 must be the second icon of the class_images_female set, so gender index 1
        // shows that set.
        assertTrue(made.getImage_link().contains(icons.get(1).getUuid()));

        // with a class listed, the button still opens an empty dialog for a new one
        a.findViewById(R.id.fabAddClassChild).performClick();
        settleAndWait();
        // The name field is empty, so the dialog does not keep the values of the class just made.
        assertEquals("", ((EditText) dialog(a, "AddClass").findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void teacherEditsClass() {
        signUp("Reza", "M", true);
        createClass("Nour", "E3", "3A", "M");
        HomeeActivity a = home();
        // The overflow menu's edit item opens a dialog tagged updateClass, filled with the class's
        // current name.
        menu(card(a, 0), R.id.menuItemEditClass);
        View dialog = dialog(a, "updateClass");
        assertEquals("Nour", ((EditText) dialog.findViewById(R.id.et_name)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Nour Shomali");
        row(dialog.findViewById(R.id.rv_avatar), 0).performClick();
        dialog.findViewById(R.id.bt_register).performClick();
        settleAndWait();
        assertEquals("Nour Shomali (سوم ابتدایی)", text(card(a, 0), R.id.textView1RowDashboard));
    }

    @Test
    public void teacherDeletesEmptyClassOnlyAndIsToldOtherwise() {
        signUp("Reza", "M", true);
        ClassModel full = createClass("Full", "E1", "1A", "M");
        // The class with a student is expected to be refused deletion; the empty class is deleted
        // after confirming.
        addStudent(full.getId(), "Sara", "Ahmadi", "M");
        createClass("Empty", "E1", "1B", "M");
        HomeeActivity a = home();
        assertEquals(2, cards(a).getAdapter().getItemCount());
        ((Toolbar) cardWith(a, "Full (اول ابتدایی)").findViewById(R.id.toolbarRowDashboard)).getMenu()
                .performIdentifierAction(R.id.menuItemDeleteClass, 0);
        // Checked right after the pick with no settling, so the refusal must appear at once.
        assertTrue(shows(a, "امکان حذف شدن این کلاس نیست"));
        menu(cardWith(a, "Empty (اول ابتدایی)"), R.id.menuItemDeleteClass);
        // Option one of the confirmation dialog confirms the deletion.
        dialog(a, "deleteClass").findViewById(R.id.buttonOptionOneOptionDialog).performClick();
        settleAndWait();
        assertEquals(1, cards(a).getAdapter().getItemCount());
        assertEquals("Full (اول ابتدایی)", text(card(a, 0), R.id.textView1RowDashboard));
    }

    @Test
    public void parentEditsChildNameAndAvatar() {
        ClassModel klass = teacherWithClass();
        signUp("Hamid", "M", false);
        joinClass(klass.getInvite_code(), "Ali", "Karimi", "M");
        HomeeActivity a = home();
        // Tapping the child's avatar opens the edit dialog tagged HomeFragment.
        card(a, 0).findViewById(R.id.imageViewRowDashboard).performClick();
        settleAndWait();
        View dialog = dialog(a, "HomeFragment");
        ((EditText) dialog.findViewById(R.id.editTextFirstNameEditChildDialog)).setText("Aliakbar");
        // Avatar row 2 is checked at the end against the third icon of the student_male set, which
        // matches the child joined as M.
        row(dialog.findViewById(R.id.recyclerViewAvatarEditChild), 2).performClick();
        dialog.findViewById(R.id.buttonDoneEditChildDialog).performClick();
        settleAndWait();
        assertEquals("Aliakbar", text(card(a, 0), R.id.textView1RowDashboard));
        List<ImageFileModel> icons = await(cb -> new ApiService().fileIcon("student_male", cb::accept));
        assertTrue(children().getResults().get(0).getImageLink().contains(icons.get(2).getUuid()));
    }

    @Test
    public void addChildAndAddClassEntriesOpenGetInviteCodeFragment() {
        // Three entries, the add-child button, the drawer item and the add button, must each open
        // GetInviteCodeFragment titled addChild, and back returns to the list between them.
        ClassModel klass = teacherWithClass();
        signUp("Hamid", "M", false);
        HomeeActivity a = home();
        a.findViewById(R.id.buttonAddChildHomeActivity).performClick();
        assertOpened(a, GetInviteCodeFragment.class, a.getString(R.string.addChild));
        a.onBackPressed();
        settleAndWait();
        a.findViewById(R.id.drawerLinearLayoutAddChild).performClick();
        assertOpened(a, GetInviteCodeFragment.class, a.getString(R.string.addChild));
        a.onBackPressed();
        settleAndWait();
        a.findViewById(R.id.fabAddClassChild).performClick();
        assertOpened(a, GetInviteCodeFragment.class, a.getString(R.string.addChild));

        joinClass(klass.getInvite_code(), "Ali", "Karimi", "M");
        // Home is rebuilt so the child's card is listed.
        a = home();
        card(a, 0).findViewById(R.id.buttonAddClassStudentFragment).performClick();
        settleAndWait();
        // This local shown hides the static controller field of the same name.
        Fragment shown = a.getSupportFragmentManager().findFragmentById(R.id.frameLayoutHomeActivity);
        assertTrue(shown instanceof GetInviteCodeFragment);
        // The card's add-class button passes its child's id as the childId argument.
        assertEquals(children().getResults().get(0).getId(), shown.getArguments().getInt("childId"));
    }

    @Test
    public void parentOpensChildOrIsToldItIsInNoClass() {
        String teacher = signUp("Reza", "M", true);
        ClassModel klass = createClass("Nour", "E3", "3A", "M");
        String parent = signUp("Hamid", "M", false);
        joinClass(klass.getInvite_code(), "Ali", "Karimi", "M");
        HomeeActivity a = home();
        card(a, 0).performClick();
        settleAndWait();
        // A child card opens StoryFragment, with the bottom bar on the story item, the
        // announcement item third and the child's name as the title.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.frameLayoutHomeActivity) instanceof StoryFragment);
        BottomNavigationView nav = a.findViewById(R.id.navigationMainHomeActivity);
        assertEquals(View.VISIBLE, nav.getVisibility());
        assertEquals(R.id.menuItemStory, nav.getSelectedItemId());
        assertEquals(R.id.menuItemAnnouncement, nav.getMenu().getItem(2).getItemId());
        assertEquals("Ali", a.textViewTitleHomeActivity.getText().toString());

        signIn(teacher);
        // The teacher removes the only student, so the child is then in no class.
        ClassModel withStudent = await(cb -> new ApiService().teacherClass(klass.getId(), cb::accept));
        // deleteStudent reports through a Runnable; passing true gives await a value to return.
        await(cb -> new ApiService().deleteStudent(klass.getId(), withStudent.getStudents().get(0).getId(), () -> cb.accept(true)));
        signIn(parent);
        // A new variable that is effectively final, as the lambda below requires.
        HomeeActivity again = home();
        card(again, 0).performClick();
        // runTasksUntil is used instead of settleAndWait because the story screen keeps animating,
        // and idling there would move past the time the message stays on screen.
        runTasksUntil(() -> shows(again, "این دانش آموز در هیچ کلاسی عضو نشده است."));
    }

    @Test
    public void teacherOpensClass() {
        signUp("Reza", "M", true);
        createClass("Nour", "E3", "3A", "M");
        HomeeActivity a = home();
        card(a, 0).performClick();
        settleAndWait();
        // A class card opens StudentFragment with the class item selected.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.frameLayoutHomeActivity) instanceof StudentFragment);
        BottomNavigationView nav = a.findViewById(R.id.navigationMainHomeActivity);
        assertEquals(View.VISIBLE, nav.getVisibility());
        assertEquals(R.id.menuItemClass, nav.getSelectedItemId());
        assertEquals("Nour (سوم ابتدایی)", a.textViewTitleHomeActivity.getText().toString());
    }

    @Test
    public void teacherSwitchesToParentAndBack() {
        teacherWithClass();
        HomeeActivity a = home();
        assertEquals(View.VISIBLE, a.findViewById(R.id.drawerTextViewActiveAccount).getVisibility());
        a.findViewById(R.id.drawerLinearLayoutParent).performClick();
        // The drawer's parent entry restarts Home with FLAG_ACTIVITY_CLEAR_TASK, and that intent
        // is passed to home as the system would deliver it.
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeeActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        HomeeActivity parent = home(restart);
        assertEquals(a.getString(R.string.childList), parent.textViewTitleHomeActivity.getText().toString());
        // The teacher has no children as a parent, so the no-child text shows.
        assertEquals(View.VISIBLE, parent.findViewById(R.id.textViewNoChildHomeActivity).getVisibility());

        parent.findViewById(R.id.drawerLinearLayoutTeacher).performClick();
        // The teacher entry restarts Home the same way, back to the class list.
        HomeeActivity teacher = home(shadowOf(parent).getNextStartedActivity());
        assertEquals(a.getString(R.string.classList), teacher.textViewTitleHomeActivity.getText().toString());
        assertEquals("Nour (سوم ابتدایی)", text(card(teacher, 0), R.id.textView1RowDashboard));
    }

    @Test
    public void inviteFriendSharesNameAndInviteLink() {
        signUp("Reza", "M", true);
        HomeeActivity a = home();
        a.findViewById(R.id.drawerLinearLayoutInviteFriend).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The full name: the first name given to signUp plus the fixed last name that signUp
        // always passes.
        assertTrue(text.contains("Reza Karimi"));
        InitialModel init = await(cb -> new ApiService().initial(cb::accept));
        // The text ends with the invite link from the server's init answer, and that link is built
        // on the server's own address.
        assertTrue(text.endsWith(init.getUserModel().getInviteLink()));
        assertTrue(init.getUserModel().getInviteLink().startsWith(server.url() + "invite/"));
    }

    @Test
    public void supportLinksAndDialAction() {
        signUp("Reza", "M", true);
        HomeeActivity a = home();
        a.findViewById(R.id.drawerLinearLayoutSupport).performClick();
        settleAndWait();
        // Each messenger icon in the support dialog opens a fixed support address.
        View support = dialog(a, "support");
        support.findViewById(R.id.imageViewTelegram).performClick();
        assertEquals("http://messenger-two.example/supportdesk", shadowOf(a).getNextStartedActivity().getDataString());
        support.findViewById(R.id.imageViewSorush).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://messenger-one.example/supportdesk", view.getDataString());

        a.findViewById(R.id.imageViewContactMainActivity).performClick();
        settleAndWait();
        // The contact dialog is reached as the latest dialog rather than by fragment tag, and its
        // first option starts the dial intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOptionOneOptionDialog).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09000000000", dial.getDataString());
    }

    @Test
    public void ratingPromptOnNineteenthStartAndNeverAgain() {
        signUp("Reza", "M", true);
        // Eighteen starts show no prompt and the nineteenth shows it; each home() is a full start
        // that destroys the one before.
        for (int start = 1; start < 19; start++) {
            assertNull(home().getSupportFragmentManager().findFragmentByTag("rate"));
        }
        HomeeActivity a = home();
        View rate = dialog(a, "rate");
        assertEquals("به هم‌کلاسی امتیاز دهید.", text(rate, R.id.textViewHeaderOptionDialog));
        // Option three records the rating on the server, which initial reads back.
        rate.findViewById(R.id.buttonOptionThreeOptionDialog).performClick();
        settleAndWait();
        // The Consumer cast gives the lambda parameter a type, so await's result type can be
        // inferred.
        assertTrue(await((Consumer<InitialModel> cb) -> new ApiService().initial(cb::accept)).getUserModel().isHasRatedInBazaar());
    }

    @Test
    public void logoutTellsServerClearsPreferencesAndOpensLogin() throws Exception {
        signUp("Reza", "M", true);
        ApiService api = new ApiService();
        String token = api.getLocalProfile().getAccessToken();
        assertEquals(200, initStatus(token));
        HomeeActivity a = home();
        a.findViewById(R.id.drawerLinearLayoutLogOut).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Logout finishes Home, starts LoginActivity and clears the stored token and init at once.
        assertTrue(a.isFinishing());
        assertNull(api.getLocalProfile().getAccessToken());
        assertNull(api.getInit());
        // The server must stop accepting the token; this is polled because its answer may come
        // after the local state is cleared.
        waitFor(() -> initStatus(token) == 401);
    }

    @Test
    public void newContentBadgeFollowsServerCount() {
        signUp("Reza", "M", true);
        ApiService api = new ApiService();
        ListContentModel contents = await(cb -> api.getListContent(cb::accept));
        // Reading one item leaves count minus one unseen, and signing in again refreshes init so
        // Home sees that count. For example, with 5 items the badge shows 4 in Persian digits.
        await(cb -> api.getContent(contents.getResults().get(0).getId(), cb::accept));
        signIn(mobileOf(api));
        HomeeActivity a = home();
        TextView badge = a.findViewById(R.id.textViewNotificationHomeActivity);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(PersianUtil.getNumberPersian(contents.getCount() - 1), badge.getText().toString());
    }

    @Test
    public void faqPageLoadsItsAddress() {
        signUp("Reza", "M", true);
        HomeeActivity a = home();
        a.findViewById(R.id.drawerLinearLayoutFAQ).performClick();
        settleAndWait();
        Fragment faq = a.getSupportFragmentManager().findFragmentById(R.id.frameLayoutHomeActivity);
        assertTrue(faq instanceof FAQFragment);
        assertEquals(a.getString(R.string.faq), a.textViewTitleHomeActivity.getText().toString());
        WebView web = faq.getView().findViewById(R.id.webViewFAQFragment);
        // The web view's address is fixed, not built from server.url().
        assertEquals("https://backend.school-app.example/faq/", shadowOf(web).getLastLoadedUrl());
    }
}
