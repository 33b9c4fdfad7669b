/*
 * Binds the saved statuses from items into RecyclerView rows, loading each thumbnail from the
 * DataModel's file path with Glide. Every bind gives the row new click listeners:
 * ShareClickListener gets the row's DataModel, and DeleteClickListener gets the adapter and the
 * row's position. items is the caller's own list, so changes made through it show on the next
 * refresh.
 */
package app.statusui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.statuses.fragments.DataModel;

/**
 * The saved statuses: a thumbnail of each, with a share and a delete button.
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {
    public Activity activity;
    public List<DataModel> items;

    public DownloadAdapter(Activity activity, List<DataModel> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_download, parent, false));
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {
        DataModel model = items.get(position);
        Glide.with(activity).load(model.getFilePath()).into(holder.thumbnail);
        // Replaced on each bind so a recycled row never keeps the listener of the status it showed
        // before.
        holder.share.setOnClickListener(new ShareClickListener(this, model));
        // The delete listener gets the position as bound, while share gets the model itself.
        holder.delete.setOnClickListener(new DeleteClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class DownloadViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        /**
         * Typed as plain Views, so any view in item_download can act as the button.
         */
        public final View share;
        public final View delete;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_download_thumbnail);
            share = itemView.findViewById(R.id.tv_download_share);
            delete = itemView.findViewById(R.id.tv_download_delete);
        }
    }
}
