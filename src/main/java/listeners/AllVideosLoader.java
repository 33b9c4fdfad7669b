package listeners;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

import app.feedback.AppUtils;

import jsn.hdvideoplayer.activities.VideoListActivity;
import jsn.hdvideoplayer.videos.VideoModel;

/**
 * Pull to refresh of "All Videos": queries every video again on the all-videos executor, then
 * puts them in AppUtils.videoList and the screen's items on the main thread.
 */
public final class AllVideosLoader implements Runnable {
    public final VideoListActivity activity;

    public AllVideosLoader(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<VideoModel> videos = new ArrayList<>();
        String[] projection = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.WIDTH
        };
        Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VideoModel video = new VideoModel();
                video.setData(cursor.getString(0));
                video.setDisplayName(cursor.getString(1));
                video.setWidth(cursor.getString(6));
                if (cursor.getString(2) != null) {
                    video.setDuration(cursor.getInt(2));
                }
                try {
                    video.setSize(AppUtils.formatFileSize(cursor.getString(3)));
                } catch (Exception e) {
                    video.setSize("0");
                }
                video.setId(cursor.getString(4));
                video.setBucketname(cursor.getString(5));
                videos.add(video);
            }
            cursor.close();
        }

        activity.mainHandler.post(() -> {
            AppUtils.videoList.clear();
            AppUtils.videoList.addAll(videos);
            activity.items.clear();
            activity.items.addAll(videos);
            // As in queryVideos: 1 to 6 videos give 1 ad, 7 to 12 give 2, more give 3.
            activity.adCount = videos.isEmpty() ? 0 : videos.size() <= 6 ? 1 : videos.size() <= 12 ? 2 : 3;
            FolderVideosLoader.showItems(activity);
        });
    }
}
