/*
 * Lists the current play queue as title and artist rows, and marks the row whose title matches the
 * song held in AllVideosActivity.latestMusicInfo. Every row uses one layout. Each bind attaches a
 * PlayingItemClickListener that reports the row position to the callback given at construction.
 */
package app.media.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.activities.AllVideosActivity;
import jsn.hdvideoplayer.music.activities.MusicPlayerActivity;

import songs.Song;
import songs.SongClickListener;

public final class PlayingListAdapter extends RecyclerView.Adapter {
    public Activity activity;
    /**
     * The queue as passed in, stored by reference; getItemCount and bind read it directly.
     */
    public ArrayList<Song> songs;
    public SongClickListener playCallback;

    public final class PlayingViewHolder extends RecyclerView.ViewHolder {
        public View playingIndicator;
        public TextView titleText;
        public TextView artistText;

        public PlayingViewHolder(View view) {
            super(view);
            this.titleText = view.findViewById(R.id.tv_musicname);
            this.artistText = view.findViewById(R.id.tv_artist);
            this.playingIndicator = view.findViewById(R.id.playing_view);
        }
    }

    /**
     * playCallback is MusicPlayerActivity's queue click listener passed in.
     */
    public PlayingListAdapter(ArrayList<Song> songs, Activity activity, SongClickListener queueClickListener) {
        this.songs = songs;
        this.activity = activity;
        this.playCallback = queueClickListener;
    }

    @Override 
    public final int getItemCount() {
        return this.songs.size();
    }

    @Override 
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int i) {
        PlayingViewHolder playingViewHolder = (PlayingViewHolder) viewHolder;
        ArrayList<Song> arrayList = this.songs;
        playingViewHolder.titleText.setText(arrayList.get(i).title);
        playingViewHolder.artistText.setText(arrayList.get(i).artist);
        // Hidden first, so a recycled row never keeps the indicator from another song.
        playingViewHolder.playingIndicator.setVisibility(View.GONE);
        // Static shared state is read on each bind, so the marker shows the song that is current
        // when the row is bound, not when the adapter was created.
        Song song = AllVideosActivity.latestMusicInfo;
        // Mark the row of the song that is playing now
        if (song != null && song.title != null && !song.title.equalsIgnoreCase("")) {
            // Titles are compared ignoring case: a current title "Song A" marks a row titled "song
            // a", and two rows with the same title are both marked. A null or empty current title
            // marks no row.
            if (arrayList.get(i).title.equalsIgnoreCase(AllVideosActivity.latestMusicInfo.title)) {
                playingViewHolder.playingIndicator.setVisibility(View.VISIBLE);
            } else {
                playingViewHolder.playingIndicator.setVisibility(View.GONE);
            }
        }
        // A new listener on each bind keeps the reported position in step with the row's current
        // content.
        playingViewHolder.itemView.setOnClickListener(new PlayingItemClickListener(this, i));
    }

    @Override 
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PlayingViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.music_playing_adapter, viewGroup, false));
    }
}
