/*
 * On confirm, each selected file is first deleted directly. On API 30 and later, a file that won't
 * delete is looked up by path among MediaStore images, and its content URI goes into a single
 * system delete request. Then the shared DuplicateScanFragment.duplicateGroups is pruned by
 * checking which files still exist on disk. Finally the selection is emptied and the adapter
 * redrawn.
 */
package listeners;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.activity.result.IntentSenderRequest;
import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;

import app.media.ui.DuplicateScanFragment;
import jsn.hdvideoplayer.demo.duplicate.model.activitties.DuplicateImagesActivity;
import model.DuplicateGroup;

/**
 * The delete dialog's confirm button: deletes the files the activity collected, asks the system
 * through the activity's launcher for those this app may not delete itself (Android 11 and
 * later), then drops the deleted files and the groups left with one file from the list.
 */
public final class DeleteConfirmListener implements View.OnClickListener {
    public final DuplicateImagesActivity activity;
    public final AlertDialog dialog;

    public DeleteConfirmListener(DuplicateImagesActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        ArrayList<Uri> mediaUris = new ArrayList<>();
        for (File file : activity.selectedFiles) {
            // Below API 30 a failed delete is left as it is, and the file stays in its group after
            // the pruning below.
            if (!file.delete() && Build.VERSION.SDK_INT >= 30) {
                try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                        new String[]{file.getAbsolutePath()}, null)) {
                    // A file with no MediaStore image row, for example one never indexed, yields
                    // no URI and is skipped.
                    if (cursor != null && cursor.moveToFirst()) {
                        mediaUris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                    }
                }
            }
        }
        if (!mediaUris.isEmpty()) {
            // launch returns before the user answers the system dialog. The pruning below
            // therefore still finds these files on disk and keeps them listed.
            activity.activityLauncher.launch(new IntentSenderRequest.Builder(
                    MediaStore.createDeleteRequest(activity.getContentResolver(), mediaUris).getIntentSender()).build());
        }

        ArrayList<DuplicateGroup> groups = DuplicateScanFragment.duplicateGroups;
        // Walking from the end lets remove(i) drop a group without shifting the groups still to be
        // checked.
        for (int i = groups.size() - 1; i >= 0; i--) {
            groups.get(i).files.removeIf(duplicateFile -> !duplicateFile.file.exists());
            // A group of three with two files deleted keeps one file, so it is no longer a
            // duplicate set and is removed. A fully deleted group goes the same way.
            if (groups.get(i).files.size() < 2) {
                groups.remove(i);
            }
        }
        activity.selectedFiles.clear();
        activity.duplicateImageAdapter.notifyDataSetChanged();
        if (groups.isEmpty()) {
            activity.ll_novideo.setVisibility(View.VISIBLE);
            activity.recyclerView.setVisibility(View.GONE);
            activity.tv_delete_all.setVisibility(View.GONE);
        }
    }
}
