package jsn.hdvideoplayer.activities;

import static jsn.hdvideoplayer.player.PlayerActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.ads.AdsConfig;
import app.media.ui.VideoTabsFragment;
import app.feedback.AppUtils;
import app.video.ui.HistoryFragment;
import app.video.ui.VideoFolderFragment;
import app.video.ui.VideoListFragment;
import app.video.ui.VideoListRefreshTask;
import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.brinomex.VideoTrimmerActivity;
import jsn.hdvideoplayer.host.MediaStoreStandIn;
import jsn.hdvideoplayer.player.PlayerActivity;
import jsn.hdvideoplayer.videodatabase.VideoPlayedDatabase;
import jsn.hdvideoplayer.videos.FolderModel;
import jsn.hdvideoplayer.videos.VideoModel;
import jsn.hdvideoplayer.videos.adapters.RecentVideoListAdapter;
import listeners.AllVideosLoader;
import listeners.FolderVideosLoader;
import songs.Song;

/**
 * The home screen and the video pages on real video files served by the MediaStore stand-in:
 * Movies/beach.mp4 and Camera/party.mp4.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoBrowsingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File storage = Environment.getExternalStorageDirectory();
    /**
     * The absolute paths of these two files are what the tests compare against VideoModel data.
     */
    private File beach, party;

    @Before
    public void setUp() throws Exception {
        beach = video("Movies/beach.mp4");
        party = video("Camera/party.mp4");
        MediaStoreStandIn.root = storage;
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // tearDown closes the instance and nulls it, so a test never picks up an earlier test's
        // closed database.
        VideoPlayedDatabase.instance = null;
        // These lists are static and outlive each test, so they are emptied before every test.
        AppUtils.videoList.clear();
        AppUtils.pendingItems.clear();
        // Empty ad ids are the default; the ad-row test sets nativeBannerId itself, and tearDown
        // empties it again.
        AdsConfig.nativeBannerId = "";
        AdsConfig.interstitialId = "";
        AdsConfig.directMainEnabled = true;
    }

    /** FileProvider keeps the storage roots of the first test that shared a file; each test has its own storage. */
    private static void forgetFileProviderRoots() throws Exception {
        // Reflection reaches FileProvider's private static path-root cache; the field is static,
        // so the get(null) below reads it without an instance.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() throws Exception {
        // The cache is cleared after every test, and also at the start of the share test, so a
        // later share rebuilds its roots from that test's storage.
        forgetFileProviderRoots();
        // Closing and then nulling the singleton mirrors setUp and leaves it free for the next
        // test.
        VideoPlayedDatabase.getInstance(app).close();
        VideoPlayedDatabase.instance = null;
        AdsConfig.nativeBannerId = "";
    }

    /**
     * Copies the bundled /trimmer/clip.mp4 resource to the given path under storage, creating
     * parent folders first; Files.copy throws if the target already exists, so each path is
     * written once per test.
     */
    private File video(String path) throws Exception {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        try (InputStream clip = getClass().getResourceAsStream("/trimmer/clip.mp4")) {
            Files.copy(clip, file.toPath());
        }
        return file;
    }

    /**
     * Marks the active network as validated on the shadow ConnectivityManager, so code that checks
     * connectivity sees the device as online; the ad-row test calls it before the home screen is
     * built.
     */
    private void online() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /**
     * Returns the first fragment of the requested type among the fragments of the activity's own
     * fragment manager, or null if there is none; child managers are not searched.
     */
    private static <T extends Fragment> T page(AllVideosActivity home, Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Binds the adapter's row at position as the RecyclerView would, and returns its view. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static View row(RecyclerView list, int position) {
        // A new holder is made for each call and bound directly, so a click on the returned view
        // reaches whatever listener the adapter set for that position.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The video the player is asked for: it must be the one at selected_video_pos in its playlist. */
    private VideoModel played(Intent intent) {
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The position extra defaults to -1, so an intent without it fails on the lookup instead
        // of passing; the path must also equal the model at that position, which catches an index
        // shifted by ad or leftover rows.
        VideoModel video = (VideoModel) AppUtils.pendingItems.get(intent.getIntExtra("selected_video_pos", -1));
        assertEquals(intent.getStringExtra("selected_video"), video.getData());
        return video;
    }

    /** A column of the file's row in the MediaStore stand-in. */
    private String column(File file, String column) {
        // Selects the one requested column of the video row whose DATA equals the file's absolute
        // path and returns it as a string from the first row; try-with-resources closes the
        // cursor.
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{column},
                MediaStore.Video.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    /**
     * Item lists mix VideoModel rows with other entries such as ad slots, so only VideoModel
     * entries are compared by path; -1 means the file is absent.
     */
    private static int indexOf(List<Object> items, File file) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof VideoModel && ((VideoModel) items.get(i)).getData().equals(file.getAbsolutePath())) {
                return i;
            }
        }
        return -1;
    }

    private AllVideosActivity home() {
        // setup() runs the activity through create, start and resume, so its fragments exist when
        // the test starts.
        return Robolectric.buildActivity(AllVideosActivity.class).setup().get();
    }

    @Test
    public void theHomeButtonsOpenTheirScreensAndBackAsksForARatingThenToExit() throws Exception {
        AllVideosActivity home = home();

        // Idling a second of main-looper time between steps lets delayed work queued by the
        // previous step run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.ll_music).performClick();
        assertEquals(1, home.viewPager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.iv_search).performClick();
        assertEquals(SearchVideoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Only one activity was started by the search button.
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first back press shows the dialog holding the rate button; the second, after another
        // second, shows a dialog holding the yes text.
        home.getOnBackPressedDispatcher().onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertNotNull(rating.findViewById(R.id.btn_rate));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.getOnBackPressedDispatcher().onBackPressed();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.yestxt));
    }

    @Test
    public void theSongThatTheMusicServicePostsIsKeptForTheMusicPage() {
        AllVideosActivity home = home();
        Song song = new Song();
        song.title = "Morning Raga";
        // The assertions follow the post directly, so the home activity's subscriber runs during
        // post on this thread, storing the song statically and writing it into the MySong
        // preferences.
        EventBus.getDefault().post(song);
        assertSame(song, AllVideosActivity.latestMusicInfo);
        assertTrue(home.getSharedPreferences("MySong", 0).getString("MySong", "").contains("Morning Raga"));
    }

    @Test
    public void theFoldersTabCountsEachFolderAndATapListsItsVideos() throws Exception {
        AllVideosActivity home = home();
        VideoFolderFragment folders = page(home, VideoFolderFragment.class);
        // waitFor polls, idling the main looper, until the folder page has built its adapter.
        waitFor(() -> folders.folderAdapter != null);

        List<String> shown = new ArrayList<>();
        FolderModel camera = null;
        for (Object folder : folders.folders) {
            FolderModel model = (FolderModel) folder;
            shown.add(model.getBucket() + " " + model.getSize());
            if (model.getBucket().equals("Camera")) {
                camera = model;
            }
        }
        // The first row is the All Videos entry counting both files; each real folder then counts
        // its single file.
        assertEquals("All Videos 2", shown.get(0));
        assertTrue(shown.contains("Movies 1") && shown.contains("Camera 1"));

        // The Camera row is clicked at its own index, so the test doesn't depend on the order in
        // which Movies and Camera are listed.
        row(folders.folderList, folders.folders.indexOf(camera)).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals("Camera", opened.getStringExtra("folder"));
        // The started intent is replayed into a real VideoListActivity, which must list only
        // party.mp4.
        VideoListActivity folder = Robolectric.buildActivity(VideoListActivity.class, opened).setup().get();
        waitFor(() -> folder.videoListAdapter != null);
        assertEquals(1, folder.items.size());
        assertEquals(party.getAbsolutePath(), ((VideoModel) folder.items.get(0)).getData());
        View partyRow = row(folder.rv_videos, 0);
        assertEquals("party.mp4", ((TextView) partyRow.findViewById(R.id.tv_title)).getText().toString());
        partyRow.performClick();
        assertEquals(party.getAbsolutePath(), played(shadowOf(folder).getNextStartedActivity()).getData());
    }

    @Test
    public void pullToRefreshShowsAVideoAddedSinceTheListOpened() throws Exception {
        Intent camera = new Intent(app, VideoListActivity.class)
                .putExtra("ID", column(party, MediaStore.Video.Media.BUCKET_ID)).putExtra("folder", "Camera");
        VideoListActivity folder = Robolectric.buildActivity(VideoListActivity.class, camera).setup().get();
        waitFor(() -> folder.videoListAdapter != null);
        // concert.mp4 is written after the list has loaded, so only a reload can show it.
        File added = video("Camera/concert.mp4");

        // The loader is run on the test thread; waitFor then idles the main looper until the
        // second row arrives.
        new FolderVideosLoader(folder).run();
        waitFor(() -> folder.videoListAdapter.getItemCount() == 2);
        assertTrue(indexOf(folder.items, added) >= 0);

        // With this ID and All Videos as the folder, the list starts out showing its empty view,
        // until AllVideosLoader runs.
        Intent all = new Intent(app, VideoListActivity.class).putExtra("ID", "JJJJJJ").putExtra("folder", "All Videos");
        VideoListActivity allVideos = Robolectric.buildActivity(VideoListActivity.class, all).setup().get();
        assertEquals(View.VISIBLE, allVideos.ll_novideo.getVisibility());
        new AllVideosLoader(allVideos).run();
        // Three files now exist: beach, party and concert.
        waitFor(() -> allVideos.videoListAdapter.getItemCount() == 3);
        assertEquals(View.GONE, allVideos.ll_novideo.getVisibility());
        // The loader also fills the static AppUtils.videoList with the same three videos.
        assertEquals(3, AppUtils.videoList.size());
    }

    @Test
    public void aTappedVideoAmongAdRowsIsTheOneThePlayerPlays() throws Exception {
        // Online and with a native banner id set, the video page inserts ad rows; the waitFor
        // passes only once its first item is not a VideoModel.
        online();
        AdsConfig.nativeBannerId = "native-videos";
        AllVideosActivity home = home();
        VideoListFragment videos = page(home, VideoListFragment.class);
        waitFor(() -> videos.adapter != null && !(videos.items.get(0) instanceof VideoModel));

        // Rows are found by path, so their positions count the ad rows; played() then checks that
        // the player's position names the same video in pendingItems.
        row(videos.videoList, indexOf(videos.items, beach)).performClick();
        assertEquals(beach.getAbsolutePath(), played(shadowOf(home).getNextStartedActivity()).getData());
        row(videos.videoList, indexOf(videos.items, party)).performClick();
        assertEquals(party.getAbsolutePath(), played(shadowOf(home).getNextStartedActivity()).getData());
    }

    @Test
    public void aPlayedVideoShowsItsProgressAndTheHistoryListsItNewestFirst() throws Exception {
        AllVideosActivity home = home();
        VideoListFragment videos = page(home, VideoListFragment.class);
        HistoryFragment history = page(home, HistoryFragment.class);
        // The video tabs are home's first fragment; tab 2 is History.
        TabLayout tabs = ((VideoTabsFragment) home.fragments.get(0)).tabLayout;
        // Selecting History first lets it load while nothing has been played, showing its empty
        // view.
        tabs.getTabAt(2).select();
        waitFor(() -> videos.adapter != null && history.adapter != null);
        assertEquals(View.VISIBLE, history.emptyView.getVisibility());
        // Going back to tab 0 and waiting until History is no longer resumed means selecting it
        // again resumes it, and it must then show the rows inserted meanwhile.
        tabs.getTabAt(0).select();
        waitFor(() -> !history.isResumed());
        // Played (as the player records them) while the home screen is open.
        VideoPlayedDatabase database = VideoPlayedDatabase.getInstance(app);
        for (File file : new File[]{beach, party}) {
            VideoModel video = new VideoModel();
            video.setId(column(file, MediaStore.Video.Media._ID));
            video.setData(file.getAbsolutePath());
            video.setDisplayName(file.getName());
            database.getVideoDao().insert(video);
        }
        // updateTime stores 1500 for beach's media _ID; beach's row in the video page must then
        // show a progress bar at 1500.
        database.getVideoDao().updateTime(1500, column(beach, MediaStore.Video.Media._ID));
        tabs.getTabAt(2).select();
        waitFor(() -> history.videos.size() == 2);
        assertEquals(View.VISIBLE, history.recyclerView.getVisibility());

        ProgressBar progress = row(videos.videoList, indexOf(videos.items, beach)).findViewById(R.id.progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(1500, progress.getProgress());

        // party was inserted after beach, so newest first puts party at 0 and beach at 1.
        assertEquals(party.getAbsolutePath(), ((VideoModel) history.videos.get(0)).getData());
        assertEquals(beach.getAbsolutePath(), ((VideoModel) history.videos.get(1)).getData());
        // What another list left for the player (a folder's list with an ad slot first).
        AppUtils.pendingItems.add(0, 0);
        row(history.recyclerView, 0).performClick();
        assertEquals(party.getAbsolutePath(), played(shadowOf(home).getNextStartedActivity()).getData());
    }

    @Test
    public void searchFindsAVideoByPartOfItsNameAndNothingForAnUnknownName() throws Exception {
        // The search screen reads the static AppUtils.videoList, which is filled directly here
        // instead of by a loader.
        for (File file : new File[]{beach, party}) {
            VideoModel video = new VideoModel();
            video.setData(file.getAbsolutePath());
            video.setDisplayName(file.getName());
            AppUtils.videoList.add(video);
        }
        // A leftover entry in pendingItems; tapping row 1 must still lead played() to party.
        AppUtils.pendingItems.add(0);
        SearchVideoActivity search = Robolectric.buildActivity(SearchVideoActivity.class).setup().get();

        // Row 1 is party, the second video added above.
        row(search.videosRecycler, 1).performClick();
        // Main-thread work queued by the click runs before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(party.getAbsolutePath(), played(shadowOf(search).getNextStartedActivity()).getData());

        // The upper-case BEA matches beach.mp4, so matching ignores case; the one match becomes
        // row 0.
        search.searchEdit.setText("BEA");
        assertEquals(1, search.adapter.getItemCount());
        assertEquals("beach.mp4", ((TextView) row(search.videosRecycler, 0).findViewById(R.id.tv_title)).getText().toString());
        // A name matching nothing leaves no rows and shows the no-video layout.
        search.searchEdit.setText("holiday");
        assertEquals(0, search.adapter.getItemCount());
        assertEquals(View.VISIBLE, search.noVideoLayout.getVisibility());
    }

    @Test
    public void theRowMenuSharesTheVideoAndOpensTheTrimmer() throws Exception {
        // Cleared at the start as well, so roots cached by any earlier share in this run are
        // dropped before this test shares a file.
        forgetFileProviderRoots();
        VideoModel video = new VideoModel();
        video.setData(beach.getAbsolutePath());
        video.setDisplayName(beach.getName());
        AppUtils.videoList.add(video);
        SearchVideoActivity search = Robolectric.buildActivity(SearchVideoActivity.class).setup().get();
        // The more-options icon of beach's row opens a PopupMenu, which is fetched through the
        // shadow.
        row(search.videosRecycler, 0).findViewById(R.id.iv_moreoption).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();

        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_share));
        // The share intent started is a wrapper; the inner intent that holds the type and stream
        // is read from EXTRA_INTENT.
        Intent share = shadowOf(search).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        // The stream is a content URI, not a file path.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_video_trim));
        Intent trim = shadowOf(search).getNextStartedActivity();
        assertEquals(VideoTrimmerActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(beach.getAbsolutePath(), trim.getStringExtra("path"));
    }

    /** The MediaStore stand-in, keeping each video cursor it hands out to see that the app closes it. */
    public static class CursorKeepingMediaStore extends MediaStoreStandIn {
        /**
         * Static so that the test reaches the list from the provider instance Robolectric creates;
         * synchronized because queries may arrive from loader threads.
         */
        static final List<Cursor> cursors = Collections.synchronizedList(new ArrayList<>());

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            // Only video URIs are kept, so cursors from other tables are neither counted nor
            // checked.
            if (uri.getPath().contains("/video/")) {
                cursors.add(cursor);
            }
            return cursor;
        }
    }

    @Test
    public void theVideosTheFoldersAndAFolderCloseEveryCursorTheyRead() throws Exception {
        CursorKeepingMediaStore.cursors.clear();
        // Replaces, under the same authority, the provider that setUp installed.
        Robolectric.setupContentProvider(CursorKeepingMediaStore.class, MediaStore.AUTHORITY);
        AllVideosActivity home = home();
        VideoListFragment videos = page(home, VideoListFragment.class);
        VideoFolderFragment folders = page(home, VideoFolderFragment.class);
        waitFor(() -> videos.adapter != null && folders.folderAdapter != null);
        Intent camera = new Intent(app, VideoListActivity.class)
                .putExtra("ID", column(party, MediaStore.Video.Media.BUCKET_ID)).putExtra("folder", "Camera");
        VideoListActivity folder = Robolectric.buildActivity(VideoListActivity.class, camera).setup().get();
        waitFor(() -> folder.videoListAdapter != null);

        // The lower bound of six shows that the pages' queries went through this provider before
        // each kept cursor is checked for closing.
        assertTrue(CursorKeepingMediaStore.cursors.size() >= 6);
        for (Cursor cursor : CursorKeepingMediaStore.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void aReloadChangesTheShownRowsOnlyOnTheMainThread() throws Exception {
        AllVideosActivity home = home();
        VideoListFragment videos = page(home, VideoListFragment.class);
        waitFor(() -> videos.adapter != null);
        Intent camera = new Intent(app, VideoListActivity.class)
                .putExtra("ID", column(party, MediaStore.Video.Media.BUCKET_ID)).putExtra("folder", "Camera");
        VideoListActivity folder = Robolectric.buildActivity(VideoListActivity.class, camera).setup().get();
        waitFor(() -> folder.videoListAdapter != null);
        File added = video("Camera/concert.mp4");

        // Each reload, run here as its worker runs it, leaves the rows as shown until the main
        // thread takes the new ones.
        new VideoListRefreshTask(videos, new Handler(Looper.getMainLooper())).run();
        new FolderVideosLoader(folder).run();
        // Right after both runs the lists still hold their old 2 and 1 rows.
        assertEquals(2, videos.items.size());
        assertEquals(1, folder.items.size());
        // Idling the main looper hands over the new rows, 3 and 2, both including concert.mp4.
        waitFor(() -> videos.items.size() == 3 && folder.items.size() == 2);
        assertTrue(indexOf(videos.items, added) >= 0 && indexOf(folder.items, added) >= 0);

        // The same rule for the recent-videos adapter: a list set from another thread is shown
        // only after the main looper runs.
        RecentVideoListAdapter recent = new RecentVideoListAdapter(home, new ArrayList<>(), null, null);
        Thread worker = new Thread(() -> recent.setVideoList(new ArrayList<>(Collections.singletonList(new VideoModel()))));
        worker.start();
        // join makes sure the worker has finished, so the count of 0 that follows means the change
        // is still queued for the main thread.
        worker.join();
        assertEquals(0, recent.getItemCount());
        waitFor(() -> recent.getItemCount() == 1);
    }

    @Test
    public void theVideoTabsKeepTheirThreePagesWhenTheirViewIsMadeAgain() {
        AllVideosActivity home = home();
        VideoTabsFragment tabs = (VideoTabsFragment) home.fragments.get(0);
        // Detaching and reattaching destroys and then rebuilds the tabs fragment's view while the
        // same fragment instance is kept.
        home.getSupportFragmentManager().beginTransaction().detach(tabs).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(tabs).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly three pages and three tabs after the rebuild, none doubled or dropped, with
        // History last.
        assertEquals(3, tabs.fragments.size());
        assertEquals(3, tabs.tabLayout.getTabCount());
        assertEquals("History", tabs.tabLayout.getTabAt(2).getText().toString());
    }
}
