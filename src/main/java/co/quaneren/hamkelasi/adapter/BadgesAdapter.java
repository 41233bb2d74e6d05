/*
 * Shows badges in one of three modes, chosen by which constructor list is non-null: a student's
 * earned badges, the first group's badges, or the whole badgesModel catalogue. Both lists are set
 * only in the constructor, so one adapter never changes mode. getItemCount and onBindViewHolder
 * test the lists in the same order, so row counts and lookups agree. In the two list modes each
 * row holds only a badge id, which is resolved against badgesModel to get the image and title.
 * Only catalogue rows are clickable, and they report the badge id through ImageUid.
 */
package co.quaneren.hamkelasi.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.model.BadgesModel;
import co.quaneren.hamkelasi.util.GlideApp;
import co.quaneren.hamkelasi.view.fragmentStudent.ListBadgesGroupModel;
import co.quaneren.hamkelasi.view.fragmentStudent.ListBadgesStudentModel;

import java.util.List;

public class BadgesAdapter extends RecyclerView.Adapter<BadgesAdapter.Holder> {
    private Context context;
    /**
     * The catalogue that every mode reads. The list modes look up titles and images here, so it
     * must be non-null in all three modes.
     */
    private BadgesModel badgesModel;
    private List<ListBadgesStudentModel> listBadgesStudentModels;
    private List<ListBadgesGroupModel> listBadgesGroupModels;
private  ImageUid uid;

    public BadgesAdapter(BadgesModel badgesModel, List<ListBadgesStudentModel> listBadgesStudentModels, List<ListBadgesGroupModel> listBadgesGroupModels, Context context, ImageUid uid) {

        this.badgesModel = badgesModel;
        this.context = context;
        this.uid = uid;
        this.listBadgesStudentModels = listBadgesStudentModels;
        this.listBadgesGroupModels = listBadgesGroupModels;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_badegs, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        if (listBadgesStudentModels != null) {
            ListBadgesStudentModel item_st = listBadgesStudentModels.get(position);
            // Linear scan of the first count results for the id stored on this row. For example,
            // if the row's badge is 7 and the results hold ids 3, 7 and 9, the second result
            // supplies the image and title.
            for (int j = 0; j < badgesModel.count; j++) {
                BadgesModel.Results item = badgesModel.getResults().get(j);
                if (item.getId()==item_st.getBadge()){
                    GlideApp.with(context)
                            .load(item.getImage_link())
                            .placeholder(R.drawable.badge)
                            .into(holder.imBadges);
                    holder.tvName.setText(item.getTitle());

                }
            }
        }
        else if (listBadgesGroupModels != null) {
            // Only the first group entry is used. Its results list is indexed by row position,
            // which matches the count that getItemCount takes from the same entry.
            List<ListBadgesGroupModel.Results> item_gr = listBadgesGroupModels.get(0).getResults();
            for (int j = 0; j < badgesModel.count; j++) {
                BadgesModel.Results item = badgesModel.getResults().get(j);
                if (item.getId()==item_gr.get(position).getBadge())
                {
                    GlideApp.with(context)
                            .load(item.getImage_link())
                            .placeholder(R.drawable.badge)
                            .into(holder.imBadges);
                    holder.tvName.setText(item.getTitle());
                }
            }

        }
        else {
            BadgesModel.Results item = badgesModel.getResults().get(position);
            GlideApp.with(context)
                    .load(item.getImage_link())
                    .placeholder(R.drawable.badge)
                    .into(holder.imBadges);
            holder.tvName.setText(item.getTitle());

            // Only this mode sets a click listener; rows in the list modes have no click action.
            holder.itemView.setOnClickListener(view -> uid.onGetUid(item.getId()));
        }

    }

    @Override
    public int getItemCount() {
        if (listBadgesStudentModels != null) {
            return listBadgesStudentModels.size();
        } else if (listBadgesGroupModels != null) {
            // The row count comes from the group entry's count value, not from the size of its
            // results list, so count must not exceed that size or binding reads past the end.
            return listBadgesGroupModels.get(0).getCount();
        } else {
            return badgesModel.getCount();
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.im_badges)
        ImageView imBadges;
        @BindView(R.id.tv_title)
        TextView tvName;
        @BindView(R.id.tv_badge)
        TextView tvBadge;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ImageUid {
        void onGetUid(int id);
    }

}
