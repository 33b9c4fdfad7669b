/*
 * Saves one status file to a fixed folder in external storage. On click it checks whether a file
 * of the same name already exists there and, if not, copies the file with
 * StatusUtils.copyFileInSavedDir. Either way, the holder's saved indicator is shown and a toast
 * reports the outcome.
 */
package app.statusui;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import jsn.hdvideoplayer.statuses.fragments.DataModel;
import jsn.hdvideoplayer.statuses.utils.StatusUtils;

public final class SaveStatusClickListener implements View.OnClickListener {
    public final StatusSaveAdapter adapter;
    public final DataModel model;
    public final StatusSaveAdapter.StatusViewHolder holder;

    public SaveStatusClickListener(StatusSaveAdapter statusSaveAdapter, DataModel dataModel, StatusSaveAdapter.StatusViewHolder statusViewHolder) {
        this.adapter = statusSaveAdapter;
        this.model = dataModel;
        this.holder = statusViewHolder;
    }

    @Override
    public final void onClick(View view) {
        String filePath = this.model.getFilePath();
        File saveDir = new File(Environment.getExternalStorageDirectory(),
                "Download/Hd Video Player/Status Saver/Whatsapp");
        StatusSaveAdapter statusSaveAdapter = this.adapter;

        // The saved name is whatever follows the last slash in the source path, so
        // ".../Statuses/abc.jpg" is looked up as abc.jpg inside the Whatsapp folder. A path with
        // no slash keeps its whole name, because lastIndexOf returns -1.
        File savedCopy = new File(saveDir, filePath.substring(filePath.lastIndexOf("/") + 1));
        if (savedCopy.exists()) {
            this.holder.savedIndicator.setVisibility(View.VISIBLE);
            Toast.makeText(statusSaveAdapter.context, "Image already downloaded.", Toast.LENGTH_SHORT).show();
        } else {
            this.holder.savedIndicator.setVisibility(View.VISIBLE);
            // The copy is handed the adapter's saveTarget; saveDir is used only for the existence
            // check above.
            StatusUtils.copyFileInSavedDir(statusSaveAdapter.context, this.model.getFilePath(), statusSaveAdapter.saveTarget);
            Toast.makeText(statusSaveAdapter.context, "Status saved successfully", Toast.LENGTH_SHORT).show();
        }
    }
}
