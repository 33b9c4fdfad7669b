/*
 * Binds the playlist's VideoItem list to playlist_item rows, one row per entry. Each bind loads
 * the thumbnail from the item's image through Glide and fills the title, the duration and a
 * formatted view count. VideoHolder looks up its four views once, when the row is created.
 */
package online;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.demo.onlinevideos.online_activities.OnlineActivity;

import youtube.VideoItem;

/**
 * The videos of an artist's playlist: thumbnail, title, duration and views.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.VideoHolder> {
    public final OnlineActivity activity;
    public final ArrayList<VideoItem> videos;

    public PlaylistAdapter(OnlineActivity activity, ArrayList<VideoItem> videos) {
        this.activity = activity;
        // The list is kept by reference, so entries changed elsewhere show up only after the
        // adapter is notified.
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies the layout params, but the row is not attached; RecyclerView adds it
        // itself.
        return new VideoHolder(LayoutInflater.from(activity).inflate(R.layout.playlist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        VideoItem video = videos.get(position);
        // Glide loads asynchronously and ties the request to the activity's lifecycle.
        Glide.with(activity).load(video.image).into(holder.thumbnail);
        holder.title.setText(video.title);
        holder.duration.setText(video.duration);
        // viewCount is passed as the format argument of the online_views string.
        holder.views.setText(activity.getString(R.string.online_views, video.viewCount));
    }

    public static class VideoHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView title, duration, views;

        public VideoHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            title = itemView.findViewById(R.id.tv_video_title);
            duration = itemView.findViewById(R.id.tv_video_duration);
            views = itemView.findViewById(R.id.tv_video_views);
        }
    }
}
