/*
 * Shows images from childList with the chosen one drawn fully opaque and the rest at half opacity.
 * Selection is stored on the ImageFileModel items themselves, so it survives rebinding and is
 * visible to whoever owns the list. A tap leaves exactly one item selected, reports its uuid
 * through ImageUid, then redraws all rows.
 */
package co.quaneren.hamkelasi.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.model.ImageFileModel;
import co.quaneren.hamkelasi.util.GlideApp;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ImageFileAdapter  extends RecyclerView.Adapter<ImageFileAdapter.Holder> {

    private Context context;
    private List<ImageFileModel> childList;
    private ImageUid uid;

    public ImageFileAdapter(Context context, List<ImageFileModel> childList ,ImageUid uid) {

        this.context = context;
        this.childList = childList;
        this.uid = uid;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_file_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {

        ImageFileModel item = childList.get(holder.getAdapterPosition());
        GlideApp.with(context)
                .load(item.getLink())
                .placeholder(R.drawable.placeholder_profile)
                .into(holder.ivAvatar);

        // Alpha is set in both branches because holders are recycled; a view last used for the
        // selected image would otherwise keep alpha 1.
        if(item.isSelected()){
            holder.ivAvatar.setAlpha(1f);
        }else {
            holder.ivAvatar.setAlpha(0.5f);
        }

        // Single selection: clear every item, then mark the tapped one
        holder.itemView.setOnClickListener(view -> {
            for (ImageFileModel image : childList) {
                image.setSelected(false);
            }

            item.setSelected(true);
            uid.onGetUid(item.getUuid());
            // A full refresh is needed because the previously selected row, not just the tapped
            // one, must drop back to 0.5.
            notifyDataSetChanged();
        });

    }

    @Override
    public int getItemCount() {
        return childList.size();
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        RoundedImageView ivAvatar;

        Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    public interface ImageUid {
        void onGetUid(String uuid);
    }
}
