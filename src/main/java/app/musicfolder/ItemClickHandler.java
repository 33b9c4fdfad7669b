/*
 * Handles a tap on a row of the song list. It drops taps that come too soon after the previous
 * one, makes the tapped song current, hands the fragment's whole song list to the music service as
 * its playlist and starts playback, then opens the full-screen player. Half a second later it
 * shows the small player layout through DelayedShowTask. It reaches all of the fragment's state
 * through the ListUpdater it was built with, by way of that updater's SongLoader.
 */
package app.musicfolder;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;

import app.feedback.AppUtils;
import app.init.AudioPlayer;
import jsn.hdvideoplayer.activities.AllVideosActivity;
import jsn.hdvideoplayer.music.activities.MusicPlayerActivity;
import jsn.hdvideoplayer.music.myservices.MusicPlayerService;
import songs.Song;
import songs.SongClickListener;

public final class ItemClickHandler implements SongClickListener {
        /**
         * Gives access to the fragment whose items, songs, adapter and click time this handler
         * reads and writes.
         */
        public final ListUpdater listUpdater;

        public ItemClickHandler(ListUpdater listUpdater) {
            this.listUpdater = listUpdater;
        }

        @Override
        public void onItemClick(int pos) {
            // ignore repeated taps within 700 ms
            if (SystemClock.elapsedRealtime() - listUpdater.songLoader.fragment.lastClickTime < 700) {
                return;
            }
            listUpdater.songLoader.fragment.lastClickTime = SystemClock.elapsedRealtime();
            AppUtils.isAdEnabled = true;
            Song song = (Song) listUpdater.songLoader.fragment.items.get(pos);
            // The tap plays only when nothing is current, or when both the current and the tapped
            // song have a nonzero id. Otherwise it does nothing.
            if (AudioPlayer.currentSong == null || (AudioPlayer.currentSong.id != 0 && song.id != 0)) {
                AudioPlayer.currentSong = song;
                AllVideosActivity.latestMusicInfo = song;

                ContextWrapper wrapper = new ContextWrapper(listUpdater.songLoader.fragment.activity);
                Intent serviceIntent = new Intent(listUpdater.songLoader.fragment.activity, MusicPlayerService.class);
                // The playlist is replaced rather than appended to, so it holds only the songs
                // list, with no ad placeholders or ads; the service is told which song to play by
                // its path.
                MusicPlayerService.playlist.clear();
                MusicPlayerService.playlist.addAll(listUpdater.songLoader.fragment.songs);
                serviceIntent.putExtra("position song", song.path);
                serviceIntent.putExtra("action next", "listclick");
                wrapper.startService(serviceIntent);

                listUpdater.songLoader.fragment.adapter.notifyDataSetChanged();
                Intent fullscreenIntent = new Intent(listUpdater.songLoader.fragment.activity, MusicPlayerActivity.class);
                fullscreenIntent.putExtra("path", AudioPlayer.currentSong.path);

                listUpdater.songLoader.fragment.startActivity(fullscreenIntent);
                final Handler handler = new Handler();
                final Runnable r = new DelayedShowTask();

                handler.postDelayed(r, 500);
            }
        }
    }
