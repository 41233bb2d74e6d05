/*
 * Shows a grid of a class's badges so that one can be given to a group, with one extra cell at the
 * end that opens a list for making a new badge. newInstance packs the class id, group id and group
 * title into the arguments, onAttach reads them back and creates the ApiService, and onCreateView
 * inflates the layout, finds the views and asks for the badges. When getBadgesInfo answers, the
 * result list is stored in badgesModels and wrapped in a new BadgeAdapter. Tapping a badge sends
 * assginBadgesGroup for the stored group, plays a sound and closes the dialog; onResume asks for
 * the badges again and rebuilds the grid.
 */
package co.quaneren.hamkelasi.view.fragmentStudent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseDialog;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.BadgesModel;
import co.quaneren.hamkelasi.util.GlideApp;
import co.quaneren.hamkelasi.view.dialog.ListDialog;

import java.util.List;

public class BadgeToGroupDialog extends BaseDialog {
    private int classId;
    private TextView textViewGroupoNameBadgeToGroup;
    private RecyclerView recyclerViewBadgesToGroup;
    private ApiService apiService;
    /**
     * Set only inside the getBadgesInfo callback, just before the adapter that reads it for
     * getItemCount and badge clicks is created.
     */
    private List<BadgesModel.Results> badgesModels;
    private int groupId;
    private String groupTitle;
    private BadgeAdapter badgeAdapter;

    /**
     * Values go into the arguments Bundle, not into fields, so they are still there when Android
     * re-creates the fragment; onAttach reads them back with the same keys.
     */
    public static BadgeToGroupDialog newInstance(int classId, int groupId, String groupTitle) {

        Bundle args = new Bundle();
        args.putInt("classId", classId);
        args.putInt("groupId", groupId);
        args.putString("groupTitle", groupTitle);
        BadgeToGroupDialog fragment = new BadgeToGroupDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        apiService = new ApiService();
        // Needs a dialog built through newInstance, because getArguments() returns null when no
        // arguments were set and this line would throw.
        classId = getArguments().getInt("classId");
        groupId = getArguments().getInt("groupId");
        groupTitle = getArguments().getString("groupTitle");


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, so this call
        // comes before the layout is inflated.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_badge_to_group, container, false);
        initialView(view);
        // Has to run after initialView, because the callback and the title text use the views that
        // initialView finds.
        getBadges();
        return view;
    }

    private void initialView(View view) {
        textViewGroupoNameBadgeToGroup = view.findViewById(R.id.textViewGroupoNameBadgeToGroup);
        recyclerViewBadgesToGroup = view.findViewById(R.id.recyclerViewBadgesToGroup);
        setGridLayoutForRecyclerView(recyclerViewBadgesToGroup);
    }


    private void getBadges() {
        // Each response makes a new adapter rather than updating the old one, so the grid always
        // matches the latest list from the server.
        apiService.getBadgesInfo(classId, model -> {
            badgesModels = model.getResults();
            badgeAdapter = new BadgeAdapter(model.getResults());
            recyclerViewBadgesToGroup.setAdapter(badgeAdapter);
            badgeAdapter.notifyDataSetChanged();
        });
        // The title is set at once from the arguments and does not wait for the network reply.
        textViewGroupoNameBadgeToGroup.setText(groupTitle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the badges again each time the fragment resumes, so a badge added while the
        // dialog was hidden appears in the rebuilt grid.
        getBadges();
    }

    private class BadgeAdapter extends RecyclerView.Adapter<BadgeAdapter.BadgeHolder> {
        private List<BadgesModel.Results> results;

        private BadgeAdapter(List<BadgesModel.Results> results) {
            this.results = results;
        }

        @NonNull
        @Override
        public BadgeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BadgeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_badegs, parent, false));

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull BadgeHolder holder, int position) {

            // The extra last row opens the dialog for creating a new badge
            if (position == results.size()) {
                // With three badges, positions 0 to 2 show badges, and position 3, which equals
                // results.size(), gets this plus icon on a gray background.
                holder.imageViewBadege.setImageDrawable(getResources().getDrawable(R.drawable.plus));
                holder.imageViewBadege.setBackgroundColor(getResources().getColor(R.color.bg_gray));
                holder.textViewBadgeTitle.setText("نشان جدید");
                holder.imageViewBadege.setOnClickListener(v -> {
                    ListDialog dialog = ListDialog.newInstanceChooseBadge(classId);
                    // Request code 1 with this dialog as the target lets ListDialog reach back to
                    // it through getTargetFragment.
                    dialog.setTargetFragment(BadgeToGroupDialog.this, 1);
                    dialog.show(getFragmentManager(), "makeBadge");
                });


            } else {
                // Glide shows the local badge drawable until the remote image loads, and also if
                // it fails to load.
                GlideApp.with(getContext())
                        .load(results.get(position).getImage_link())
                        .placeholder(R.drawable.badge)
                        .into(holder.imageViewBadege);
                holder.textViewBadgeTitle.setText(results.get(position).getTitle());
                holder.imageViewBadege.setOnClickListener(v -> {
                    // The position captured when the row was bound picks the badge id from
                    // badgesModels, which comes from the same response as the adapter's list.
                    apiService.assginBadgesGroup(groupId, badgesModels.get(position).getId());
                    playFromAsset("sounds/ding.wav");
                    dismiss();
                });


            }

        }

        @Override
        public int getItemCount() {
            // One more than the badge count for the add cell; an empty badge list still shows one
            // cell, the add button.
            return badgesModels.size() + 1;
        }

        class BadgeHolder extends RecyclerView.ViewHolder {
            ImageView imageViewBadege;
            TextView textViewBadgeTitle;
            TextView textViewBadges;


            BadgeHolder(View itemView) {
                super(itemView);
                imageViewBadege = itemView.findViewById(R.id.im_badges);
                textViewBadgeTitle = itemView.findViewById(R.id.tv_title);
                textViewBadges = itemView.findViewById(R.id.tv_badge);


            }


        }
    }
}
