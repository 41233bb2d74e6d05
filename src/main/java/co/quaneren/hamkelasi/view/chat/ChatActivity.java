/*
 * Shows one conversation: it reads the conversation ID and a header name from the launching
 * intent, loads the messages through ApiService into a RecyclerView, and sends typed text back
 * through the same service. Every row lives in the results list of the single model held in
 * modelListmessage. The send callback and live events each hand one new result to that model and
 * redraw the whole list. While the screen is visible it listens on EventBus for LiveChatModel
 * events and marks the conversation as the active chat in the local profile. The inner adapter
 * chooses between a system-message layout and a normal bubble, and shows each row's date in the
 * Persian calendar.
 */
package co.quaneren.hamkelasi.view.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.quaneren.hamkelasi.MyApplication;
import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseActivity;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.LiveChatModel;
import co.quaneren.hamkelasi.model.NotificationNewMessageModel;
import co.quaneren.hamkelasi.util.DateConverter;
import co.quaneren.hamkelasi.util.GlideApp;
import co.quaneren.hamkelasi.util.LinedTextView;
import co.quaneren.hamkelasi.util.MSG_Dialog;
import co.quaneren.hamkelasi.util.MaterialEditText;
import co.quaneren.hamkelasi.util.PersianUtil;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ChatActivity extends BaseActivity {

    /**
     * Set when the intent carries a Sender extra; onBackPressed then opens HomeeActivity instead
     * of returning to the previous screen.
     */
    public boolean isNotification = false;
    /**
     * Conversation ID from the intent; stays 0 when no conversation_id extra is present, and is
     * what the server calls and the active-chat ID use.
     */
    private int conId;
    private String name_chat;
    private ApiService service;
    private AppCompatImageView imageViewGoBackChatActivity;
    private TextView textViewChatActivityHeader;
    private MaterialEditText editTextChatText;
    private AppCompatImageView imageViewSendMessageChat;
    private AppCompatImageView buttonSend;
    private RecyclerView recyclerViewChatActivity;
    /**
     * After loading it holds one model, and the adapter reads only element 0, whose results list
     * is the whole message list.
     */
    private List<ListMessagesConversationsModel> modelListmessage;
    private ChatAdapter adapter;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context with Calligraphy lets its font settings apply to views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
        fragmentManager = getSupportFragmentManager();
        setLanguage();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initialView();
        String status = getIntent().getStringExtra("status");
        // Reassigns buttonSend to the view with id imageViewSendMessageChat, replacing the iv_send
        // view set in initialView, so sendMessage enables and disables the icon the user taps.
        buttonSend = findViewById(R.id.imageViewSendMessageChat);
        service = new ApiService();
        modelListmessage = new ArrayList<>();
        // The adapter shares this list object, so later changes show after notifyDataSetChanged;
        // status decides how other senders' names are built.
        adapter = new ChatAdapter(modelListmessage, status);
        recyclerViewChatActivity.setAdapter(adapter);

        Gson gson = new Gson();

        // Bundle key order isn't guaranteed, so when both Name_Chat and Sender are present either
        // one may end up as the header name.
        if ((getIntent().getExtras()) != null) {
            for (String key : getIntent().getExtras().keySet()) {
                switch (key) {
                    case "conversation_id":
                        // The extra must be a String holding a decimal integer; getString returns
                        // null for an extra of another type, and parseInt then throws
                        // NumberFormatException.
                        conId = Integer.parseInt(getIntent().getExtras().getString(key));
                        break;
                    case "Name_Chat":
                        name_chat = getIntent().getExtras().getString(key);
                        break;
                    case "Sender":
                        try {
                            // On malformed JSON the stack trace is printed, and name_chat and
                            // isNotification keep their earlier values.
                            NotificationNewMessageModel sender = gson.fromJson(getIntent().getExtras().getString("Sender"), NotificationNewMessageModel.class);
                            name_chat = sender.getFirst_name() + " " + sender.getLast_name();
                            isNotification = true;
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        break;
                }

            }
        }

        // name_chat is still null when neither name extra was present, which leaves the header
        // empty.
        textViewChatActivityHeader.setText(name_chat);
        // onStart records which conversation is open; onStop and onBackPressed reset it to false
        // and -1.
        imageViewGoBackChatActivity.setOnClickListener(view -> onBackPressed());
        imageViewSendMessageChat.setOnClickListener(view -> {
            // Only an empty string is skipped; text made only of spaces still reaches sendMessage.
            if (!editTextChatText.getText().toString().isEmpty()) {
                sendMessage();
            }
        });

        // Runs last because the load callback uses the adapter, the list and conId set above.
        initial();

    }


    private void initialView() {
        imageViewGoBackChatActivity = findViewById(R.id.imageViewGoBackChatActivity);
        textViewChatActivityHeader = findViewById(R.id.textViewChatActivityHeader);
        editTextChatText = findViewById(R.id.editTextChatText);
        imageViewSendMessageChat = findViewById(R.id.imageViewSendMessageChat);
        buttonSend = findViewById(R.id.iv_send);
        recyclerViewChatActivity = findViewById(R.id.recyclerViewChatActivity);
        AppCompatImageView imageViewEmojiChat = findViewById(R.id.imageViewEmojiChat);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setStackFromEnd(true);//first show list botom
        recyclerViewChatActivity.setLayoutManager(linearLayoutManager);


        // Emoji keyboard toggled by the emoji icon
        EmojIconActions emojIcon = new EmojIconActions(MyApplication.getContext(), findViewById(android.R.id.content), editTextChatText, imageViewEmojiChat);
        emojIcon.ShowEmojIcon();

    }


    /**
     * Shows a dialog and loads the conversation; dismissDialog is called only inside the success
     * callback, so the dialog closes when messages arrive.
     */
    private void initial() {
        showDialog("", "");
        service.getMessages(conId, model -> {
            modelListmessage.add(model);
            // Reverses the loaded results in place before the first draw, so adapter position 0 is
            // the last element the server returned.
            Collections.reverse(modelListmessage.get(0).getResults());
            adapter.notifyDataSetChanged();
            // Passing the item count targets the end of the list, bringing the newest row into
            // view.
            recyclerViewChatActivity.smoothScrollToPosition(adapter.getItemCount());
            // Reports the conversation as seen only after its messages are in the list.
            service.seeMessage(conId);
            dismissDialog();
        });
    }


    @Override
    public void onBackPressed() {
        // Both branches clear the active-chat flag and ID. The notification branch opens
        // HomeeActivity and finishes; the other finishes through the default back handling.
        if (isNotification) {
            startActivity(new Intent(ChatActivity.this, HomeeActivity.class));
            finish();
            service.getLocalProfile().setActiveChat(false);
            service.getLocalProfile().setIDChat(-1);
        } else {
            service.getLocalProfile().setActiveChat(false);
            service.getLocalProfile().setIDChat(-1);
            super.onBackPressed();
        }
    }


    public void sendMessage() {
        // The button stays disabled until the server answers, so repeated taps send once.
        buttonSend.setEnabled(false);
        // isCharactersCountValid from MaterialEditText decides whether the length is allowed; if
        // not, an error dialog opens on the top activity and the button is re-enabled without
        // sending.
        if (editTextChatText.isCharactersCountValid()) {
            String text = editTextChatText.getText().toString();
            // The field is cleared before the request, so after an error callback the typed text
            // is not restored; only the button comes back.
            editTextChatText.setText("");
            service.send_New_Message(text, conId, model -> {
                buttonSend.setEnabled(true);
                // The displayed row is built from the server's reply, using its ID, text, date and
                // is_mine flag, rather than from the local text.
                ListMessagesConversationsModel.Results results = new ListMessagesConversationsModel.Results(model.getId(), model.getText(), model.getCreate_date(), model.isIs_mine());
                ListMessagesConversationsModel.Sender sender = new ListMessagesConversationsModel.Sender(service.getInit().getUserModel().getId(),
                        service.getInit().getUserModel().getFirstName(), service.getInit().getUserModel().getLastName(),
                        service.getInit().getUserModel().getGender(),
                        service.getInit().getUserModel().getImageLink());

                // Hands the new row to the single conversation model and redraws every row. This
                // relies on initial having filled element 0; an empty list makes get(0) throw
                // IndexOutOfBoundsException.
                modelListmessage.get(0).setResults(results);
                adapter.notifyDataSetChanged();
                recyclerViewChatActivity.smoothScrollToPosition(adapter.getItemCount());
            }, error -> buttonSend.setEnabled(true));
        } else {
            new MSG_Dialog(MSG_Dialog.Status.E, ActivityUtils.getTopActivity(), "تعداد کاراکتر های وارد شده مجاز نیست");
            buttonSend.setEnabled(true);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps live messages flowing only while the
        // screen is visible. EventBus throws if the same subscriber is registered twice, so the
        // two calls must stay paired. The active-chat flag and ID follow the same span.
        EventBus.getDefault().register(this);
        service.getLocalProfile().setActiveChat(true);
        service.getLocalProfile().setIDChat(conId);
    }


    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // These resets match those in onBackPressed, so leaving by either path leaves the profile
        // with no active chat.
        service.getLocalProfile().setActiveChat(false);
        service.getLocalProfile().setIDChat(-1);
    }


    /**
     * ThreadMode.MAIN makes EventBus deliver on the main thread, so the adapter and RecyclerView
     * can be touched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SetChatLive(LiveChatModel model) {
        // Sets the active-chat flag again on each live message, on top of the value onStart
        // already set.
        service.getLocalProfile().setActiveChat(true);
        // Live rows get ID 0 and is_mine false, so they always render as another participant's
        // message, with the sender taken from the event.
        ListMessagesConversationsModel.Results results = new ListMessagesConversationsModel.Results(0, model.getBody(), model.getDate_Create(), false);
        results.setSender(model.getSender());

        // Same rule as in sendMessage: an event that arrives before the initial load returns finds
        // modelListmessage empty, and get(0) throws.
        modelListmessage.get(0).setResults(results);
        adapter.notifyDataSetChanged();

        recyclerViewChatActivity.smoothScrollToPosition(adapter.getItemCount());
    }


    /**
     * Binds the rows of items.get(0).getResults(); no other element of the outer list is read.
     */
    private class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Holder> {

        private List<ListMessagesConversationsModel> items;
        private PersianDate persianDate;
        private PersianDateFormat persianDateFormat;
        private String status;


        ChatAdapter(List<ListMessagesConversationsModel> items, String status) {
            this.items = items;
            persianDate = new PersianDate();
            persianDateFormat = new PersianDateFormat("Y/m/d");
            this.status = status;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row inflates the same layout; system and normal messages differ only in which
            // views checkSystemMessage hides.
            return new Holder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.row_connection_notbook, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ListMessagesConversationsModel.Results result = items.get(0).getResults().get(position);
            // On a ParseException the date views keep whatever a recycled holder last showed.
            try {
                // The first ten characters of create_date must be a yyyy-MM-dd date. It is
                // converted to the Shamsi calendar and to Persian digits, and splitDay keeps
                // characters 8 and 9, assuming the converted text keeps the day there. A
                // create_date shorter than ten characters throws StringIndexOutOfBoundsException,
                // which this catch does not handle.
                String day = splitDay(PersianUtil.getNumberPersian(DateConverter.getCurrentShamsiDate(new SimpleDateFormat("yyyy-MM-dd").parse(splitDate(result.getCreate_date())))));
                persianDate = persianDateFormat.parseGrg(splitDate(result.getCreate_date()), "yyyy-MM-dd");
                holder.textViewDateMonthYear.setText(day + " " + persianDate.monthName());
                holder.textViewDateDay.setText(persianDate.dayName());
            } catch (ParseException e) {
                // Ignored.
            }
            holder.textViewMessage.setText(result.getText());
            // The seen indicator is hidden on every row.
            holder.imageViewSeennChat.setVisibility(View.GONE);
            // System messages show only the centred system text on the system_message background,
            // with the avatar, name and normal message views hidden.
            if (result.isSystemMessage()) {
                holder.textViewSystemMessage.setText(result.getText());
                checkSystemMessage(holder.imageViewUserAvatar, holder.textViewUserName, holder.linearLayoutChatRow, holder.view1RowChat, holder.view2RowChat, holder.textViewMessage, holder.textViewSystemMessage, holder.cardViewChatRow, View.GONE, View.VISIBLE, getResources().getDrawable(R.drawable.system_message));
            } else {
                if (result.isIs_mine()) {
                    checkSystemMessage(holder.imageViewUserAvatar, holder.textViewUserName, holder.linearLayoutChatRow, holder.view1RowChat, holder.view2RowChat, holder.textViewMessage, holder.textViewSystemMessage, holder.cardViewChatRow, View.VISIBLE, View.GONE, getResources().getDrawable(R.drawable.normal_message));
                    // Own messages use the logged-in user's image and a fixed own-user label
                    // instead of the sender's data.
                    GlideApp.with(getApplicationContext()).load(service.getInit().getUserModel().getImageLink()).placeholder(R.drawable.placeholder_profile).into(holder.imageViewUserAvatar);
                    holder.textViewUserName.setText("شما");
                } else {
                    checkSystemMessage(holder.imageViewUserAvatar, holder.textViewUserName, holder.linearLayoutChatRow, holder.view1RowChat, holder.view2RowChat, holder.textViewMessage, holder.textViewSystemMessage, holder.cardViewChatRow, View.VISIBLE, View.GONE, getResources().getDrawable(R.drawable.normal_message));


                    // Any exception here, such as a null sender, gender or status, skips the rest
                    // of the name setup and requests a full refresh instead; if that refresh fails
                    // too, the error is only printed.
                    try {
                        GlideApp.with(getApplicationContext()).load(result.getSender().getImageLink()).placeholder(R.drawable.placeholder_profile).into(holder.imageViewUserAvatar);
                        // In CLASS conversations the name is a parent title chosen by gender plus
                        // name_chat with a fixed prefix removed. Otherwise it is a gender title
                        // plus the sender's last name. Any gender other than "M" gets the female
                        // title.
                        if (status.equals("CLASS")) {
                            if (result.getSender().getGender().equals("M"))
                                holder.textViewUserName.setText("پدر " + name_chat.replace("والدین ", ""));
                            else
                                holder.textViewUserName.setText(" مادر " + name_chat.replace("والدین ", ""));
                        } else {
                            if (result.getSender().getGender().equals("M"))
                                holder.textViewUserName.setText("آقای " + result.getSender().getLastName());
                            else
                                holder.textViewUserName.setText("خانم " + result.getSender().getLastName());
                        }
                    } catch (Exception e) {
                        try {
                            notifyDataSetChanged();
                        } catch (Exception c) {
                            c.printStackTrace();
                        }
                    }

                }
            }
        }

        /**
         * visible is applied to the avatar, name, row and message views, and systemVisible only
         * to the system text. Callers pass opposite values so exactly one layout shows.
         */
        private void checkSystemMessage(ImageView imageViewUserAvatar, TextView textViewUserName, LinearLayout linearLayoutChatRow, View view1RowChat, View view2RowChat, TextView textViewMessage, TextView textViewSystemMessage, CardView cardViewChatRow, int visible, int systemVisible, Drawable background) {
            imageViewUserAvatar.setVisibility(visible);
            textViewUserName.setVisibility(visible);
            linearLayoutChatRow.setVisibility(visible);
            view1RowChat.setVisibility(visible);
            view2RowChat.setVisibility(visible);
            textViewMessage.setVisibility(visible);
            textViewSystemMessage.setVisibility(systemVisible);
            textViewSystemMessage.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            cardViewChatRow.setBackground(background);
        }

        private String splitDate(String date) {
            // Keeps the first ten characters; for "YYYY-MM-DDThh:mm:ss" it returns "YYYY-MM-DD".
            return date.substring(0, 10);
        }

        private String splitDay(String date) {
            // Returns characters 8 and 9, which hold the day in a ten-character yyyy-MM-dd style
            // string.
            return date.substring(8, 10);
        }

        @Override
        public int getItemCount() {
            // Returns 0 while the list is empty or the results are missing, because get(0) or
            // size() then throws and the catch leaves the default.
            int result = 0;
            try {
                result = items.get(0).getResults().size();
            } catch (Exception e) {
                // Ignored.
            }
            return result;
        }

        /**
         * Looks up each row's views once per created holder, so binding only sets values.
         */
        class Holder extends RecyclerView.ViewHolder {
            ImageView imageViewUserAvatar;
            TextView textViewUserName;
            TextView textViewDateDay;
            TextView textViewDateMonthYear;
            LinedTextView textViewMessage;
            CardView cardViewChatRow;
            LinearLayout linearLayoutChatRow;
            View view1RowChat;
            View view2RowChat;
            TextView textViewSystemMessage;
            ImageView imageViewSeennChat;

            Holder(View itemView) {
                super(itemView);
                imageViewUserAvatar = itemView.findViewById(R.id.imageViewUserAvatar);
                textViewUserName = itemView.findViewById(R.id.textViewUserName);
                textViewDateDay = itemView.findViewById(R.id.textViewDateDay);
                textViewDateMonthYear = itemView.findViewById(R.id.textViewDateMonthYear);
                textViewMessage = itemView.findViewById(R.id.textViewMessage);
                cardViewChatRow = itemView.findViewById(R.id.cardViewChatRow);
                linearLayoutChatRow = itemView.findViewById(R.id.linearLayoutChatRow);
                view1RowChat = itemView.findViewById(R.id.view1RowChat);
                view2RowChat = itemView.findViewById(R.id.view2RowChat);
                textViewSystemMessage = itemView.findViewById(R.id.textViewSystemMessage);
                imageViewSeennChat = itemView.findViewById(R.id.imageViewSeennChat);

                // Each new holder loads the same asset font with Typeface.createFromAsset, once
                // for each of five views.
                textViewUserName.setTypeface(Typeface.createFromAsset(MyApplication.getContext().getAssets(), "fonts/IRANSansMobile.ttf"));
                textViewDateDay.setTypeface(Typeface.createFromAsset(MyApplication.getContext().getAssets(), "fonts/IRANSansMobile.ttf"));
                textViewDateMonthYear.setTypeface(Typeface.createFromAsset(MyApplication.getContext().getAssets(), "fonts/IRANSansMobile.ttf"));
                textViewMessage.setTypeface(Typeface.createFromAsset(MyApplication.getContext().getAssets(), "fonts/IRANSansMobile.ttf"));
                textViewSystemMessage.setTypeface(Typeface.createFromAsset(MyApplication.getContext().getAssets(), "fonts/IRANSansMobile.ttf"));
            }
        }
    }


}
