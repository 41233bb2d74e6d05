/*
 * Tests the chat tab of Home, its conversation list and the group-message dialog opened by the
 * floating button. Each test builds the shared class with world, sends through ApiService as one
 * user, switches with as, and opens the tab as the other. The list is compared as the visible row
 * texts with each row's relative time removed, since that text depends on when the test runs.
 * sendToGroup drives the dialog by ticking boxes in a given order, then waits for the dialog to
 * close and the tab's delayed reload to show the text.
 */
package co.quaneren.hamkelasi.view.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The chat tab of a class (teacher) or of a child (parent). */
public class ChatFragmentTest extends ChatTestBase {

    @Test
    public void teacherListsHisClassConversations() {
        // world leaves the father signed in, so this call and the send are made as the father.
        world();
        ApiService api = new ApiService();
        int conv = await(cb -> api.getConversationsParent(childId, c -> cb.accept(c.getResults().get(0).getId())));
        await(cb -> api.send_New_Message("سلام خانم کریمی", conv, cb::accept, null));
        as(teacher);
        HomeeActivity home = openChatTab();
        // The teacher sees both parents' rows, the one with the new message carrying its text and
        // an unread badge; Sara's parents have no message yet.
        assertEquals(Arrays.asList("والدین علی رضایی", "سلام خانم کریمی", "۱", "والدین سارا احمدی"), list(home));
        RecyclerView rows = home.findViewById(R.id.rv_chat);
        // A message just sent shows the just-now time text, leading space included.
        assertEquals(" همین الان", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void parentListsHisChildsConversations() {
        world();
        as(teacher);
        ApiService api = new ApiService();
        // The teacher writes in the class's first conversation, which the father joined.
        int conv = await(cb -> api.getConversationsTeacher(klass.getId(), c -> cb.accept(c.getResults().get(0).getId())));
        await(cb -> api.send_New_Message("جلسه‌ی اولیا شنبه است", conv, cb::accept, null));
        as(father);
        HomeeActivity home = openChatTab();
        // The father's list holds one row, titled with the class name and its grade.
        assertEquals(Arrays.asList("کلاس البرز (سوم ابتدایی)", "جلسه‌ی اولیا شنبه است", "۱"), list(home));
    }

    @Test
    public void teacherMessagesSomeThenAllParents() {
        world();
        as(teacher);
        HomeeActivity home = openChatTab();
        // Only the first parent row is ticked, so only Ali's parents get the text.
        sendToGroup(home, "اردو پنجشنبه است", 0);
        assertEquals(Arrays.asList("والدین علی رضایی", "اردو پنجشنبه است", "والدین سارا احمدی"), list(home));
        // Ticking send-to-all after the rows load reaches both parents.
        sendToGroup(home, "کلاس فردا تعطیل است", ALL);
        assertEquals(Arrays.asList("والدین علی رضایی", "کلاس فردا تعطیل است",
                "والدین سارا احمدی", "کلاس فردا تعطیل است"), list(home));
        // Ticking all twice cancels it, then row 1 alone is ticked, so only Sara's parents get
        // this text.
        sendToGroup(home, "کتاب ریاضی بیاورد", ALL, ALL, 1);
        // each parent's last message (the order is by time, to the second)
        List<String> rows = list(home);
        // Rows are found by name because their order is by time to the second.
        assertEquals("کتاب ریاضی بیاورد", rows.get(rows.indexOf("والدین سارا احمدی") + 1));
        assertEquals("کلاس فردا تعطیل است", rows.get(rows.indexOf("والدین علی رضایی") + 1));
        // Send-to-all is ticked before the parent rows have loaded and must still reach both.
        sendToGroup(home, "جلسه‌ی اولیا شنبه است", ALL_AT_ONCE);
        assertEquals(Arrays.asList("والدین علی رضایی", "جلسه‌ی اولیا شنبه است",
                "والدین سارا احمدی", "جلسه‌ی اولیا شنبه است"), list(home));
    }

    @Test
    public void aTickedParentStaysTickedAfterScrolling() {
        world();
        as(teacher);
        // Twelve more students make the parent list long enough to scroll its first rows out of
        // view.
        for (int i = 1; i <= 12; i++) addStudent(klass.getId(), "شاگرد", "شماره " + i, "M");
        HomeeActivity home = openChatTab();
        home.findViewById(R.id.fabGroupChat).performClick();
        waitFor(() -> true);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("chatFragment");
        RecyclerView parents = dialog.getView().findViewById(R.id.recyclerViewGroupChatParentList);
        waitFor(() -> parents.getChildCount() > 0);
        // Ticks only the first parent, then scrolls to the end and back so rows are recycled and
        // rebound.
        parents.getChildAt(0).findViewById(R.id.checkBoxIsSendMessageRow).performClick();
        parents.scrollBy(0, 10000);
        settle();
        parents.scrollBy(0, -10000);
        settle();
        // The tick must come back on row 0 and must not show on row 1.
        assertTrue(((CheckBox) parents.getChildAt(0).findViewById(R.id.checkBoxIsSendMessageRow)).isChecked());
        assertFalse(((CheckBox) parents.getChildAt(1).findViewById(R.id.checkBoxIsSendMessageRow)).isChecked());
    }

    /** The rows' texts but their times, which say how long ago. */
    private static List<String> list(HomeeActivity home) {
        // Each row's date text is removed once; List.remove drops only its first occurrence, so a
        // message equal to that text would stay.
        RecyclerView rows = home.findViewById(R.id.rv_chat);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> row = texts(rows.getChildAt(i));
            row.remove(((TextView) rows.getChildAt(i).findViewById(R.id.tv_date)).getText().toString());
            out.addAll(row);
        }
        return out;
    }

    /** Boxes of the group dialog: "send to all" once the parents are listed, or before they are. */
    private static final int ALL = -1, ALL_AT_ONCE = -2;

    /** FAB, then the given boxes tapped in turn (a parent's row by index, ALL, ALL_AT_ONCE), the text, send; the list reloads a second later. */
    private static void sendToGroup(HomeeActivity home, String text, int... boxes) {
        home.findViewById(R.id.fabGroupChat).performClick();
        // Runs the pending show so the dialog can be found by its tag at once.
        home.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("chatFragment");
        RecyclerView parents = dialog.getView().findViewById(R.id.recyclerViewGroupChatParentList);
        View all = dialog.getView().findViewById(R.id.checkBoxSendToAll);
        for (int box : boxes) {
            // Tapped without waiting, so the tick happens before the parent list has loaded.
            if (box == ALL_AT_ONCE) all.performClick();
            else {
                // Parent boxes and the loaded send-to-all need both parent rows shown first.
                waitFor(() -> parents.getChildCount() == 2);
                (box == ALL ? all : parents.getChildAt(box).findViewById(R.id.checkBoxIsSendMessageRow)).performClick();
            }
        }
        // Both rows must be listed before sending, even when only send-to-all was ticked early.
        waitFor(() -> parents.getChildCount() == 2);
        ((EditText) dialog.getView().findViewById(R.id.editTextGroupMessageMessageText)).setText(text);
        dialog.getView().findViewById(R.id.buttonSendGroupMessage).performClick();
        // The dialog closes after sending; the tab reloads a second later, hence the idle before
        // waiting for the text.
        waitFor(() -> !dialog.isAdded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> texts(home.findViewById(R.id.rv_chat)).contains(text));
    }
}
