/*
 * Lists the files attached to a story for editing, one row per ImageFileModel, showing each
 * original name with a delete icon. Both the row count and each bind read
 * item_story.getFiles_link() afresh, so the adapter keeps no copy of the list. When the DeleteFile
 * callback removes a file from that list, the rows reflect the change once the adapter is
 * notified. The adapter never edits the list itself.
 */
package co.quaneren.hamkelasi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.model.ImageFileModel;
import co.quaneren.hamkelasi.model.StoryModel;

public class EditFileStoryAdapter extends RecyclerView.Adapter<EditFileStoryAdapter.Holder> {
    private Context context;
    /**
     * The caller owns this story. Its files list must be non-null, since getItemCount calls size()
     * on it directly.
     */
    private StoryModel item_story;
    private DeleteFile deleteFile;

    public EditFileStoryAdapter(Context context, StoryModel item_story, DeleteFile deleteFile) {

        this.context = context;
        this.deleteFile = deleteFile;
        this.item_story = item_story;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's. attachToRoot is false because
        // RecyclerView adds the row itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_item_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @SuppressLint("RecyclerView") final int position) {
        ImageFileModel item = item_story.getFiles_link().get(position);

        holder.txtNameFile.setText(item.getOrig_name());
        // Passes the bind-time position. After a removal, the caller must notify so the
        // remaining rows rebind with shifted indices.
        holder.imgDeleteFile.setOnClickListener(view -> deleteFile.onDeleteFile(position));

    }

    @Override
    public int getItemCount() {
        return item_story.getFiles_link().size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_delete_file)
        ImageView imgDeleteFile;
        @BindView(R.id.txt_name_file)
        TextView txtNameFile;
        @BindView(R.id.frm)
        FrameLayout frm;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface DeleteFile {
        void onDeleteFile(int position);
    }
}
