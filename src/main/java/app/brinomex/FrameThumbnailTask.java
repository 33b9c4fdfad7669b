package app.brinomex;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import i4.r;

import java.util.ArrayList;
import java.util.List;

import jsn.hdvideoplayer.brinomex.VideoTrimmerActivity;

/**
 * Grabs eight evenly spaced frames, loads each at 100x100 into frames, then shows them in
 * activity.thumbnails on the UI thread and releases the retriever.
 */
public final class FrameThumbnailTask implements Runnable {

    public final VideoTrimmerActivity activity;
    public final long durationMs;
    public final List frames;

    public FrameThumbnailTask(VideoTrimmerActivity activity, long durationMs, ArrayList frames) {
        this.activity = activity;
        this.durationMs = durationMs;
        this.frames = frames;
    }

    @Override
    public void run() {
        // getFrameAtTime takes microseconds. For 16000 ms the step is 2000000 µs, so frames come
        // from 0 to 14 s, and the last one is one step short of the end.
        long unitSize = durationMs * 1000 / 8;
        long currentUnit = 0;

        for (int i = 1; i <= 8; i++) {
            VideoTrimmerActivity context = activity;

            if (context != null) {
                RequestManager with = Glide.get(context).p.c(context);
                // OPTION_CLOSEST takes the frame nearest the time, not only a sync frame.
                Bitmap frame = activity.metadataRetriever.getFrameAtTime(currentUnit, MediaMetadataRetriever.OPTION_CLOSEST);
                RequestBuilder thumbnailRequest = new RequestBuilder<>(with.glide, with, Bitmap.class, with.context)
                        .apply(RequestManager.DECODE_TYPE_BITMAP)
                        .load(frame);
                RequestBuilder transition =
                        thumbnailRequest.apply(new x4.h_2().d(i4.l_2.a));

                RequestBuilder request =
                        transition.apply(new x4.h_2().i(100, 100)).D(new x4.g_2<Bitmap>() {
                            @Override
                            public void j(r glideException) {
                            }

                            @Override
                            public boolean c(Object o) {
                                // Each delivered bitmap is appended to frames.
                                Bitmap resource = (Bitmap) o;
                                frames.add(resource);
                                return true;
                            }
                        });

                x4.f target = new x4.f();
                request.into(target, target, request, b5.e_2.b);
            } else {
                // Thrown when activity is null, before any further frame is taken.
                NullPointerException requestOptions = new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                throw requestOptions;
            }
            currentUnit += unitSize;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // frames[i] goes into thumbnails[i], so thumbnails needs at least frames.size()
                // entries.
                for (int i = 0; i < frames.size(); i++) {
                    RequestManager with = Glide.with(activity.getApplicationContext());
                    Bitmap ex = (Bitmap) frames.get(i);
                    RequestBuilder thumbnailRequest = new RequestBuilder<>(with.glide, with, Drawable.class, with.context).load(ex);
                    RequestBuilder transition =
                            thumbnailRequest.apply(new x4.h_2().d(i4.l_2.a));
                    transition.into(activity.thumbnails[i]);
                }
                try {
                    // Released only after every frame has been read.
                    activity.metadataRetriever.release();
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        });
    }
}
