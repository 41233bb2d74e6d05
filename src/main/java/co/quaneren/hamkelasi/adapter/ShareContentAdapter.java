/*
 * Shows a list of classes as tickable rows and reports each tap to a SelectShareContent listener
 * with the tapped class's id. Each row is inflated from row_sharecontent and filled from the
 * ClassModel at its position. The tick state is kept per class id in the adapter, not in the
 * recycled checkbox. The grade line shows the class title for grade "SE" when a title exists;
 * otherwise it shows the value looked up in the classGradeInfo key/value list.
 */
package co.quaneren.hamkelasi.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.model.ClassGradeInfoModel;
import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.util.GlideApp;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ShareContentAdapter extends RecyclerView.Adapter<ShareContentAdapter.Holder> {

    private Context context;
    private List<ClassModel> classes;
    private List<ClassGradeInfoModel> classGradeInfo;
    private SelectShareContent selectShareContent;
    // The ticked class ids: a recycled row shows its own class's tick, not the last one's.
    private SparseBooleanArray checked = new SparseBooleanArray();

    /**
     * Called with the class id on every tap, both when a row becomes ticked and when it becomes
     * unticked. No on/off flag is passed, so the listener must track the toggle itself.
     */
    public interface SelectShareContent {
        void onShareContent(int classId);
    }

    public ShareContentAdapter(List<ClassModel> classes, List<ClassGradeInfoModel> classGradeInfo, Context context, SelectShareContent selectShareContent) {
        this.classes = classes;
        this.context = context;
        this.classGradeInfo = classGradeInfo;
        this.selectShareContent = selectShareContent;

    }

    /**
     * Scans the whole list and keeps the last entry whose key matches, so with duplicate keys the
     * later value wins. When no key matches, the result is "".
     */
    private String GetGradeValue(String key) {
        String value = "";
        for (int i = 0; i < classGradeInfo.size(); i++) {
            if (classGradeInfo.get(i).getKey().equals(key))
                value = classGradeInfo.get(i).getValue();
        }
        return value;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sharecontent, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {


        ClassModel data = classes.get(holder.getAdapterPosition());

        holder.tvLesson.setText(data.getSchool_name());
        // SparseBooleanArray.get returns false for ids never stored, so rows start unticked.
        holder.chSelect.setChecked(checked.get(data.getId()));
        // Grade "SE" without a title falls through to the key lookup like any other grade.
        if (data.getGrade().equals("SE") && data.getTitle() != null)
            holder.tvGener.setText(data.getTitle());

        else
            holder.tvGener.setText(GetGradeValue(data.getGrade()));

        GlideApp.with(context)
                .load(data.getImage_link())
                .placeholder(R.drawable.placeholder_profile)
                .into(holder.ivAvatar);

        // The listener is replaced on every bind, so a tap always refers to the class bound last
        // to this row. The checkbox and the stored state are flipped together so that a later
        // rebind shows the same tick.
        holder.itemView.setOnClickListener(view -> {

            if (holder.chSelect.isChecked()) {
                selectShareContent.onShareContent(data.getId());
                holder.chSelect.setChecked(false);
                checked.put(data.getId(), false);
            } else {
                selectShareContent.onShareContent(data.getId());
                holder.chSelect.setChecked(true);
                checked.put(data.getId(), true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return classes.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_avatar)
        RoundedImageView ivAvatar;
        @BindView(R.id.ch_select)
        CheckBox chSelect;
        @BindView(R.id.tv_lesson)
        TextView tvLesson;
        @BindView(R.id.tv_gener)
        TextView tvGener;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
