/*
 * Turns each incoming Firebase push into either a system notification or, for a chat message in
 * the conversation currently open, an EventBus event. The notification's click action becomes the
 * action of the intent to open, and the data map's key chooses how title, body and extras are
 * filled. Active-chat state is read from the local profile through ApiService and is cleared after
 * a live delivery. NotificationID supplies the increasing numbers used as PendingIntent request
 * codes and notification ids.
 */
package co.quaneren.hamkelasi.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.TaskStackBuilder;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.LiveChatModel;
import co.quaneren.hamkelasi.model.NotificationNewMessageModel;
import co.quaneren.hamkelasi.view.chat.ChatActivity;
import co.quaneren.hamkelasi.view.chat.ListMessagesConversationsModel;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Instance fields, so a value from an earlier message stays until a branch below overwrites
     * it.
     */
    String title, message, Key, Conversion_Id;
    NotificationNewMessageModel body_new_messaeg;
    Intent notificationIntent;
    ApiService apiService;

    /**
     * Snapshot of the local profile's chat flags, taken at the start of each message.
     */
    boolean IsActiveChat;

    int IsIDChat;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        // Starting the intent resolves a target by this action string, so the action must match
        // one an activity declares.
        notificationIntent = new Intent(remoteMessage.getNotification().getClickAction());


        Map<String, String> dataMap = null;
        Gson gson = null;
        try {
            dataMap = remoteMessage.getData();
            gson = new Gson();
            apiService = new ApiService();
            IsActiveChat = apiService.getLocalProfile().getActiveChat();
            IsIDChat = apiService.getLocalProfile().getIDChat();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Three key values are handled: NewMessage, SystemNotification and NewContent; with an
        // empty data map, no branch runs and no extras are added.
        if (dataMap.size() != 0 && dataMap.get("key").equals("NewMessage")) {
            try {
                // sender arrives as a JSON string; it is parsed here for the name and later for
                // the live event, and is also forwarded raw as the Sender extra.
                body_new_messaeg = gson.fromJson(dataMap.get("sender"), NotificationNewMessageModel.class);
                Key = dataMap.get("key");
                message = remoteMessage.getNotification().getBody();
                Conversion_Id = dataMap.get("conversation_id");
                title = remoteMessage.getNotification().getTitle();


                try {

                    notificationIntent.putExtra("Name_Chat", body_new_messaeg.getFirst_name() + " " + body_new_messaeg.getLast_name());
                    notificationIntent.putExtra("Sender", dataMap.get("sender"));
                    // Concatenating with an empty string stores the id as a String extra.
                    notificationIntent.putExtra("conversation_id", "" + Conversion_Id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

        } else if (dataMap.size() != 0 && dataMap.get("key").equals("SystemNotification")) {
            try {
                title = remoteMessage.getNotification().getTitle();
                message = remoteMessage.getNotification().getBody();


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (dataMap.size() != 0 && dataMap.get("key").equals("NewContent")) {
            try {

                title = remoteMessage.getNotification().getTitle();
                message = remoteMessage.getNotification().getBody();
                // content_id is stored as an int; a non-numeric value throws into the catch, so
                // that extra is left unset.
                notificationIntent.putExtra("content_id", Integer.parseInt(dataMap.get("content_id")));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // SINGLE_TOP reuses the activity if it is already on top instead of stacking another
            // copy.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        } catch (Exception e) {
            e.printStackTrace();
        }

        PendingIntent pendingIntent = null;
        try {
            // Each message gets its own request code: intents that differ only in extras would
            // otherwise resolve to the first PendingIntent and open its conversation. FLAG_ONE_SHOT
            // lets it fire once.
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), NotificationID.getID(), notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        } catch (Exception e) {
            e.printStackTrace();
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        // Only the "Chat" action adds ChatActivity's declared parent stack; other actions add
        // nothing.
        switch (remoteMessage.getNotification().getClickAction()) {

            case "Chat":
                stackBuilder.addParentStack(ChatActivity.class);
                break;


        }

        Uri soundUri = null;
        try {
            stackBuilder.addNextIntent(notificationIntent);
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Channels exist only from API 26; the builder below posts to "admin_channel", which
        // setupChannels creates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupChannels();

        }
        NotificationCompat.Builder notificationBuilder = null;
        try {
            // BigTextStyle shows the whole message when expanded, and auto-cancel removes the
            // notification once tapped.
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "admin_channel")
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setSound(soundUri)
                    .setContentIntent(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Chat messages for the conversation that is open right now go to the chat screen
            // instead of a notification; other keys carry no conversation id.
            if (IsActiveChat == true && "NewMessage".equals(dataMap.get("key"))) {
                // Example: with IsIDChat 42, conversation_id "42" posts a LiveChatModel and shows
                // no notification, while "43" notifies. A non-numeric id throws
                // NumberFormatException, which is caught below, so nothing is shown.
                if (IsIDChat == Integer.parseInt(Conversion_Id)) {
                    EventBus.getDefault().post(new LiveChatModel(Conversion_Id, dataMap.get("create_date"),
                            message, new ListMessagesConversationsModel.Sender(body_new_messaeg.getId(),
                            body_new_messaeg.getFirst_name(), body_new_messaeg.getLast_name(), body_new_messaeg.getGender(), body_new_messaeg.getLink())));
                    // Clears the active-chat flag after the event is posted.
                    apiService.getLocalProfile().setActiveChat(false);
                } else {
                    // A fresh id for each notification, so earlier ones are not replaced.
                    notificationManager.notify(NotificationID.getID(), notificationBuilder.build());
                }

            } else {
                notificationManager.notify(NotificationID.getID(), notificationBuilder.build());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupChannels() {
        try {
            CharSequence adminChannelName = title;
            String adminChannelDescription = message;

            NotificationChannel adminChannel;
            adminChannel = new NotificationChannel("admin_channel", adminChannelName, NotificationManager.IMPORTANCE_DEFAULT);
            adminChannel.setDescription(adminChannelDescription);
            adminChannel.enableLights(true);
            adminChannel.setShowBadge(true);
            adminChannel.setLightColor(Color.RED);
            adminChannel.enableVibration(true);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(adminChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Process-wide counter starting at 0, so the first id is 1. AtomicInteger gives concurrent
     * callers distinct values, and the count restarts whenever the process does.
     */
    public static class NotificationID {
        private final static AtomicInteger idCounter = new AtomicInteger(0);

        static int getID() {
            return idCounter.incrementAndGet();
        }
    }
}
