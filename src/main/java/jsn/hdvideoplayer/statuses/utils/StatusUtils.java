package jsn.hdvideoplayer.statuses.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class StatusUtils {

    /**
     * Where saved statuses go, and what the saved-files screen lists.
     */
    public static File downloadWhatsAppDir = new File(Environment.getExternalStorageDirectory(),
            "Download/Hd Video Player/Status Saver/Whatsapp");

    /**
     * The folder where WhatsApp keeps the statuses it has shown: under Android/media since
     * Android 11, else the older folder at the root of external storage.
     */
    public static File whatsAppStatusDir() {
        File storage = Environment.getExternalStorageDirectory();
        File mediaDir = new File(storage, "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        return mediaDir.isDirectory() ? mediaDir : new File(storage, "WhatsApp/Media/.Statuses");
    }

    /**
     * Copies the status at path into the folder savedDir under the same name, and has the media
     * scanner add the copy so that galleries show it.
     */
    public static void copyFileInSavedDir(Context context, String path, File savedDir) {
        try {
            File source = new File(path);
            FileUtils.copyFileToDirectory(source, savedDir);
            MediaScannerConnection.scanFile(context, new String[]{new File(savedDir, source.getName()).getPath()}, null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the share sheet for the file at path, readable by the chosen app through the
     * FileProvider.
     */
    public static void shareFile(String path, Activity activity) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(path.endsWith(".mp4") ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
