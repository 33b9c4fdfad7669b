/*
 * Shows duplicate groups in a RecyclerView, one row per DuplicateGroup with its title and one
 * inflated child view per DuplicateFile. Each bind rebuilds the row's child views from the group's
 * files. Each child's checkbox mirrors the file's selected flag, and a tap on the child flips that
 * flag. The selection therefore lives on the DuplicateFile objects inside groups, the same list
 * the constructor was given, so whoever holds that list can read which files were picked.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jsn.hdvideoplayer.R;
import model.DuplicateFile;
import model.DuplicateGroup;

/**
 * One row per duplicate group: its title and its images. Tapping an image toggles whether it is
 * selected for deletion.
 */
public class DuplicateImageAdapter extends RecyclerView.Adapter<DuplicateImageAdapter.GroupViewHolder> {
    public final Activity activity;
    public final ArrayList<DuplicateGroup> groups;

    public DuplicateImageAdapter(Activity activity, ArrayList<DuplicateGroup> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_duplicate_group, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        DuplicateGroup group = groups.get(position);
        holder.title.setText(group.title);
        // Rows are recycled, so the children left from the group this holder showed before must
        // go, or images from both groups would pile up in one row.
        holder.images.removeAllViews();
        for (DuplicateFile duplicateFile : group.files) {
            // Inflated with attachToRoot false so it takes the container's layout params; it is
            // attached by the addView at the end of the loop.
            View item = LayoutInflater.from(activity).inflate(R.layout.item_duplicate_image, holder.images, false);
            ImageView image = item.findViewById(R.id.iv_duplicate_image);
            CheckBox checkBox = item.findViewById(R.id.cb_duplicate_select);
            Glide.with(activity).load(duplicateFile.file).into(image);
            // Restores the stored choice, because each rebind builds a fresh checkbox.
            checkBox.setChecked(duplicateFile.selected);
            item.setOnClickListener(view -> {
                // The model changes first and the checkbox is set from it, so the two cannot drift
                // apart.
                duplicateFile.selected = !duplicateFile.selected;
                checkBox.setChecked(duplicateFile.selected);
            });
            holder.images.addView(item);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final LinearLayout images;

        public GroupViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_group_title);
            images = itemView.findViewById(R.id.ll_group_images);
        }
    }
}
