package jsn.hdvideoplayer.brinomex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.PopupMenu;
import android.widget.VideoView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.TrackBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.brinomex.Mp4Trimmer;
import app.channel.ByteBufferChannel;
import app.feedback.AppUtils;
import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.activities.AllVideosActivity;
import jsn.hdvideoplayer.activities.TrimCreationActivity;
import jsn.hdvideoplayer.host.MediaStoreStandIn;
import jsn.hdvideoplayer.player.PlayerActivity;
import jsn.hdvideoplayer.videodatabase.VideoPlayedDatabase;
import jsn.hdvideoplayer.videos.VideoModel;

/**
 * The trimmer, video to mp3 and the trimmed-videos list, on a 3 s clip (10 fps, a sync sample
 * every second, AAC audio).
 */
@RunWith(RobolectricTestRunner.class)
public class TrimmerTest {
    /**
     * The clip copy that the trimmer and the list read; it is rewritten before each test.
     */
    private File source;

    @Before
    public void copyClip() throws Exception {
        // Only the files directly inside each folder are deleted; the folders themselves stay, and
        // a missing folder is skipped.
        deleteAll(AppUtils.trimmerDir);
        deleteAll(AppUtils.mp3Dir);
        source = new File(AppUtils.trimmerDir.getParentFile().getParentFile(), "clip.mp4");
        source.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/trimmer/clip.mp4");
             FileOutputStream out = new FileOutputStream(source)) {
            in.transferTo(out);
        }
        // Toast counts are reset so that each test sees only its own toasts.
        ShadowToast.reset();
    }

    @After
    public void closeDatabase() {
        // Any activity opened here may open the database singleton, so it is closed and nulled for
        // the next test.
        VideoPlayedDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
        VideoPlayedDatabase.instance = null;
    }

    @Test
    public void trimWritesThePlayableRangeCutAtSyncSamples() throws Exception {
        // Earlier outputs take every name the first draw can give; none of them is overwritten.
        AppUtils.trimmerDir.mkdirs();
        for (int i = 0; i < 20; i++) {
            new File(AppUtils.trimmerDir, "clip(" + i + ").mp4").createNewFile();
        }
        VideoTrimmerActivity activity = openTrimmer();
        // The range runs from 1200 to 2500 ms.
        activity.sliceSeekBar.setLeftProgress(1200);
        activity.sliceSeekBar.setRightProgress(2500);
        activity.findViewById(R.id.tv_trimvideo).performClick();
        // The activity finishes once the trim has ended, whether it succeeded or failed.
        waitFor(activity::isFinishing);

        assertEquals("Video trimmed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        // Twenty empty pre-made files plus one new output make 21.
        assertEquals(21, AppUtils.trimmerDir.listFiles().length);
        // Only the new output has content; the pre-made files stay empty.
        File[] outputs = AppUtils.trimmerDir.listFiles(file -> file.length() > 0);
        assertEquals(1, outputs.length);
        assertTrue(outputs[0].getName().matches("clip\\(\\d+\\)\\.mp4"));
        // 1.2 s moves back to the sync sample at 1 s; no sync sample follows 2.5 s, so the end
        // moves to the end of the clip, keeping its last group of pictures.
        try (IsoFile output = new IsoFile(outputs[0].getPath())) {
            assertEquals(2, output.getMovieBox().getBoxes(TrackBox.class).size());
            assertEquals(2.0, seconds(output), 0.1);
        }
    }

    @Test
    public void unreadableVideoShowsOnlyTheFailureToast() throws Exception {
        // Truncates the clip to zero bytes, so it cannot be parsed as an MP4.
        new FileOutputStream(source).close();
        VideoTrimmerActivity activity = openTrimmer();
        activity.findViewById(R.id.tv_trimvideo).performClick();
        waitFor(activity::isFinishing);

        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast("Video trimmed"));
        // A failed trim leaves no file behind in the trimmer folder.
        assertEquals(0, AppUtils.trimmerDir.listFiles().length);
    }

    @Test
    public void aPausedPreviewStaysPaused() throws Exception {
        VideoTrimmerActivity activity = openTrimmer();
        VideoView videoView = activity.findViewById(R.id.videoView1);
        activity.playButton.performClick();
        assertTrue(videoView.isPlaying());
        activity.playButton.performClick();
        // 200 ms of main-looper time passes after the second click, so any queued restart would
        // have run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertFalse(videoView.isPlaying());
    }

    @Test
    public void convertFromTheRowMenuWritesTheAudioTrack() throws Exception {
        AppUtils.trimmerDir.mkdirs();
        // The list shows the files in the trimmer folder; this copy is its only row, at position
        // 0.
        Files.copy(source.toPath(), new File(AppUtils.trimmerDir, "clip.mp4").toPath());
        openList().recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_moreoption).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_convert));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog stays up while converting, and its closing marks the end of the conversion.
        waitFor(() -> !dialog.isShowing());

        assertEquals("Video converted to MP3", ShadowToast.getTextOfLatestToast());
        File[] outputs = AppUtils.mp3Dir.listFiles();
        assertEquals(1, outputs.length);
        assertTrue(outputs[0].getName().matches("clip\\(\\d+\\)\\.mp3"));
        try (IsoFile audio = new IsoFile(outputs[0].getPath())) {
            List<TrackBox> tracks = audio.getMovieBox().getBoxes(TrackBox.class);
            assertEquals(1, tracks.size());
            // soun is the MP4 handler type of an audio track.
            assertEquals("soun", tracks.get(0).getMediaBox().getHandlerBox().getHandlerType());
            // The whole 3 s of the clip's audio, within 0.25 s.
            assertEquals(3.0, seconds(audio), 0.25);
        }
    }

    @Test
    public void trimmedVideosAreListedNewestFirstOpenThePlayerAndRefresh() throws Exception {
        File older = new File(AppUtils.buildOutputPath(source.getPath(), false));
        Mp4Trimmer.trimMp4(source, older, 0, 1500);
        // The second name differs from the first, since the first file exists by now; the list
        // later holds both.
        File newer = new File(AppUtils.buildOutputPath(source.getPath(), false));
        Mp4Trimmer.trimMp4(source, newer, 1500, 3000);
        // Back-dating the first output by a minute fixes the order the list must show, however
        // fast the two trims ran.
        older.setLastModified(newer.lastModified() - 60_000);

        TrimCreationActivity activity = openList();
        assertEquals(2, activity.videos.size());
        assertEquals(newer.getPath(), ((VideoModel) activity.videos.get(0)).getData());
        assertEquals(older.getPath(), ((VideoModel) activity.videos.get(1)).getData());

        // Position 1 is the older video; the intent carries its path and position, and
        // pendingItems holds it at the same index.
        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(older.getPath(), started.getStringExtra("selected_video"));
        assertEquals(1, started.getIntExtra("selected_video_pos", -1));
        assertEquals(older.getPath(), ((VideoModel) AppUtils.pendingItems.get(1)).getData());

        // A pull lists a video trimmed since the list opened.
        Files.copy(source.toPath(), new File(AppUtils.trimmerDir, "new.mp4").toPath());
        // The refresh listener is private, so it is read by reflection and called directly, as a
        // pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefresh)).onRefresh();
        waitFor(() -> activity.videos.size() == 3);
    }

    @Test
    public void channelReadsFillTheBufferOneAfterAnother() {
        // Four source bytes are read into a buffer limited first to 2, then to 4; the second read
        // continues where the first stopped, giving 2 bytes each time.
        ByteBufferChannel channel = new ByteBufferChannel(ByteBuffer.wrap(new byte[]{1, 2, 3, 4}));
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.limit(2);
        assertEquals(2, channel.read(buffer));
        buffer.limit(4);
        assertEquals(2, channel.read(buffer));
        assertEquals(4, buffer.position());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, buffer.array());
    }

    /** The trimmed-videos list from home's trim button, laid out once its query is shown. */
    private TrimCreationActivity openList() throws Exception {
        MediaStoreStandIn.root = AppUtils.trimmerDir.getParentFile().getParentFile();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        AllVideosActivity home = Robolectric.buildActivity(AllVideosActivity.class).setup().get();
        home.trimButton.performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        TrimCreationActivity activity = Robolectric.buildActivity(TrimCreationActivity.class, list).setup().get();
        waitFor(() -> activity.adapter != null);
        // Measuring and laying out the RecyclerView creates its view holders, so
        // findViewHolderForAdapterPosition returns rows.
        activity.recyclerView.measure(1080, 1920);
        activity.recyclerView.layout(0, 0, 1080, 1920);
        return activity;
    }

    /** Opens the trimmer on the clip and hands its VideoView a player lasting the clip's 3 s. */
    private VideoTrimmerActivity openTrimmer() throws Exception {
        Intent intent = new Intent().putExtra("path", source.getPath());
        VideoTrimmerActivity activity = Robolectric.buildActivity(VideoTrimmerActivity.class, intent).setup().get();
        // Registering 3000 ms for the clip's data source tells the shadow player the clip's length
        // before prepare is called.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(source.getPath());
        player.prepare();
        VideoView videoView = activity.findViewById(R.id.videoView1);
        // Calling the VideoView's prepared listener with this player hands the activity its
        // duration, as a real prepare would.
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
        return activity;
    }

    private static double seconds(IsoFile file) {
        MovieHeaderBox header = file.getMovieBox().getMovieHeaderBox();
        // For example, a duration of 6000 at a timescale of 3000 gives 2.0 s.
        return header.getDuration() / (double) header.getTimescale();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s, before the final assert fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void deleteAll(File folder) {
        // listFiles returns null for a missing folder, and nothing is deleted then.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
