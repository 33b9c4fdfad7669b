/*
 * Tests PlayerActivity with a 2-second MP4 copied from test resources into the app's external
 * Movies folder, which MediaStoreStandIn serves. They cover opening a video from the list, storing
 * and resuming the position through VideoPlayedDatabase, playing a VIEW intent through
 * SplashActivity, and showing an error for an unplayable file. play builds the activity and waits
 * for media3 to reach STATE_READY. waitFor is public and static so other tests can poll the main
 * looper the same way. setUp grants permissions and resets the static database instance and
 * pending items before each test.
 */
package jsn.hdvideoplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.media3.common.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.feedback.AppUtils;
import app.video.ui.VideoListFragment;
import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.activities.AllVideosActivity;
import jsn.hdvideoplayer.activities.SplashActivity;
import jsn.hdvideoplayer.host.MediaStoreStandIn;
import jsn.hdvideoplayer.videodatabase.VideoPlayedDatabase;
import jsn.hdvideoplayer.videos.VideoModel;

/** The player on a real 2-second MP4, which media3 prepares under Robolectric (no decoder renders it). */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * The fresh application for each test, whose external files directory holds the clip.
     */
    private Application app;
    private File video;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Lives under this application's own external files directory, and MediaStoreStandIn lists
        // only this folder.
        File folder = new File(app.getExternalFilesDir(null), "Movies");
        folder.mkdirs();
        video = new File(folder, "clip.mp4");
        try (InputStream in = getClass().getResourceAsStream("two_seconds.mp4")) {
            // REPLACE_EXISTING lets the copy succeed if the file is already there.
            Files.copy(in, video.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        MediaStoreStandIn.root = folder;
        // Permissions to read video and audio and to post notifications are granted up front.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.POST_NOTIFICATIONS);
        // Each test's application has its own files, so the database is opened again.
        VideoPlayedDatabase.instance = null;
        // pendingItems is static and is the list the player reads its videos from, so it starts
        // empty.
        AppUtils.pendingItems.clear();
    }

    @Test
    public void tappedVideoOpensThePlayerWithThatFile() {
        // The media provider is registered only here, since only this test lists videos.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        AllVideosActivity home = Robolectric.buildActivity(AllVideosActivity.class).setup().get();
        VideoListFragment[] list = new VideoListFragment[1];
        // The assignment inside the lambda keeps the found fragment in the array; the search also
        // walks nested fragments.
        waitFor(() -> (list[0] = videoListFragment(home.getSupportFragmentManager().getFragments())) != null
                && list[0].videoList.getChildCount() > 0);
        // The row is found in items, which may also hold ad slots, by the first entry of
        // AppUtils.videoList.
        int row = list[0].items.indexOf(AppUtils.videoList.get(0));
        list[0].videoList.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Waits because the player may be started by work that runs later on the looper.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);

        PlayerActivity player = play(shadowOf(home).getNextStartedActivity()).get();
        // The player must load the copied file's URI and report its 2000 ms length.
        assertEquals(Uri.fromFile(video), player.player.getCurrentMediaItem().localConfiguration.uri);
        assertEquals(2000, player.player.getDuration());
    }

    @Test
    public void leavingStoresThePositionAndTheNextStartResumesThere() throws Exception {
        VideoModel before = new VideoModel();
        before.setId("40");
        before.setData(video.getAbsolutePath());
        VideoModel model = new VideoModel();
        model.setId("41");
        model.setData(video.getAbsolutePath());
        // A list with ad slots, as the lists hand it on: the tapped video is the second video.
        AppUtils.pendingItems.add(0);
        AppUtils.pendingItems.add(before);
        AppUtils.pendingItems.add(0);
        AppUtils.pendingItems.add(model);
        Intent intent = new Intent(app, PlayerActivity.class)
                .putExtra("selected_video", video.getAbsolutePath()).putExtra("selected_video_pos", 3);

        ActivityController<PlayerActivity> first = play(intent);
        first.get().player.pause();
        first.get().player.seekTo(1200);
        // Pausing and stopping the screen is what must record the position.
        first.pause().stop();
        // Blocks until an empty task on the database executor has run before the history is read.
        VideoPlayedDatabase.executor.submit(() -> { }).get();
        List<VideoModel> history = VideoPlayedDatabase.getInstance(app).getVideoDao().getAll();
        // Only the video that was playing is stored, with id 41 and time 1200.
        assertEquals(1, history.size());
        assertEquals("41", history.get(0).getId());
        assertEquals(1200, history.get(0).getTime());

        // Started at 1200 ms, playback may have moved on a little by READY.
        long resumed = play(intent).get().player.getCurrentPosition();
        // Below 2000 means playback resumed at the saved time rather than at the end.
        assertTrue("resumed at " + resumed, resumed >= 1200 && resumed < 2000);
    }

    @Test
    public void viewIntentFromAnotherAppPlaysItsUri() {
        Uri uri = Uri.fromFile(video);
        // A VIEW intent with a file URI goes to the splash screen, which must hand it on to
        // PlayerActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());

        PlayerActivity player = play(next).get();
        assertEquals(uri, player.player.getCurrentMediaItem().localConfiguration.uri);
    }

    @Test
    public void unplayableFileShowsThePlayersError() throws Exception {
        File broken = new File(video.getParentFile(), "broken.mp4");
        // A text file with an .mp4 name, which the player cannot read as a video.
        Files.writeString(broken.toPath(), "not a video");
        VideoModel model = new VideoModel();
        model.setData(broken.getAbsolutePath());
        AppUtils.pendingItems.add(model);
        Intent intent = new Intent(app, PlayerActivity.class)
                .putExtra("selected_video", broken.getAbsolutePath()).putExtra("selected_video_pos", 0);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // play cannot be used here because this player reaches an error, not STATE_READY.
        waitFor(() -> player.player.getPlayerError() != null);

        TextView error = player.playerView.findViewById(R.id.exo_error_message);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The player view must show the app's own player_error text.
        assertEquals(app.getString(R.string.player_error), error.getText().toString());
    }

    /**
     * Returns the controller, not the activity, so callers can still drive its lifecycle, such as
     * pause and stop.
     */
    private static ActivityController<PlayerActivity> play(Intent intent) {
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        waitFor(() -> controller.get().player.getPlaybackState() == Player.STATE_READY);
        return controller;
    }

    /**
     * Depth-first search; children are read only from added fragments because
     * getChildFragmentManager throws on a fragment that is not attached.
     */
    private static VideoListFragment videoListFragment(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof VideoListFragment) {
                return (VideoListFragment) fragment;
            }
            VideoListFragment child = fragment.isAdded() ? videoListFragment(fragment.getChildFragmentManager().getFragments()) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Runs the main looper in small steps of time while background threads (player, database, loads) work. */
    public static void waitFor(BooleanSupplier condition) {
        // At most 500 steps of 20 ms looper time and 10 ms real sleep, about 10 s of looper time
        // and 5 s of real time.
        for (int step = 0; step < 500 && !condition.getAsBoolean(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // The real sleep gives the player, database and loading threads time to work.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes an AssertionError so the method needs no throws clause.
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
