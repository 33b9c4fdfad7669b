/*
 * Binds WhatsApp statuses into RecyclerView rows. Each row gets a Glide thumbnail loaded from the
 * file path, a save button wired to SaveStatusClickListener, and a saved mark. The mark is shown
 * when a file of the same name exists in saveTarget. That existence check runs on every bind, so a
 * rebind after saving brings the mark up to date.
 */
package app.statusui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.statuses.fragments.DataModel;
import jsn.hdvideoplayer.statuses.utils.StatusUtils;

/**
 * The statuses WhatsApp keeps: a thumbnail of each, a save button, and a mark shown once the
 * status is in the saved folder.
 */
public class StatusSaveAdapter extends RecyclerView.Adapter<StatusSaveAdapter.StatusViewHolder> {
    public Context context;
    public List<DataModel> items;
    /**
     * Read from StatusUtils once, when the adapter is created; a later change to that static field
     * does not reach this adapter.
     */
    public File saveTarget = StatusUtils.downloadWhatsAppDir;

    public StatusSaveAdapter(Context context, List<DataModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatusViewHolder(LayoutInflater.from(context).inflate(R.layout.item_status, parent, false));
    }

    @Override
    public void onBindViewHolder(StatusViewHolder holder, int position) {
        DataModel model = items.get(position);
        Glide.with(context).load(model.getFilePath()).into(holder.thumbnail);
        // Matched by file name alone. For example, a status at .../Statuses/a1.jpg counts as saved
        // when saveTarget/a1.jpg exists. This is a disk check on the UI thread for each bind.
        holder.savedIndicator.setVisibility(new File(saveTarget, new File(model.getFilePath()).getName()).exists() ? View.VISIBLE : View.GONE);
        // The listener receives the holder as well as the model and the adapter, and is replaced
        // on each bind because rows are recycled.
        holder.save.setOnClickListener(new SaveStatusClickListener(this, model, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final View save;
        public final View savedIndicator;

        public StatusViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_status_thumbnail);
            save = itemView.findViewById(R.id.tv_status_save);
            savedIndicator = itemView.findViewById(R.id.iv_status_saved);
        }
    }
}
