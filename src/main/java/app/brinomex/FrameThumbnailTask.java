/*
 * Grabs eight evenly spaced frames from the activity's video, scales each through a Glide load,
 * and then shows them in the activity's thumbnail views. run reads each frame with
 * metadataRetriever.getFrameAtTime and blocks on its Glide future in turn, collecting the results
 * in the shared frames list. It then posts a runnable to the UI thread that binds the collected
 * frames to thumbnails in order and releases the retriever, so the retriever must not be used
 * after that.
 */
package app.brinomex;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import jsn.hdvideoplayer.brinomex.VideoTrimmerActivity;

public final class FrameThumbnailTask implements Runnable {

    public final VideoTrimmerActivity activity;
    public final long durationMs;
    public final List<Bitmap> frames;

    public FrameThumbnailTask(VideoTrimmerActivity activity, long durationMs, ArrayList<Bitmap> frames) {
        this.activity = activity;
        this.durationMs = durationMs;
        this.frames = frames;
    }

    @Override
    public void run() {
        // Microseconds between sampled frames, since getFrameAtTime takes microseconds: an 8000 ms
        // video gives 8,000,000 / 8 = 1,000,000, so frames are taken at 0, 1, ..., 7 s and the
        // very end is never sampled.
        long unitSize = durationMs * 1000 / 8;
        long currentUnit = 0;

        for (int i = 1; i <= 8; i++) {
            VideoTrimmerActivity context = activity;

            if (context != null) {
                // OPTION_CLOSEST asks for the frame nearest the timestamp rather than only a key
                // frame.
                Bitmap frame = activity.metadataRetriever.getFrameAtTime(currentUnit, MediaMetadataRetriever.OPTION_CLOSEST);
                FutureTarget<Bitmap> target = Glide.with(context).asBitmap().load(frame)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(100, 100).listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException glideException, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                frames.add(resource);
                                return true;
                            }
                        }).submit();
                // Waiting for each load keeps frames complete and in time order before they are
                // shown; a frame that fails to load is left out.
                try {
                    target.get();
                } catch (Exception e) {
                    e.getMessage();
                }
            } else {
                throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            }
            currentUnit += unitSize;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Binds frame i to thumbnails[i], so a left-out frame shifts every later frame one
                // slot left; thumbnails needs at least frames.size() entries.
                for (int i = 0; i < frames.size(); i++) {
                    Bitmap frame = frames.get(i);
                    Glide.with(activity.getApplicationContext()).load(frame)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(activity.thumbnails[i]);
                }
                try {
                    // Released only after every frame has been read in the loop above; a release
                    // failure is rethrown unchecked on the UI thread.
                    activity.metadataRetriever.release();
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        });
    }
}
