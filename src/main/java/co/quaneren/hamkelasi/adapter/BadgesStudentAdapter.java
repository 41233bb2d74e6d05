/*
 * Shows the badges a student has earned by pairing two lists by position: badgesModel supplies
 * each row's image and title, and listBadgesStudentModels supplies its assignment date. The lists
 * are not matched by id, so the caller must pass them in the same order. badgesModel must be at
 * least as long as the student list, whose size sets the row count.
 */
package co.quaneren.hamkelasi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import co.quaneren.hamkelasi.util.PersianUtil;
import co.quaneren.hamkelasi.util.Utils;
import co.quaneren.hamkelasi.view.fragmentStudent.ListBadgesStudentModel;

import java.util.List;

@SuppressLint("SetTextI18n")
public class BadgesStudentAdapter extends RecyclerView.Adapter<BadgesStudentAdapter.Holder> {
    private Context context;
    private List<BadgesModel.Results> badgesModel;
    private List<ListBadgesStudentModel> listBadgesStudentModels;


    public BadgesStudentAdapter(List<BadgesModel.Results> badgesModel, Context context, List<ListBadgesStudentModel> listBadgesStudentModels) {

        this.badgesModel = badgesModel;
        this.context = context;
        this.listBadgesStudentModels = listBadgesStudentModels;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_badegs, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The assignment date goes through Utils.ParserDate, is wrapped in parentheses, then
        // passed as a whole to PersianUtil.getNumberPersian; for example, a parsed date D is shown
        // as the converted form of "(D)".
        String date = new Utils().ParserDate(listBadgesStudentModels.get(position).getAssign_date());
        holder.tvDate.setText(PersianUtil.getNumberPersian("(" + date + ")"));
        GlideApp.with(context)
                .load(badgesModel.get(position).getImage_link())
                .placeholder(R.drawable.badge)
                .into(holder.imBadges);
        holder.tvName.setText(badgesModel.get(position).getTitle());

        // These logs read back the text just set on the two views and change nothing on screen.
        Log.i("TAGAAAAA", holder.tvDate.getText().toString());
        Log.i("TAGAAAAA", holder.tvName.getText().toString());
    }

    @Override
    public int getItemCount() {
        if (listBadgesStudentModels != null) {
            return listBadgesStudentModels.size();
        } else {
            // With no student list there are no rows, so onBindViewHolder is never asked for one
            // and needs no null check.
            return 0;
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.im_badges)
        ImageView imBadges;
        @BindView(R.id.tv_title)
        TextView tvName;
        @BindView(R.id.tv_date)
        TextView tvDate;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
