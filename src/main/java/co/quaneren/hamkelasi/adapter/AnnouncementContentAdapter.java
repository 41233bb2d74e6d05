/*
 * Lists the files attached to an announcement, one row per InfoContentModel.Files_link, showing
 * each file's original name and size after fixed Persian labels. A tap on a row passes that row's
 * index to the DownloadFilePosition callback. The adapter does no downloading itself, so the index
 * only has meaning against the items list given to the constructor.
 */
package co.quaneren.hamkelasi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.model.InfoContentModel;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class AnnouncementContentAdapter extends RecyclerView.Adapter<AnnouncementContentAdapter.Holder> {

    private Context mContext;
    private List<InfoContentModel.Files_link> items;
    private DownloadFilePosition filedownload;

    public AnnouncementContentAdapter(Context mContext, List<InfoContentModel.Files_link> items, DownloadFilePosition filedownload) {
        this.mContext = mContext;
        this.items = items;
        this.filedownload = filedownload;
    }

    @NonNull
    @Override
    public AnnouncementContentAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params come from it.
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.row_announcementcontent, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull AnnouncementContentAdapter.Holder holder, @SuppressLint("RecyclerView") int position) {

        InfoContentModel.Files_link item = items.get(position);
        holder.tvNamefile.setText("نام فایل : " + item.getOrig_name());
        // getMeta() is dereferenced without a check, so every item needs non-null metadata or
        // binding throws a NullPointerException.
        holder.tvSizefile.setText("اندازه فایل :" + item.getMeta().getFileSize());

        holder.itemView.setOnClickListener(view -> {
            try {
                // Any exception from the callback is printed and swallowed, so a failing download
                // request does not escape the click handler.
                filedownload.onClickDownload(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_namefile)
        TextView tvNamefile;
        @BindView(R.id.tv_sizefile)
        TextView tvSizefile;
        @BindView(R.id.iv_icon)
        RoundedImageView ivIcon;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface DownloadFilePosition {
        void onClickDownload(int position);
    }
}
