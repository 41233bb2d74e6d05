/*
 * Shows one group's name and members, and opens the other actions on it. Arguments are read once
 * in onAttach, and each onResume fetches the group again and swaps in a fresh adapter, so calling
 * onResume is how this dialog reloads. The edit dialog calls it that way after a save. The toolbar
 * menu deletes the group or opens the edit dialog, and the done button opens the badge dialog.
 * Both child dialogs get this dialog as their target, and closing this dialog calls its own
 * target's onResume.
 */
package co.quaneren.hamkelasi.view.fragmentStudent;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.model.GroupModel;
import co.quaneren.hamkelasi.util.GlideApp;

import java.util.List;

public class GroupProfileDialog extends DialogFragment {

    private Context mContext;
    private int groupId;
    private ClassModel classModel;
    private ApiService apiService;
    private RecyclerView recyclerViewGroupMember;
    private TextView textViewGroupName;
    /**
     * Replaced on every fetch with the latest server list.
     */
    private List<GroupModel.Member> members;
    private GroupMemberAdapter groupMemberAdapter;

    public static GroupProfileDialog newInstance(int groupId, ClassModel classModel) {
        Bundle args = new Bundle();
        args.putInt("groupId", groupId);
        args.putParcelable("classModel", classModel);
        GroupProfileDialog fragment = new GroupProfileDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Whoever shows this dialog must set a target fragment, because that fragment's onResume runs
     * on every dismissal, including the one after a delete.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        getTargetFragment().onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The arguments are read here, before onResume runs its first fetch, so groupId and
        // classModel are already set when the request is made.
        groupId = getArguments().getInt("groupId");
        classModel = getArguments().getParcelable("classModel");
        apiService = new ApiService();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs when the dialog first appears and each time a child dialog calls it, so edits show
        // up without reopening the dialog.
        getGroup();
    }

    private void getGroup() {
        apiService.getGroup(groupId, groupModel -> {
            members = groupModel.getMembers();
            // This on-screen title is later read back as the group name for the edit and badge
            // dialogs. Until the first fetch returns, they get whatever text the view holds.
            textViewGroupName.setText(groupModel.getTitle());
            // A new layout manager and a new adapter are set on every fetch, instead of updating
            // the old adapter.
            recyclerViewGroupMember.setLayoutManager(new LinearLayoutManager(getContext()));
            groupMemberAdapter = new GroupMemberAdapter(members);
            recyclerViewGroupMember.setAdapter(groupMemberAdapter);
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View rootView = inflater.inflate(R.layout.dialog_group_profile, container, false);
        Toolbar toolbarGroupProfileDialog = rootView.findViewById(R.id.toolbarGroupProfileDialog);
        Button buttonDoneViewGroupMember = rootView.findViewById(R.id.buttonDoneViewGroupMember);
        textViewGroupName = rootView.findViewById(R.id.textViewGroupName);
        recyclerViewGroupMember = rootView.findViewById(R.id.recyclerViewGroupMember);

        toolbarGroupProfileDialog.inflateMenu(R.menu.menu_edit_group);
        toolbarGroupProfileDialog.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.deleteGroupMenuItem) {
                deleteGroup();
            } else if (item.getItemId() == R.id.editGroupMenuItem) {
                showEditGroupDialog();
            }
            // Returns true for any item, so every menu click counts as handled.
            return true;
        });

        buttonDoneViewGroupMember.setOnClickListener(view -> doneViewingGroup());

        return rootView;
    }

    private void doneViewingGroup() {
        // The group name comes from the displayed title, not from a stored model.
        BadgeToGroupDialog badgeToGroupDialog = BadgeToGroupDialog.newInstance(classModel.getId(), groupId, textViewGroupName.getText().toString());
        badgeToGroupDialog.setTargetFragment(this, 1);
        badgeToGroupDialog.show(getFragmentManager(), "GroupProfileDialog");
    }

    /**
     * The dialog closes once the server has deleted the group, and onDismiss then refreshes the
     * target. A failed delete leaves it open.
     */
    private void deleteGroup() {
        apiService.deleteGroup(groupId, this::dismiss);
    }

    private void showEditGroupDialog() {
        EditGroupMemberDialog editGroupMemberDialog = EditGroupMemberDialog.newInstance(groupId, textViewGroupName.getText().toString(), classModel);
        // After a save, EditGroupMemberDialog calls this target's onResume, which refetches the
        // group and redraws the list.
        editGroupMemberDialog.setTargetFragment(this, 1);
        editGroupMemberDialog.show(getFragmentManager(), "GroupProfileDialog");
    }

    private class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.GroupMemberHolder> {

        private List<GroupModel.Member> members;

        private GroupMemberAdapter(List<GroupModel.Member> members) {
            this.members = members;
        }

        @NonNull
        @Override
        public GroupMemberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return new GroupMemberHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_group_member, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GroupMemberHolder holder, int position) {

            // Only the first name is shown, and the badge drawable is displayed while the image
            // loads.
            holder.textViewGroupMember.setText(members.get(position).getFirst_name());
            GlideApp.with(mContext)
                    .load(members.get(position).getImage_link())
                    .placeholder(R.drawable.badge)
                    .into(holder.imageViewGroupMember);

        }

        @Override
        public int getItemCount() {
            return members.size();
        }

        class GroupMemberHolder extends RecyclerView.ViewHolder {

            TextView textViewGroupMember;
            ImageView imageViewGroupMember;

            GroupMemberHolder(View view) {
                super(view);
                imageViewGroupMember = view.findViewById(R.id.imageViewGroupMember);
                textViewGroupMember = view.findViewById(R.id.textViewGroupMember);
            }
        }
    }

}
