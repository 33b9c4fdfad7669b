/*
 * Opens the per-song popup menu for one SongListAdapter row and carries out the chosen action on
 * the Song at the stored position. Each tap is first throttled through the adapter's shared
 * lastClickTime. The menu is then inflated, and the favourite database decides whether the add
 * item or the remove item is shown. The chosen item plays the song through playCallback, toggles
 * its favourite entry, opens cast settings, shows a details dialog, sets the song as ringtone or
 * shares its file, each time looking the Song up again from the adapter's list.
 */
package app.media.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.feedback.DismissListener;
import app.feedback.OpenSettingsListener;

import java.io.File;

import jsn.hdvideoplayer.R;

import songs.PlaybackHelper;
import songs.Song;

public final class SongMenuClickListener implements View.OnClickListener {
    /**
     * Source of the activity, list, favourite database, playCallback and shared tap time.
     */
    public final SongListAdapter adapter;
    /**
     * Adapter position captured at bind time; every action casts the entry there to Song.
     */
    public final int position;

    public SongMenuClickListener(SongListAdapter songListAdapter, int i) {
        this.adapter = songListAdapter;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Ignore taps that come within 800 ms of the previous one
        if (SystemClock.elapsedRealtime() - this.adapter.lastClickTime < 800) {
            return;
        }
        // Only accepted taps update the stored time, so ignored taps do not extend the wait.
        this.adapter.lastClickTime = SystemClock.elapsedRealtime();
        PopupMenu popupMenu = new PopupMenu(this.adapter.activity, view);
        // Fetched before inflate, but it is the same Menu object that inflate fills, so findItem
        // below sees the inflated items.
        Menu menu = popupMenu.getMenu();
        // Attached before the menu is shown; it returns false for every item.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override // android.widget.PopupMenu.OnMenuItemClickListener
            public final boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.item_addtofavorite:
                        // Adds the song only when it is not already a favourite, so a repeated add
                        // writes nothing and shows no toast.
                        if (!SongMenuClickListener.this.adapter.favoriteDatabase.favoriteDao().isFavorite(((Song) SongMenuClickListener.this.adapter.items.get(SongMenuClickListener.this.position)).id)) {
                            SongMenuClickListener.this.adapter.favoriteDatabase.favoriteDao().addFavorite((Song) SongMenuClickListener.this.adapter.items.get(SongMenuClickListener.this.position));
                            Toast.makeText(SongMenuClickListener.this.adapter.activity, "Added to favourites", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        break;
                    case R.id.item_cast:
                        // Opens the system cast settings screen by its action string.
                        SongMenuClickListener.this.adapter.activity.startActivity(new Intent("android.settings.CAST_SETTINGS"));
                        break;
                    case R.id.item_details:
                        SongListAdapter songListAdapter = SongMenuClickListener.this.adapter;
                        int i = SongMenuClickListener.this.position;
                        // The details dialog uses the full_dialog style and the music_details
                        // layout, inflated with no parent.
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(songListAdapter.activity, R.style.full_dialog);
                        View inflate = LayoutInflater.from(songListAdapter.activity).inflate(R.layout.music_details, null);
                        TextView songNameText = inflate.findViewById(R.id.tvd_song_name);
                        TextView artistNameText = inflate.findViewById(R.id.tvd_artist_name);
                        TextView albumNameText = inflate.findViewById(R.id.tvd_album_name);
                        TextView durationText = inflate.findViewById(R.id.tvd_duration);
                        TextView sizeText = inflate.findViewById(R.id.tvd_size);
                        TextView pathText = inflate.findViewById(R.id.tvd_path);
                        TextView okText = inflate.findViewById(R.id.tvd_ok);
                        builder.setView(inflate);
                        androidx.appcompat.app.AlertDialog create = builder.create();
                        // Touching outside closes the dialog; the OK text closes it through
                        // DialogDismissListener.
                        create.setCanceledOnTouchOutside(true);
                        Song song = (Song) songListAdapter.items.get(i);
                        songNameText.setText(song.title);
                        artistNameText.setText(song.artist);
                        albumNameText.setText(song.album);
                        durationText.setText(PlaybackHelper.formatDuration(song.duration));
                        File file = new File(song.path);
                        // File.length() returns 0 for a missing file, so the size then shows as
                        // zero; the path shown is the absolute form of song.path.
                        sizeText.setText(Formatter.formatShortFileSize(songListAdapter.activity, file.length()));
                        pathText.setText(file.getAbsolutePath());
                        okText.setOnClickListener(new DialogDismissListener(create));
                        create.show();
                        break;
                    case R.id.item_play:
                        // Same callback and same list position as tapping the row itself.
                        SongMenuClickListener.this.adapter.playCallback.onItemClick(SongMenuClickListener.this.position);
                        break;
                    case R.id.item_removefromfavorite:
                        // Removes the song only when it is a favourite, so the toast appears only
                        // after an actual removal.
                        if (SongMenuClickListener.this.adapter.favoriteDatabase.favoriteDao().isFavorite(((Song) SongMenuClickListener.this.adapter.items.get(SongMenuClickListener.this.position)).id)) {
                            SongMenuClickListener.this.adapter.favoriteDatabase.favoriteDao().removeFavorite(((Song) SongMenuClickListener.this.adapter.items.get(SongMenuClickListener.this.position)).id);
                            Toast.makeText(SongMenuClickListener.this.adapter.activity, "Removed from favourites", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        break;
                    case R.id.item_setasringtone:
                        // Setting a ringtone needs API 23 or higher; older devices get a toast
                        // instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Song ringtoneSong = (Song) SongMenuClickListener.this.adapter.items.get(SongMenuClickListener.this.position);
                            Activity activity = SongMenuClickListener.this.adapter.activity;
                            // Changing system settings needs the grant checked by
                            // Settings.System.canWrite. Without it, a dialog that back and outside
                            // taps cannot close is shown; its OK button gets OpenSettingsListener
                            // and its Cancel button gets DismissListener.
                            boolean canWrite = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(activity);
                            if (!canWrite) {
                                new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.set_ringtone)).setMessage(activity.getResources().getString(R.string.set_ring_details)).setPositiveButton(activity.getResources().getString(R.string.ok), new OpenSettingsListener(activity)).setNegativeButton(activity.getResources().getString(R.string.cancel), new DismissListener()).setCancelable(false).show();
                            }
                            if (canWrite) {
                                // The media-store URI is the fixed prefix with the song id
                                // appended, e.g. id 42 adds "42" after the last slash.
                                Uri ringtoneUri = Uri.parse(new StringBuilder("content://media/external/audio/media/").append(ringtoneSong.id).toString());
                                try {
                                    // Any Throwable from setting the ringtone is caught and
                                    // reported with the failure toast.
                                    RingtoneManager.setActualDefaultRingtoneUri(SongMenuClickListener.this.adapter.activity, RingtoneManager.TYPE_RINGTONE, ringtoneUri);
                                    Toast.makeText(SongMenuClickListener.this.adapter.activity, "Ringtone set successfully", Toast.LENGTH_SHORT).show();
                                } catch (Throwable th) {
                                    Toast.makeText(SongMenuClickListener.this.adapter.activity, "Ringtone not set", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(SongMenuClickListener.this.adapter.activity, "Please upgrade to SmartPhone", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.item_share:
                        // The authority is the package name plus ".provider". getUriForFile throws
                        // IllegalArgumentException when the file lies outside the paths that
                        // provider exposes, and the catch below then prints the error instead of
                        // sharing.
                        File sharedFile = new File(((Song) SongMenuClickListener.this.adapter.items.get(SongMenuClickListener.this.position)).path);
                        SongListAdapter songListAdapter2 = SongMenuClickListener.this.adapter;
                        try {
                            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI.
                            Intent intent = new Intent("android.intent.action.SEND");
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri uri = FileProvider.getUriForFile(songListAdapter2.activity, songListAdapter2.activity.getPackageName() + ".provider", sharedFile);
                            String appName = songListAdapter2.activity.getResources().getString(R.string.app_name);
                            String packageName = songListAdapter2.activity.getPackageName();
                            intent.putExtra("android.intent.extra.STREAM", uri);
                            intent.setType("audio/*");
                            // The text extra names the app and its package next to the shared
                            // audio stream.
                            intent.putExtra("android.intent.extra.TEXT", appName + " Created By : " + packageName);
                            // The chooser lets the user pick the target app each time.
                            songListAdapter2.activity.startActivity(Intent.createChooser(intent, "Share Music via"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                return false;
            }
        });
        // The menu items must exist before the favourite check below looks them up with findItem.
        popupMenu.inflate(R.menu.menu_song);
        // Exactly one of the two favourite items is shown, chosen by whether this song's id is in
        // the database.
        if (this.adapter.favoriteDatabase.favoriteDao().isFavorite(((Song) this.adapter.items.get(this.position)).id)) {
            menu.findItem(R.id.item_removefromfavorite).setVisible(true);
            menu.findItem(R.id.item_addtofavorite).setVisible(false);
        } else {
            menu.findItem(R.id.item_removefromfavorite).setVisible(false);
            menu.findItem(R.id.item_addtofavorite).setVisible(true);
        }
        popupMenu.show();
    }
}
