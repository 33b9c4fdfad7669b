/*
 * Robolectric tests for the online page: the category list in the home activity's OnlineFragment,
 * the OnlineActivity that an artist row opens, and how that screen behaves with a local server,
 * with no server listening, and after its view is made again. One test starts a separate JVM
 * running stubs/server/ReplacementServer.java. It takes the first line that process writes as the
 * value of the JVM-wide property hdvideoplayer.server. The down-server test points that property
 * at a port it has just released. tearDown clears the property and kills any started process, so
 * neither leaks into later tests.
 */
package jsn.hdvideoplayer.demo.onlinevideos;

import static jsn.hdvideoplayer.player.PlayerActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Path;

import app.feedback.AppUtils;
import app.media.ui.OnlineFragment;
import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.activities.AllVideosActivity;
import jsn.hdvideoplayer.demo.onlinevideos.online_activities.OnlineActivity;

/** The online page against the replacement server of stubs/server, started here on a free port. */
@RunWith(RobolectricTestRunner.class)
public class OnlinePageTest {
    /**
     * Only the playlist test starts a process; in the other tests this stays null, which is why
     * tearDown checks it.
     */
    private Process server;

    @After
    public void tearDown() {
        // The property is global to the JVM, and both network tests set it, so a leftover value
        // would aim the next test at a stale address.
        System.clearProperty("hdvideoplayer.server");
        if (server != null) {
            // Ends the child JVM; without this it would outlive the test and keep its port.
            server.destroy();
        }
    }

    @Test
    public void pageListsTheCategoriesAndAnArtistOpensItsPlaylistPage() {
        AllVideosActivity home = Robolectric.buildActivity(AllVideosActivity.class).setup().get();
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand back the fragment it finds.
        OnlineFragment[] online = new OnlineFragment[1];
        // The fragments are scanned on every poll because the fragment and its recyclerView may
        // appear only after the looper has run; the wait ends once the list has at least one
        // laid-out child.
        waitFor(() -> {
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof OnlineFragment && ((OnlineFragment) fragment).recyclerView != null) {
                    online[0] = (OnlineFragment) fragment;
                }
            }
            return online[0] != null && online[0].recyclerView.getChildCount() > 0;
        });
        // Position 0 is expected to be the "Trending Artist" category, whose nested rv_artists
        // list starts with "AR Rahman".
        RecyclerView.ViewHolder trending = online[0].recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Trending Artist", text(trending.itemView, R.id.tv_category_title));
        RecyclerView artists = trending.itemView.findViewById(R.id.rv_artists);
        View first = artists.getChildAt(0);
        assertEquals("AR Rahman", text(first, R.id.tv_artist_name));

        // The click is expected to start OnlineActivity from the home activity;
        // getNextStartedActivity pops that recorded intent, and the default 0 for "image" makes a
        // missing extra fail the drawable check.
        first.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(OnlineActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("AR Rahman", opened.getStringExtra("name"));
        assertEquals(R.drawable.ar_raheman, opened.getIntExtra("image", 0));
    }

    @Test
    public void artistWithAPlaylistShowsItsVideosAndOneWithoutShowsNoVideos() throws Exception {
        // Runs the server with the same java executable that runs the tests, through its
        // single-file source launcher.
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        File feedback = File.createTempFile("feedback", ".jsonl");
        // Arguments are port 0 (the OS picks a free one), the playlist data and the feedback file;
        // stderr is merged into stdout, so one reader sees all of the output.
        server = new ProcessBuilder(java, "stubs/server/ReplacementServer.java", "0", "stubs/server/playlists.json",
                feedback.getPath()).redirectErrorStream(true).start();
        // readLine blocks until the server writes its first line.
        System.setProperty("hdvideoplayer.server", new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
        // playlists is static, so it is emptied to keep results from an earlier test in the same
        // JVM out of this one.
        AppUtils.playlists.clear();

        OnlineActivity rahman = open("AR Rahman");
        waitFor(() -> rahman.rv_onlineartist.getChildCount() > 0);
        // AR Rahman is expected to have 3 videos, the first titled "Jai Ho", with the count label
        // reading "Playlist 3 Videos".
        assertEquals(3, rahman.rv_onlineartist.getAdapter().getItemCount());
        assertEquals("Jai Ho", text(rahman.rv_onlineartist.getChildAt(0), R.id.tv_video_title));
        assertEquals("Playlist 3 Videos", rahman.tv_totalsongs.getText().toString());

        OnlineActivity sad = open("Sad");
        // "Sad" has no playlist, so the no-video layout must show and the list must be hidden.
        waitFor(() -> sad.ll_novideo.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sad.rv_onlineartist.getVisibility());
    }

    @Test
    public void serverThatIsDownShowsNoVideos() throws Exception {
        int closedPort;
        // Binding port 0 yields a free port, and try-with-resources closes it again, so
        // connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("hdvideoplayer.server", "http://127.0.0.1:" + closedPort);
        AppUtils.playlists.clear();

        OnlineActivity rahman = open("AR Rahman");
        // After the failed request, the screen must end on the no-video layout with the progress
        // indicator gone.
        waitFor(() -> rahman.ll_novideo.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rahman.loading_progress.getVisibility());
    }

    /**
     * Builds OnlineActivity with only the "name" extra; setup takes it through create, start and
     * resume.
     */
    private static OnlineActivity open(String artist) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineActivity.class).putExtra("name", artist);
        return Robolectric.buildActivity(OnlineActivity.class, intent).setup().get();
    }

    /**
     * Throws if the row has no view with that id or if that view is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theCategoriesAreListedOnceWhenThePageViewIsMadeAgain() {
        AllVideosActivity home = Robolectric.buildActivity(AllVideosActivity.class).setup().get();
        // The page at index 2 of home.fragments is taken to be the online page; the cast fails
        // otherwise.
        OnlineFragment online = (OnlineFragment) home.fragments.get(2);
        waitFor(() -> online.recyclerView != null);
        // Detaching and attaching again destroys and recreates the fragment's view; commitNow runs
        // each step at once. The check for 5 items shows the categories were not added a second
        // time.
        home.getSupportFragmentManager().beginTransaction().detach(online).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(online).commitNow();
        assertEquals(5, online.items.size());
    }
}
