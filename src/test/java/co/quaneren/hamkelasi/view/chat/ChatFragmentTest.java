package co.quaneren.hamkelasi.view.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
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

/** J57, J58, J61: the chat tab of a class (teacher) or of a child (parent). */
public class ChatFragmentTest extends ChatTestBase {

    @Test
    public void teacherListsHisClassConversations() {
        world();
        ApiService api = new ApiService();
        int conv = await(cb -> api.getConversationsParent(childId, c -> cb.accept(c.getResults().get(0).getId())));
        await(cb -> api.send_New_Message("سلام خانم کریمی", conv, cb::accept));
        as(teacher);
        HomeeActivity home = openChatTab();
        assertEquals(Arrays.asList("والدین علی رضایی", "سلام خانم کریمی", "۱", "والدین سارا احمدی"), list(home));
        RecyclerView rows = home.findViewById(R.id.rv_chat);
        assertEquals(" همین الان", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void parentListsHisChildsConversations() {
        world();
        as(teacher);
        ApiService api = new ApiService();
        int conv = await(cb -> api.getConversationsTeacher(klass.getId(), c -> cb.accept(c.getResults().get(0).getId())));
        await(cb -> api.send_New_Message("جلسه‌ی اولیا شنبه است", conv, cb::accept));
        as(father);
        HomeeActivity home = openChatTab();
        assertEquals(Arrays.asList("کلاس البرز (سوم ابتدایی)", "جلسه‌ی اولیا شنبه است", "۱"), list(home));
    }

    @Test
    public void teacherMessagesSomeThenAllParents() {
        world();
        as(teacher);
        HomeeActivity home = openChatTab();
        sendToGroup(home, "اردو پنجشنبه است", false);
        assertEquals(Arrays.asList("والدین علی رضایی", "اردو پنجشنبه است", "والدین سارا احمدی"), list(home));
        sendToGroup(home, "کلاس فردا تعطیل است", true);
        assertEquals(Arrays.asList("والدین علی رضایی", "کلاس فردا تعطیل است",
                "والدین سارا احمدی", "کلاس فردا تعطیل است"), list(home));
    }

    /** The rows' texts but their times, which say how long ago. */
    private static List<String> list(HomeeActivity home) {
        RecyclerView rows = home.findViewById(R.id.rv_chat);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> row = texts(rows.getChildAt(i));
            row.remove(((TextView) rows.getChildAt(i).findViewById(R.id.tv_date)).getText().toString());
            out.addAll(row);
        }
        return out;
    }

    /** FAB, then the first parent ticked or "send to all", the text, send; the list reloads a second later. */
    private static void sendToGroup(HomeeActivity home, String text, boolean all) {
        home.findViewById(R.id.fabGroupChat).performClick();
        waitFor(() -> true);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("chatFragment");
        RecyclerView parents = dialog.getView().findViewById(R.id.recyclerViewGroupChatParentList);
        waitFor(() -> parents.getChildCount() == 2);
        if (all) dialog.getView().findViewById(R.id.checkBoxSendToAll).performClick();
        else parents.getChildAt(0).findViewById(R.id.checkBoxIsSendMessageRow).performClick();
        ((EditText) dialog.getView().findViewById(R.id.editTextGroupMessageMessageText)).setText(text);
        dialog.getView().findViewById(R.id.buttonSendGroupMessage).performClick();
        waitFor(() -> !dialog.isAdded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> texts(home.findViewById(R.id.rv_chat)).contains(text));
    }
}
