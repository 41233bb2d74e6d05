/*
 * Lists one class's chat conversations and opens ChatActivity for a tapped row. onAttach reads the
 * status and class id stored by newInstance, and onCreateView binds the views, wires ChatAdapter
 * to the shared conversationList and calls init. init loads from the teacher endpoint when status
 * is "CLASS" and from the parent endpoint otherwise. Each reply replaces the list's single
 * Conversation, refreshes the adapter and shows or hides the empty-state text. onResume queues
 * another init through handler, and the group-message button opens GroupChatDialog with this
 * fragment as its target.
 */
package co.quaneren.hamkelasi.view.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseFragment;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.model.Student;
import co.quaneren.hamkelasi.util.GlideApp;
import co.quaneren.hamkelasi.util.PersianUtil;
import co.quaneren.hamkelasi.util.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.rv_chat)
    RecyclerView recyclerViewChats;
    ApiService service;
    @BindView(R.id.tv_nothing_conversion)
    TextView tvNothingConversion;
    private FloatingActionButton fabGroupChat;
    private String status;
    private int classId;
    /**
     * Only init writes it, and it clears before adding, so after any reply it holds exactly one
     * Conversation, which ChatAdapter reads at index 0.
     */
    private List<Conversation> conversationList;
    private Context context;
    private ChatAdapter adapter;
    private Handler handler = new Handler();

    /**
     * The keys "Status_Open" and "ClassId" must match those read in onAttach and init. A fragment
     * created without this method has null arguments, and onAttach would throw.
     */
    public static ChatFragment newInstance(String status, int classId) {
        ChatFragment fragment = new ChatFragment();
        Bundle blundle = new Bundle();
        blundle.putString("Status_Open", status);
        blundle.putInt("ClassId", classId);
        fragment.setArguments(blundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        service = new ApiService();
        conversationList = new ArrayList<>();
        classId = getArguments().getInt("ClassId");
        status = getArguments().getString("Status_Open");

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View rootView;
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        fabGroupChat = rootView.findViewById(R.id.fabGroupChat);
        // Must run before recyclerViewChats is used below, because ButterKnife fills it here;
        // fabGroupChat is looked up by hand instead.
        unbinder = ButterKnife.bind(this, rootView);
        adapter = new ChatAdapter(conversationList, context);
        recyclerViewChats.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewChats.setHasFixedSize(true);
        recyclerViewChats.setAdapter(adapter);
        fabGroupChat.setOnClickListener(v -> {

            GroupChatDialog groupChatDialog = GroupChatDialog.newInstance(classId);
            // With this fragment as target, GroupChatDialog calls its onResume after a send, which
            // queues a reload of the list.
            groupChatDialog.setTargetFragment(ChatFragment.this, 1);
            groupChatDialog.show(getFragmentManager(), "chatFragment");
        });

        init();

        return rootView;
    }

    @SuppressLint("RestrictedApi")
    private void init() {
        // Read again from the arguments, so it equals the status field set in onAttach; a null
        // value would make the String switch throw NullPointerException.
        String status = getArguments().getString("Status_Open");
        switch (status) {
            case "CLASS":

                service.getConversationsTeacher(classId,
                        conversation -> {
                            // A response that lands after onDestroyView has no views to fill.
                            if (getView() == null) return;
                            // Clearing first keeps a single Conversation in the list, since
                            // ChatAdapter reads only index 0; two replies in a row leave just the
                            // second.
                            if (conversationList.size() != 0) {
                                conversationList.clear();
                            }
                            conversationList.add(conversation);
                            adapter.notifyDataSetChanged();
                            // Visibility follows the server's count, not the size of results:
                            // count 0 shows the empty text, and any other count hides it.
                            if (conversation.getCount() == 0) {
                                tvNothingConversion.setVisibility(View.VISIBLE);
                            } else
                                tvNothingConversion.setVisibility(View.GONE);
                        });
                break;
            default:

                // Any status other than "CLASS" hides the group-message button and loads from the
                // parent endpoint; the callback below mirrors the CLASS one.
                fabGroupChat.setVisibility(View.GONE);
                service.getConversationsParent(classId,
                        conversation -> {
                            if (getView() == null) return;
                            if (conversationList.size() != 0) {
                                conversationList.clear();
                            }
                            conversationList.add(conversation);
                            adapter.notifyDataSetChanged();
                            if (conversation.getCount() == 0) {
                                tvNothingConversion.setVisibility(View.VISIBLE);
                            } else
                                tvNothingConversion.setVisibility(View.GONE);

                        });
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        // Sets both bound fields to null. A binding can be cleared only once, so each
        // onDestroyView needs a fresh bind from onCreateView first.
        unbinder.unbind();
    }

    /**
     * This also runs when GroupChatDialog calls it directly after sending. Each call schedules
     * another init() 1000 ms later; onDestroyView cancels those not yet run.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reload the conversations shortly after the screen becomes visible again
        handler.postDelayed(this::init, 1000);
    }

    /**
     * Rows come from the results of the first Conversation. The row count is results.size(), not
     * the server's count field, which may cover more than one page.
     */
    public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Holder> {

        /**
         * This is the fragment's conversationList itself, not a copy, so init's changes reach the
         * rows once notifyDataSetChanged runs.
         */
        private List<Conversation> conversations;
        private Context context;
        private String name;

        ChatAdapter(List<Conversation> conversations, Context context) {
            this.conversations = conversations;
            this.context = context;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return new Holder(LayoutInflater.from(context).inflate(R.layout.row_chat, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {

            // position indexes results directly, within results.size().
            Student student = conversations.get(0).getResults().get(position).getStudent();
            ClassModel klass = conversations.get(0).getResults().get(position).getClassModel();

            // Reads the fragment's status field: "CLASS" rows show the student's photo and name,
            // and other rows show the class image and a class title.
            if (status.equals("CLASS")) {
                GlideApp.with(context).load(student.getImage_link()).placeholder(R.drawable.placeholder_profile).into(holder.ivAvatar);
                holder.tvName.setText("والدین " + student.getFirst_name() + " " + student.getLast_name());
            } else {
                GlideApp.with(context).load(conversations.get(0).getResults().get(position).getClassModel().getImage_link()).placeholder(R.drawable.placeholder_profile).into(holder.ivAvatar);
                // Traced: school "A", grade "SE", title "T" gives "A (T)". School "A" with another
                // grade gives "A (" plus getGradeInfo of that grade plus ")". No school and a
                // grade other than "SE" gives "T (...)". No school and "SE" gives just "T".
                if (klass.getSchool_name() != null)
                    if (klass.getGrade().equals("SE"))
                        name = klass.getSchool_name() + " (" + klass.getTitle() + ")";
                    else
                        name = klass.getSchool_name() + " (" + getGradeInfo(klass.getGrade()) + ")";
                else if (!klass.getGrade().equals("SE"))
                    name = klass.getTitle() + " (" + getGradeInfo(klass.getGrade()) + ")";
                else
                    name = klass.getTitle();
                holder.tvName.setText("کلاس " + name);
            }
            Utils utils = new Utils();

            String timeInString = utils.ParserDate(conversations.get(0).getResults().get(position).getLastMessageTime());
            holder.tvDate.setText(PersianUtil.getNumberPersian(timeInString));
            holder.tvText.setText(conversations.get(0).getResults().get(position).getLastMessage().getText());

            // Both branches set visibility because a recycled holder keeps the previous row's
            // badge. A count of 3 shows the badge with that number, and 0 hides it.
            if (conversations.get(0).getResults().get(position).getUnreadCount() != 0) {
                holder.tvUnReadCount.setVisibility(View.VISIBLE);
                holder.tvUnReadCount.setText(PersianUtil.getNumberPersian(conversations.get(0).getResults().get(position).getUnreadCount()));
            } else holder.tvUnReadCount.setVisibility(View.GONE);

            // The listener captures this bind's position. It sends the conversation id as a String
            // by appending "", and passes the title already set on tvName along with the current
            // status.
            holder.itemView.setOnClickListener(v -> {
                context.startActivity(new Intent(context, ChatActivity.class)
                        .putExtra("conversation_id", conversations.get(0).getResults().get(position).getId() + "")
                        .putExtra("Name_Chat", holder.tvName.getText().toString())
                .putExtra("status",status));

            });


        }


        @Override
        public int getItemCount() {
            // Before the first reply conversationList is empty and get(0) throws, and a null
            // results list throws too; the catch turns both into zero rows.
            int result = 0;
            try {
                result = conversations.get(0).getResults().size();
            } catch (Exception ignore) {
            }
            return result;
        }

        class Holder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_avatar)
            RoundedImageView ivAvatar;
            @BindView(R.id.tv_date)
            TextView tvDate;
            @BindView(R.id.tv_text)
            TextView tvText;
            @BindView(R.id.tv_title)
            TextView tvName;
            @BindView(R.id.tv_unReadCount)
            TextView tvUnReadCount;

            Holder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

}
