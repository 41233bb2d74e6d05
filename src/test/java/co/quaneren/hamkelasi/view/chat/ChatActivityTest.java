/*
 * Tests ChatActivity for a teacher whose class conversation talk seeds through ApiService,
 * switching the device's signed-in user with as before each server call. The screen is opened from
 * the chat tab with openChat, and its rows are read as text lists, in which index 0 is the sender
 * and index 3 the message. Incoming messages are sent as the father on the server and then handed
 * to the app as pushes with deliver and newMessagePush, while the device is signed in as the
 * teacher. The tests cover the header and the Persian-calendar dates, the send length check, live
 * updates of an open chat and the notification while the chat is stopped.
 */
package co.quaneren.hamkelasi.view.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.ChatModel;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;

import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.ULocale;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A conversation opened from the chat tab. */
public class ChatActivityTest extends ChatTestBase {

    /**
     * Id of the conversation talk seeds; later sends and reads in the same test use it.
     */
    private int conv;

    /** The teacher has written first, Ali's father has answered. */
    private ChatModel talk() {
        // world ends signed in as the father, so the teacher must be made current before listing
        // the class's conversations.
        world();
        as(teacher);
        // The class's first conversation is taken; world creates two students, and its first is
        // the one the father joined.
        conv = await(cb -> new ApiService().getConversationsTeacher(klass.getId(), c -> cb.accept(c.getResults().get(0).getId())));
        await(cb -> new ApiService().send_New_Message("خوش آمدید", conv, cb::accept, null));
        as(father);
        // The father's reply is returned because its create date feeds the date checks.
        ChatModel answer = await(cb -> new ApiService().send_New_Message("ممنونم", conv, cb::accept, null));
        // Ends as the teacher, the side the screens under test are opened for.
        as(teacher);
        return answer;
    }

    @Test
    public void teacherReadsAConversation() throws Exception {
        ChatModel answer = talk();
        // Row 0 of the chat tab, and three rows: the join notice and the two messages.
        ChatActivity chat = openChat(openChatTab(), 0, 3);
        assertEquals("والدین علی رضایی", ((TextView) chat.findViewById(R.id.textViewChatActivityHeader)).getText().toString());
        // DateFormat.parse reads only the leading yyyy-MM-dd of the server's date and ignores the
        // rest.
        java.util.Date day = new java.text.SimpleDateFormat("yyyy-MM-dd").parse(answer.getCreate_date());
        // ICU formats that day in the Persian calendar, giving the weekday and day-month strings
        // each message row must show.
        ULocale fa = new ULocale("fa_IR@calendar=persian");
        String weekday = new SimpleDateFormat("EEEE", fa).format(day), date = new SimpleDateFormat("dd MMMM", fa).format(day);
        // The first row carries only the join notice with the father's name.
        assertEquals(Arrays.asList("رضا رضایی به گفتگو پیوست."), texts(rows(chat).getChildAt(0)));
        // Each message row lists the sender label, weekday, date and text in that order; the
        // teacher's own message uses the self label.
        assertEquals(Arrays.asList("شما", weekday, date, "خوش آمدید"), texts(rows(chat).getChildAt(1)));
        assertEquals(Arrays.asList("پدر علی رضایی", weekday, date, "ممنونم"), texts(rows(chat).getChildAt(2)));
        // Opening the conversation must leave the server's unread count for it at zero.
        int unread = await(cb -> new ApiService().getConversationsTeacher(klass.getId(), c -> cb.accept(c.getResults().get(0).getUnreadCount())));
        assertEquals(0, unread);
    }

    @Test
    public void teacherSendsAMessageWithinTheLimit() {
        talk();
        ChatActivity chat = openChat(openChatTab(), 0, 3);
        TextView field = chat.findViewById(R.id.editTextChatText);
        // 1001 copies of one letter, built by replacing the NUL chars of a new char array.
        String tooLong = new String(new char[1001]).replace('\0', 'ب');
        field.setText(tooLong);
        chat.findViewById(R.id.imageViewSendMessageChat).performClick();
        // The over-long text is refused with an error message, and it stays in the field.
        assertTrue(texts(chat).contains("تعداد کاراکتر های وارد شده مجاز نیست"));
        assertEquals(tooLong, field.getText().toString());
        field.setText("کتاب را فراموش نکنید");
        chat.findViewById(R.id.imageViewSendMessageChat).performClick();
        // A sent message clears the field and becomes the fourth, bottom row.
        assertEquals("", field.getText().toString());
        assertEquals("شما", last(chat, 4).get(0));
        assertEquals("کتاب را فراموش نکنید", last(chat, 4).get(3));
        as(father);
        // Read back as the father, the page holds four messages, the new one at index 0.
        ListMessagesConversationsModel page = await(cb -> new ApiService().getMessages(conv, cb::accept));
        assertEquals(4, page.getResults().size());
        assertEquals("کتاب را فراموش نکنید", page.getResults().get(0).getText());
    }

    @Test
    public void newMessagesArriveInTheOpenConversation() {
        talk();
        ChatActivity chat = openChat(openChatTab(), 0, 3);
        TextView field = chat.findViewById(R.id.editTextChatText);
        field.setText("باشه، ");
        // Rows already shown; each delivered push must raise it by one.
        int n = 3;
        for (String text : Arrays.asList("فردا دیرتر می‌آید", "ساعت نه", "ممنون")) {
            as(father);
            ChatModel m = await(cb -> new ApiService().send_New_Message(text, conv, cb::accept, null));
            as(teacher);
            // The push is delivered while the teacher is current, as on the teacher's device.
            deliver(newMessagePush(father, m));
            n++;
            assertEquals("پدر علی رضایی", last(chat, n).get(0));
            assertEquals(text, last(chat, n).get(3));
        }
        // With the conversation open, no push became a notification, and the draft typed before
        // them is untouched.
        assertEquals(0, shadowOf((NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertEquals("باشه، ", field.getText().toString());
    }

    @Test
    public void aMessageComesAsANotificationWhileTheChatIsInTheBackground() {
        talk();
        HomeeActivity home = openChatTab();
        ((RecyclerView) home.findViewById(R.id.rv_chat)).getChildAt(0).performClick();
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        waitFor(() -> rows(screen.get()).getChildCount() == 3);
        // Stopping the screen sends it to the background before the next push.
        screen.pause().stop();
        as(father);
        ChatModel m = await(cb -> new ApiService().send_New_Message("فردا دیرتر می‌آید", conv, cb::accept, null));
        as(teacher);
        deliver(newMessagePush(father, m));
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The push made while the chat was stopped became one notification.
        assertEquals(1, shadowOf(notifications).size());
        // Back in front, the next push must show in the list and add no second notification.
        screen.start().resume();
        as(father);
        ChatModel again = await(cb -> new ApiService().send_New_Message("ساعت نه", conv, cb::accept, null));
        as(teacher);
        deliver(newMessagePush(father, again));
        assertEquals("ساعت نه", last(screen.get(), 4).get(3));
        assertEquals(1, shadowOf(notifications).size());
        // This screen is not in the base class's list, so it is closed here.
        screen.pause().stop().destroy();
    }

    /** The texts of the bottom row once the conversation holds n messages and has scrolled down. */
    private static List<String> last(ChatActivity chat, int n) {
        // Waits for the adapter, not the visible rows, to reach n items, then lets a second pass
        // for the scroll to the bottom.
        waitFor(() -> rows(chat).getAdapter().getItemCount() == n);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The last visible child is the bottom row after that scroll.
        return texts(rows(chat).getChildAt(rows(chat).getChildCount() - 1));
    }
}
