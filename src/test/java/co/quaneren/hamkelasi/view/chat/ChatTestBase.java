package co.quaneren.hamkelasi.view.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.quaneren.hamkelasi.AppTest;
import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.ChatModel;
import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.model.InitialModel;
import co.quaneren.hamkelasi.services.MyFirebaseMessagingService;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;

import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Chat and push tests' setup: users signed up and in through ApiService as the sign flow does, a
 * class with two students whose first one a father has joined by invite code.
 */
public abstract class ChatTestBase extends AppTest {

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** A signed-up user: what the device keeps for him. */
    protected static class User {
        String token;
        InitialModel init;
        boolean teacher;
    }

    protected User teacher, father;
    protected ClassModel klass;
    protected int childId;

    /** Teacher with class "ریاضی" of Ali Rezaei and Sara Ahmadi; Ali's father joined by Ali's code. */
    protected void world() {
        teacher = signUp("مریم", "کریمی", "F", true);
        ClassModel made = createClass("البرز", "E3", "ریاضی", "B");
        addStudent(made.getId(), "علی", "رضایی", "M");
        addStudent(made.getId(), "سارا", "احمدی", "F");
        klass = classOf(made.getId());
        String code = klass.getStudents().get(0).getInvite_code();
        father = signUp("رضا", "رضایی", "M", false);
        joinClass(code, "علی", "رضایی", "M");
        childId = children().getResults().get(0).getId();
    }

    protected static User signUp(String first, String last, String gender, boolean teacher) {
        String mobile = newMobile();
        register(mobile, "secret1", first, last, gender, teacher, !teacher);
        User u = new User();
        u.token = logIn(mobile, "secret1").getAccessToken();
        u.init = new ApiService().getInit();
        u.teacher = teacher;
        as(u);
        return u;
    }

    /** Makes u the signed-in user of the device. */
    protected static void as(User u) {
        ApiService api = new ApiService();
        api.getLocalProfile().setAccessToken(u.token);
        api.getLocalProfile().setTeacher(u.teacher);
        api.getLocalProfile().setParent(!u.teacher);
        api.getLocalProfile().setTeacherIsDefault(u.teacher);
        api.setInit(u.init);
    }

    /** The home screen with its first card tapped and the chat tab of the bottom bar chosen. */
    protected static HomeeActivity openChatTab() {
        HomeeActivity home = show(HomeeActivity.class, null);
        RecyclerView cards = home.findViewById(R.id.recyclerViewHomeActivity);
        waitFor(() -> cards.getChildCount() > 0);
        cards.getChildAt(0).performClick();
        waitFor(() -> true);
        BottomNavigationView bar = home.findViewById(R.id.navigationMainHomeActivity);
        bar.findViewById(R.id.menuItemChat).performClick();
        waitFor(() -> home.findViewById(R.id.rv_chat) != null && ((ViewGroup) home.findViewById(R.id.rv_chat)).getChildCount() > 0);
        return home;
    }

    /** The conversation of the given row of the chat tab, opened as a tap does, with its first page shown. */
    protected static ChatActivity openChat(HomeeActivity home, int row, int messages) {
        ((RecyclerView) home.findViewById(R.id.rv_chat)).getChildAt(row).performClick();
        ChatActivity chat = started(home, ChatActivity.class);
        waitFor(() -> rows(chat).getChildCount() == messages);
        return chat;
    }

    protected static RecyclerView rows(ChatActivity chat) {
        return chat.findViewById(R.id.recyclerViewChatActivity);
    }

    /** The push the server sends the other side of a conversation for message m of user from. */
    protected static RemoteMessage newMessagePush(User from, ChatModel m) {
        InitialModel.UserModel u = from.init.getUserModel();
        Map<String, String> data = new HashMap<>();
        data.put("key", "NewMessage");
        data.put("sender", String.format("{\"id\":%d,\"first_name\":\"%s\",\"last_name\":\"%s\",\"gender\":\"%s\",\"link\":\"%s\"}",
                u.getId(), u.getFirstName(), u.getLastName(), u.getGender(), u.getImageLink()));
        data.put("conversation_id", "" + m.getConversation_id());
        data.put("create_date", m.getCreate_date());
        return new RemoteMessage(data, new RemoteMessage.Notification(u.getFirstName() + " " + u.getLastName(), m.getText(), "Chat"));
    }

    /** Hands a push to the app's messaging service as the system does; waits until it is handled. */
    protected static void deliver(RemoteMessage m) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class, m.toIntent())
                .create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    /** The visible texts under a view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    protected static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The activity the given one started last, built and shown. */
    protected static <A extends Activity> A started(Activity from, Class<A> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return show(type, next);
    }

    /** An activity built and shown; it is closed after the test. */
    protected static <A extends Activity> A show(Class<A> type, Intent intent) {
        ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * Lets late reloads (the chat tab's, a second after it shows) and server answers land while
     * their screens are up, then closes the screens, so none of it reaches the next test.
     */
    @After
    public void closeScreens() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(100);
        }
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop().destroy();
        screens.clear();
    }
}
