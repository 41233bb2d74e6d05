/*
 * Feeds push messages through deliver and checks the notifications they leave in the
 * NotificationManager shadow. A chat message's notification carries the sender's name and text and
 * opens ChatActivity on that conversation, and two senders' notifications each open their own
 * chat. A "SystemNotification" is still posted while a chat is open. A "NewContent" message with a
 * content_id opens ContentActivity on that item. tap follows a notification's pending intent the
 * way a user's tap would. The last test starts MyFirebaseInstanceIDService with the refresh action
 * and expects the current token in the log.
 */
package co.quaneren.hamkelasi.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.content.ContentActivity;
import co.quaneren.hamkelasi.model.ChatModel;
import co.quaneren.hamkelasi.model.ListContentModel;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;
import co.quaneren.hamkelasi.view.chat.ChatActivity;
import co.quaneren.hamkelasi.view.chat.ChatTestBase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Push messages of each key, and the token refresh. */
public class MyFirebaseMessagingServiceTest extends ChatTestBase {

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps a notification: the activity its intent resolves to, shown. */
    private static <A extends Activity> A tap(Notification n, Class<A> type) throws Exception {
        // The saved intent is resolved against the manifest and must point at type. A copy with
        // that class set explicitly is then shown, so the activity receives the notification's
        // extras as a tap would deliver them. resolveActivity returns null for an intent that
        // matches nothing, and the field read then throws.
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        String target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(type.getName(), target);
        return show(type, new Intent(intent).setClassName(RuntimeEnvironment.getApplication(), target));
    }

    @Test
    public void aMessageForAClosedChatIsANotificationThatOpensIt() throws Exception {
        world();
        ChatModel m = writes("سلام خانم کریمی");
        as(teacher);
        deliver(newMessagePush(father, m));
        Notification n = notifications().get(0);
        assertEquals("رضا رضایی", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("سلام خانم کریمی", n.extras.getString(Notification.EXTRA_TEXT));
        ChatActivity chat = tap(n, ChatActivity.class);
        assertEquals("رضا رضایی", ((TextView) chat.findViewById(R.id.textViewChatActivityHeader)).getText().toString());
        waitFor(() -> texts(chat.findViewById(R.id.recyclerViewChatActivity)).contains("سلام خانم کریمی"));
        chat.onBackPressed();
        // Back from a chat reached through a notification must start HomeeActivity.
        assertEquals(HomeeActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    /** The signed-in parent writes to the teacher in his first child's conversation. */
    private static ChatModel writes(String text) {
        // Each get(0) assumes the signed-in parent has a child and that the child has a
        // conversation; an empty list throws IndexOutOfBoundsException. The inner callback hands
        // await only the conversation id, and the send then uses that id.
        int child = children().getResults().get(0).getId();
        int conv = await(cb -> new ApiService().getConversationsParent(child, c -> cb.accept(c.getResults().get(0).getId())));
        return await(cb -> new ApiService().send_New_Message(text, conv, cb::accept, null));
    }

    /** Two conversations' notifications each open their own; with that chat open, a system notice is still shown. */
    @Test
    public void twoChatsNotificationsOpenTheirOwnAndANoticeBesideAnOpenChat() throws Exception {
        world();
        ChatModel fromFather = writes("سلام");
        // Signing up makes her the current user, so the following joinClass and writes act for
        // her. She joins with the second student's invite code, so klass must hold at least two
        // students.
        User mother = signUp("لیلا", "احمدی", "F", false);
        joinClass(klass.getStudents().get(1).getInvite_code(), "سارا", "احمدی", "F");
        ChatModel fromMother = writes("درود");
        as(teacher);
        deliver(newMessagePush(father, fromFather));
        deliver(newMessagePush(mother, fromMother));
        // Found by its text rather than by index, so the order in which the two notifications are
        // listed does not matter.
        Notification second = notifications().stream()
                .filter(n -> "درود".equals(n.extras.getString(Notification.EXTRA_TEXT))).findFirst().get();
        ChatActivity chat = tap(second, ChatActivity.class);
        assertEquals("لیلا احمدی", ((TextView) chat.findViewById(R.id.textViewChatActivityHeader)).getText().toString());
        waitFor(() -> texts(chat.findViewById(R.id.recyclerViewChatActivity)).contains("درود"));
        // Delivered while that chat is still open; the system notice must be posted anyway.
        deliver(new RemoteMessage(Collections.singletonMap("key", "SystemNotification"),
                new RemoteMessage.Notification("هم‌کلاسی", "نسخه‌ی تازه آماده است", "Open")));
        assertTrue(notifications().stream().anyMatch(n -> "نسخه‌ی تازه آماده است".equals(n.extras.getString(Notification.EXTRA_TEXT))));
    }

    @Test
    public void systemAndNewContentNotifications() throws Exception {
        signUp("مریم", "کریمی", "F", true);
        deliver(new RemoteMessage(Collections.singletonMap("key", "SystemNotification"),
                new RemoteMessage.Notification("هم‌کلاسی", "نسخه‌ی تازه آماده است", "Open")));
        assertEquals("نسخه‌ی تازه آماده است", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        ListContentModel list = await(cb -> new ApiService().getListContent(cb::accept));
        // The content with the largest id, so the choice does not depend on the order the list
        // comes back in.
        ListContentModel.Results content = Collections.max(list.getResults(), Comparator.comparingInt(ListContentModel.Results::getId));
        Map<String, String> data = new HashMap<>();
        data.put("key", "NewContent");
        // RemoteMessage data values are strings, so the id is sent as decimal text.
        data.put("content_id", "" + content.getId());
        deliver(new RemoteMessage(data, new RemoteMessage.Notification("مطلب تازه", content.getTitle(), "Content")));
        // Index 1, because the system notice delivered first is expected at index 0.
        ContentActivity page = tap(notifications().get(1), ContentActivity.class);
        waitFor(() -> content.getTitle().equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString()));
    }

    @Test
    public void aRefreshedTokenIsLogged() {
        // create followed by startCommand with flags 0 and start id 1 runs the service as a
        // delivered token-refresh intent would.
        Robolectric.buildService(MyFirebaseInstanceIDService.class,
                new Intent(FirebaseInstanceIdService.ACTION_TOKEN_REFRESH)).create().startCommand(0, 1);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), ShadowLog.getLogsForTag("TAGAAAAAA").get(0).msg);
    }
}
