/*
 * Lets the user rename a group and choose which class students belong to it. The view first loads
 * the class roster, then the group, and only then builds the checklist adapter, whose constructor
 * fills the shared memberIds list with the group's current member ids. Checkbox changes add ids to
 * that list or remove them, and the save button sends the typed name and the listed ids to the
 * server. On success it shows a message, makes the target fragment reload by calling its onResume,
 * and closes.
 */
package co.quaneren.hamkelasi.view.fragmentStudent;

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
import android.widget.ImageView;
import android.widget.TextView;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.model.GroupModel;
import co.quaneren.hamkelasi.model.Student;
import co.quaneren.hamkelasi.util.GlideApp;
import co.quaneren.hamkelasi.util.MSG_Dialog;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class EditGroupMemberDialog extends DialogFragment {

    private Context mContext;
    /**
     * Ids to save as members. It is null until the adapter exists, and after that both the
     * checkbox listeners and the save button use it. Ids of current members who are not in the
     * class roster stay in this list, because no row exists to uncheck them.
     */
    private List<Integer> memberIds;

    /**
     * Stores the three values under the keys that onCreateView reads back. The class model must
     * not be null, because onCreateView unwraps it to get the class id.
     */
    public static EditGroupMemberDialog newInstance(int groupId, String groupTitle, ClassModel classModel) {
        Bundle args = new Bundle();
        args.putInt("groupId", groupId);
        args.putString("groupTitle", groupTitle);
        args.putParcelable("classModel", classModel);
        EditGroupMemberDialog fragment = new EditGroupMemberDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        mContext = context;

        super.onAttach(context);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The no-title feature is requested here, before the dialog receives its content, which
        // Window.requestFeature requires.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View rootView = inflater.inflate(R.layout.dialog_edit_group_member, container, false);
        RecyclerView recyclerViewGroupMemberEdit = rootView.findViewById(R.id.recyclerViewGroupMemberEdit);
        Button buttonEditGroupMember = rootView.findViewById(R.id.buttonEditGroupMember);
        EditText editTextEditGroupName = rootView.findViewById(R.id.editTextEditGroupName);
        editTextEditGroupName.setText(getArguments().getString("groupTitle"));

        ApiService apiService = new ApiService();
        // The group is fetched only inside the roster callback, so both lists are available when
        // the adapter is built. Rows come from the roster, and the group's members only decide
        // which boxes start checked.
        apiService.teacherClass(((ClassModel) getArguments().getParcelable("classModel")).getId(), classModel -> {
            List<Student> students = classModel.getStudents();
            apiService.getGroup(getArguments().getInt("groupId"), groupModel -> {
                List<GroupModel.Member> members = groupModel.getMembers();
                recyclerViewGroupMemberEdit.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerViewGroupMemberEdit.setHasFixedSize(true);
                recyclerViewGroupMemberEdit.setAdapter(new EditGroupMemberAdapter(students, members));
            });
        });

        // memberIds is created by the adapter constructor, so a tap before the roster and the
        // group have both come (or after either failed) does nothing. It is unboxed into an int[]
        // because editGroup takes primitive ids.
        buttonEditGroupMember.setOnClickListener(view -> {
            if (memberIds == null) {
                return;
            }
            // The boxed list is copied into primitives in insertion order. Example: memberIds [4,
            // 9] becomes ids {4, 9}.
            int[] ids = new int[memberIds.size()];
            Integer[] temp = memberIds.toArray(new Integer[memberIds.size()]);
            for (int i = 0; i < temp.length; i++) {
                ids[i] = temp[i];
            }

            // The full current id list is sent with the name, not only the changes made in this
            // dialog.
            apiService.editGroup(getArguments().getInt("groupId"), editTextEditGroupName.getText().toString(), ids,
                    () -> {
                        // The button is disabled on success, so a further tap cannot send the same
                        // edit again while the dialog closes.
                        buttonEditGroupMember.setEnabled(false);
                        new MSG_Dialog(MSG_Dialog.Status.I, ActivityUtils.getTopActivity(), "بروز رسانی با موفقیت انجام شد.");
                        // Calls the opener's onResume directly. GroupProfileDialog, which opens
                        // this dialog as its target, refetches the group there. A target fragment
                        // must have been set before this dialog was shown.
                        getTargetFragment().onResume();
                        dismiss();
                    });
        });

        return rootView;
    }

    /**
     * One row per class student. Each checkbox tag carries that student's id, and memberIds holds
     * the ids that are checked, whether or not their rows have been shown.
     */
    public class EditGroupMemberAdapter extends RecyclerView.Adapter<EditGroupMemberAdapter.GroupMemberHolder> {

        private List<Student> students;
        private List<GroupModel.Member> members;

        EditGroupMemberAdapter(List<Student> students, List<GroupModel.Member> members) {
            this.students = students;
            this.members = members;
            // Building a new adapter resets memberIds to the group's current members.
            memberIds = new ArrayList<>();
            for (GroupModel.Member member : members) {
                memberIds.add(member.getId());
            }
        }

        @NonNull
        @Override
        public GroupMemberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return new GroupMemberHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_edit_group_member, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GroupMemberHolder holder, @SuppressLint("RecyclerView") int position) {

            holder.textViewGroupMemberEdit.setText(students.get(position).getFirst_name() + " " + students.get(position).getLast_name());
            // The tag is read back as an Integer both when adding to memberIds and when removing
            // from it. The previous row's listener is dropped first, so showing this row's state
            // on a recycled holder changes nothing in memberIds.
            holder.checkBoxIsInTheGroupEdit.setOnCheckedChangeListener(null);
            holder.checkBoxIsInTheGroupEdit.setTag(students.get(position).getId());
            // The checked state is read from memberIds, not kept in the view, so a row scrolled
            // away and back shows the latest toggles.
            holder.checkBoxIsInTheGroupEdit.setChecked(memberIds.contains(students.get(position).getId()));
            GlideApp.with(mContext)
                    .load(students.get(position).getImage_link())
                    .placeholder(R.drawable.placeholder_profile)
                    .into(holder.imageViewGroupMemberEdit);

            holder.checkBoxIsInTheGroupEdit.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    // Bind sets each box from memberIds with the listener off, so a box only turns
                    // checked here when its id is absent, and the add keeps one copy per id.
                    memberIds.add((Integer) buttonView.getTag());

                } else {
                    // getTag() returns Object, so this calls List.remove(Object) and drops the id
                    // by value. Passing an int would pick remove(int) and remove by position
                    // instead.
                    memberIds.remove(buttonView.getTag());
                }
            });
        }

        @Override
        public int getItemCount() {
            return students.size();
        }

        class GroupMemberHolder extends RecyclerView.ViewHolder {

            private TextView textViewGroupMemberEdit;
            private CheckBox checkBoxIsInTheGroupEdit;
            private ImageView imageViewGroupMemberEdit;

            GroupMemberHolder(View itemView) {
                super(itemView);
                textViewGroupMemberEdit = itemView.findViewById(R.id.textViewGroupMemberEdit);
                imageViewGroupMemberEdit = itemView.findViewById(R.id.imageViewGroupMemberEdit);
                checkBoxIsInTheGroupEdit = itemView.findViewById(R.id.checkBoxIsInTheGroupEdit);
            }
        }
    }

}
