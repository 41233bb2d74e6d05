/*
 * Lets the user write one message and send it to a chosen set of a class's conversations, picked
 * by student id, then refreshes the screen that opened it. onAttach reads the class id and creates
 * the lists. onCreateView builds the view and calls getParentList, whose reply creates
 * ParentAdapter and fills ids with every student id in row order. Row checkboxes add or remove
 * single ids in parentIds, and the send-to-all checkbox replaces parentIds as a whole. The send
 * button passes parentIds as an int array to sendGroupMessage; its callback runs the target
 * fragment's onResume and dismisses the dialog.
 */
package co.quaneren.hamkelasi.view.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.Student;
import co.quaneren.hamkelasi.util.GlideApp;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupChatDialog extends DialogFragment {

    private RecyclerView recyclerViewGroupChatParentList;
    private List<Conversation> ListConversations;
    private ParentAdapter parentAdapter;
    /**
     * The ids the send button reads. Row clicks and the send-to-all checkbox both edit this one
     * list in place.
     */
    private List<Integer> parentIds;
    private int classId;
    /**
     * Every student id from the reply, in row order; this is what gets copied into parentIds for
     * send to all.
     */
    private List<Integer> ids;
    private boolean isSendToAll = false;
    private ApiService apiService;
    private EditText editTextGroupMessageMessageText;

    public static GroupChatDialog newInstance(int classId) {

        Bundle arg = new Bundle();
        arg.putInt("classId", classId);
        GroupChatDialog fragment = new GroupChatDialog();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        apiService = new ApiService();
        classId = getArguments().getInt("classId");
        ListConversations = new ArrayList<>();
        parentIds = new ArrayList<>();
        ids = new ArrayList<>();


    }

    public GroupChatDialog() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both window calls come before inflation and return. A window feature must be requested
        // before the dialog's content is set, which DialogFragment does after onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View root = inflater.inflate(R.layout.dialog_group_chat, container, false);
        final Button button = root.findViewById(R.id.buttonSendGroupMessage);
        editTextGroupMessageMessageText = root.findViewById(R.id.editTextGroupMessageMessageText);
        final CheckBox checkBox = root.findViewById(R.id.checkBoxSendToAll);

        recyclerViewGroupChatParentList = root.findViewById(R.id.recyclerViewGroupChatParentList);
        recyclerViewGroupChatParentList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created only when the response arrives. Until then parentAdapter is null,
        // and the checkbox listener's catch blocks receive the resulting exception; a "send to
        // all" ticked by then takes the ids when they arrive.
        getParentList();
        button.setOnClickListener(v -> {
            // Unboxes the selection into the int[] that sendGroupMessage takes. For example,
            // parentIds [12, 7] becomes {12, 7}, and an empty selection sends an empty array.
            int[] listIds = new int[parentIds.size()];
            Integer[] array = parentIds.toArray(new Integer[parentIds.size()]);
            for (int i = 0; i < array.length; i++) {
                listIds[i] = array[i];
            }
            apiService.sendGroupMessage(classId,
                    editTextGroupMessageMessageText.getText().toString(),
                    listIds,
                    () -> {
                        // When the dialog is opened from ChatFragment's button, this is that
                        // fragment, and its onResume queues a list reload. dismiss runs in the
                        // same callback, so the dialog stays open until sendGroupMessage calls
                        // back.
                        getTargetFragment().onResume();

                        dismiss();
                    });

        });

        // Each change flips isSendToAll. Checking sets parentIds to every id, unchecking empties
        // it, and rebinding the rows then ticks or clears every checkbox.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isSendToAll) {

                try {
                    isSendToAll = true;
                    parentIds.clear();
                    // Rows rebind on a later layout pass, after addAll below has run, so they bind
                    // as checked.
                    parentAdapter.notifyDataSetChanged();
                    parentIds.addAll(ids);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    isSendToAll = false;
                    parentIds.clear();
                    parentAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return root;
    }

    @SuppressLint("CheckResult")
    public void getParentList() {
        // Loads from the same teacher conversations call that ChatFragment uses for "CLASS".
        apiService.getConversationsTeacher(classId,
                conversation -> {
                    ListConversations.add(conversation);
                    // The adapter shares ListConversations, so it reads this reply at index 0.
                    // Setting it here replaces the null parentAdapter that the checkbox listener
                    // may have hit.
                    parentAdapter = new ParentAdapter(ListConversations);
                    recyclerViewGroupChatParentList.setAdapter(parentAdapter);
                    // ids gets one student id per row of results.
                    for (int i = 0; i < conversation.getResults().size(); i++) {
                        // With ids empty, inserting at i appends in order: students 4 and 9 in
                        // results give ids [4, 9].
                        ids.add(i, conversation.getResults().get(i).getStudent().getId());
                    }
                    if (isSendToAll) parentIds.addAll(ids);
                });
    }

    public class ParentAdapter extends RecyclerView.Adapter<ParentAdapter.ParentHolder> {

        private List<Conversation> listConversations;
        private List<Integer> parentsIds;

        private ParentAdapter(List<Conversation> listConversations) {
            this.listConversations = listConversations;
            parentsIds = new ArrayList<>();
        }

        @NonNull
        @Override

        public ParentHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
            return new ParentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_parent, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull final ParentHolder holder, final int position) {

            Student student = listConversations.get(0).getResults().get(position).getStudent();
            String parentTitle = "والدین " + student.getFirst_name() + " " + student.getLast_name();
            // Example of the cut below: a 25-character title keeps its first 18 characters and
            // gains "...", 21 characters in all.
            String finalTitleParen = parentTitle;
            // Shorten long names to fit the row
            if (parentTitle.length() > 18)
                finalTitleParen = parentTitle.substring(0, 18) + "...";
            holder.textViewRowParentParentNameRow.setText(finalTitleParen);


            // Every bind sets the checkbox from parentIds, so a rebound row shows whether its id
            // is selected.
            if (parentIds.contains(student.getId())) {
                holder.checkBoxIsSendToParent.setChecked(true);
            } else {
                holder.checkBoxIsSendToParent.setChecked(false);
            }
            GlideApp.with(getContext()).load(student.getImage_link()).placeholder(R.drawable.placeholder_profile).into(holder.imageViewParentAvatarRow);
            // The tag carries this row's boxed student id to the click listener. Rebinding resets
            // it, so a recycled holder reports its current row's id.
            holder.checkBoxIsSendToParent.setTag(student.getId());

            parentsIds.add(ListConversations.get(0).getResults().get(position).getStudent().getId());


            // This is a click listener, not a checked-change listener, so the setChecked calls
            // above during binding never add or remove ids.
            holder.checkBoxIsSendToParent.setOnClickListener(v -> {

                if (holder.checkBoxIsSendToParent.isChecked()) {
                    parentIds.add((Integer) holder.checkBoxIsSendToParent.getTag());
                } else {
                    // The tag is an Integer object, so this calls remove(Object) and drops that
                    // value, not an index. With parentIds [3, 10] and tag 10, it leaves [3].
                    parentIds.remove(holder.checkBoxIsSendToParent.getTag());
                }
            });

        }

        /**
         * Zero rows until a response arrives, since get(0) on the empty list throws and the catch
         * returns 0. Then one row per entry of results.
         */
        @Override
        public int getItemCount() {
            int result = 0;
            try {
                result = listConversations.get(0).getResults().size();
            } catch (Exception ignore) {
            }
            return result;
        }

        /**
         * Finds its three views by id once per holder. If row_parent lacks any of these ids, that
         * field stays null.
         */
        class ParentHolder extends RecyclerView.ViewHolder {
            TextView textViewRowParentParentNameRow;
            CheckBox checkBoxIsSendToParent;
            RoundedImageView imageViewParentAvatarRow;

            ParentHolder(View itemView) {
                super(itemView);
                checkBoxIsSendToParent = itemView.findViewById(R.id.checkBoxIsSendMessageRow);
                textViewRowParentParentNameRow = itemView.findViewById(R.id.textViewRowParentParentNameRow);
                imageViewParentAvatarRow = itemView.findViewById(R.id.imageViewParentAvatarRow);
            }
        }
    }
}
