/*
 * Shows VideoModel rows in a RecyclerView, each with its name, formatted duration, date, a Glide
 * thumbnail and a red progress bar. While binding, it asks the played-video DAO whether the row's
 * id has a saved entry; if it does, the bar shows that entry's time measured against the row's
 * duration. Tapping a row checks that the file at its data path exists. If it does, the position
 * goes to the VideoClickListener; otherwise an error dialog opens. setVideoList swaps in a new
 * list on the UI thread.
 */
package jsn.hdvideoplayer.videos.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.feedback.AppUtils;

import java.io.File;
import java.util.ArrayList;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.languages.BaseLanguageActivity;
import jsn.hdvideoplayer.videodatabase.VideoPlayedDatabase;
import jsn.hdvideoplayer.videos.VideoModel;
import jsn.hdvideoplayer.videos.listeners.VideoClickListener;

public class RecentVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public int choice = 0;
    public BaseLanguageActivity activity;
    public String TAG = "JJJJJJJJ_VID_ADAP";

    public ArrayList<VideoModel> videoList;
    public VideoPlayedDatabase videoPlayedDatabase;
    public VideoClickListener videoClickListener;

    /**
     * Keeps the given list by reference, so changes made to it show on screen only after a notify
     * call rebinds the rows.
     */
    public RecentVideoListAdapter(BaseLanguageActivity activity, ArrayList<VideoModel> videoList,
                                  VideoPlayedDatabase videoPlayedDatabase,
                                  VideoClickListener videoClickListener) {
        this.activity = activity;
        this.videoList = videoList;
        this.videoPlayedDatabase = videoPlayedDatabase;
        this.videoClickListener = videoClickListener;
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * videoList is typed to VideoModel, so the instanceof test fails only for a null element; that
     * case and a missing file both show the same error dialog.
     */
    public void holderclick(int position) {
        if (videoList.get(position) instanceof VideoModel) {

            if (new File(videoList.get(position).getData()).exists()) {
                videoClickListener.onVideoClick(position);
            } else {
                showErrorDialog(activity);
            }
        } else {
            showErrorDialog(activity);
        }
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoListHolder videoListHolder = (VideoListHolder) holder;
        VideoModel videoModel = videoList.get(position);

        videoListHolder.tvName.setText(videoModel.getDisplayName());
        videoListHolder.tvDuration.setText(AppUtils.formatDuration(videoModel.getDuration()));
        videoListHolder.tvDate.setText(videoModel.getDate());

        // Copies the field into a local and throws a NullPointerException before any image load
        // starts if the adapter was built without an activity.
        BaseLanguageActivity activity = this.activity;
        if (activity == null) {
            throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        }
        // override(400, 150) caps the decoded size, and thumbnail(0.25f) first shows a
        // quarter-size version while the full image loads.
        RequestBuilder<Drawable> thumbnailRequest = Glide.with(activity)
                .load(videoModel.getData()).override(400, 150);
        thumbnailRequest.thumbnail(0.25f).into(videoListHolder.ivImage);

        // The bar's maximum is the duration, so a saved time of 30000 against a duration of 120000
        // fills a quarter of it. The bar starts hidden and is shown only when a saved entry
        // exists.
        videoListHolder.progress.setMax(videoModel.getDuration());
        videoListHolder.progress.setProgressTintList(ColorStateList.valueOf(Color.RED));
        videoListHolder.progress.setVisibility(View.GONE);

        // Makes two DAO queries per bind on the UI thread, which works only because the database
        // allows main-thread queries.
        boolean recent = videoPlayedDatabase.getVideoDao().existsById(videoModel.getId());

        if (recent) {
            videoListHolder.progress.setVisibility(View.VISIBLE);
            VideoModel video = videoPlayedDatabase.getVideoDao().getById(videoModel.getId());

            // Narrowed to int for setProgress, so a stored time above Integer.MAX_VALUE would
            // wrap.
            int time = (int) video.getTime();

            videoListHolder.progress.setProgress(time);
        } else {
            videoListHolder.progress.setVisibility(View.GONE);
        }

        // The click uses the index from this bind, which the @SuppressLint above allows, so it
        // stays correct only as long as the list is rebound after every change.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holderclick(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.videolist_adapter, parent, false);
        return new VideoListHolder(itemView);
    }

    public void setVideoList(ArrayList<VideoModel> videoList) {
        // The swap and notifyDataSetChanged have to run on the UI thread together, so this can be
        // called from a worker.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The new list is captured and swapped inside the Runnable, so rows keep binding
                // from the old list until the UI thread runs it.
                RecentVideoListAdapter.this.videoList = videoList;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Looks up the row views once per holder; tv_size is used to show the date.
     */
    public class VideoListHolder extends RecyclerView.ViewHolder {

        public ImageView ivImage;
        public TextView tvName, tvDate, tvDuration;
        public ProgressBar progress;

        public VideoListHolder(View itemView) {

            super(itemView);

            ivImage = itemView.findViewById(R.id.iv_video);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDate = itemView.findViewById(R.id.tv_size);
            tvDuration = itemView.findViewById(R.id.tv_duration);

            progress = itemView.findViewById(R.id.progress);
            // The black background and red tint are set once here, and onBindViewHolder applies
            // the red tint again on every bind.
            progress.setBackgroundColor(Color.BLACK);
            progress.setProgressTintList(ColorStateList.valueOf(Color.RED));
        }
    }

    /**
     * Builds a new dialog on each call from video_error_dialog. tv_title and tv_message keep the
     * text from the layout, and both buttons only dismiss the dialog.
     */
    public void showErrorDialog(Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.full_dialog);
        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.video_error_dialog, null);
        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        TextView btn_ok = dialogView.findViewById(R.id.btn_ok);
        TextView btn_dismiss = dialogView.findViewById(R.id.btn_dismiss);

        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();

        btn_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
