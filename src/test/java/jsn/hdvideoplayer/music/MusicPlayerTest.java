/*
 * Robolectric tests for the music page, a folder's song list, the player screen, the notification
 * and MusicPlayerService, on audio files in fake external storage served by the MediaStoreStandIn
 * provider. setUp copies one resource song under five names and registers the provider. It makes
 * ShadowMediaPlayer report a 180 s duration for any source, and resets the static state that
 * screens and service share, since statics survive between tests in one JVM. Robolectric only
 * records service starts, so deliverStarts creates the single service from the first intent and
 * runs startCommand for each queued one; tests call it after any tap that sends a start and before
 * checking playback. tearDown destroys the service and closes the database.
 */
package jsn.hdvideoplayer.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.ads.AdsConfig;
import app.feedback.AppUtils;
import app.init.AudioPlayer;
import app.media.ui.MusicPlayerFragment;
import app.musicfolder.MusicFolderFragment;
import app.musicfolder.MusicFragment;
import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.StartupTestSupport;
import jsn.hdvideoplayer.activities.AllVideosActivity;
import jsn.hdvideoplayer.host.MediaStoreStandIn;
import jsn.hdvideoplayer.music.activities.FolderMusicActivity;
import jsn.hdvideoplayer.music.activities.MusicPlayerActivity;
import jsn.hdvideoplayer.music.musicdatabase.FavoriteDatabase;
import jsn.hdvideoplayer.music.myservices.MusicPlayerService;
import model.MusicFolder;
import songs.PlaybackHelper;
import songs.Song;

/**
 * The music page, a folder's songs, the player screen and MusicPlayerService, on real audio files
 * served by the MediaStore stand-in: Music/alpha, beta and gamma, Music/Live/delta and
 * Music Videos/omega.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    /**
     * Used to read recorded service starts and system services and to open the favorites database.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The fake device root; MediaStoreStandIn.root points here and folder paths such as
     * "storage/emulated/0/Music" match it.
     */
    private File storage;
    /**
     * Created by deliverStarts on the first delivered intent; stays null in a test that sends no
     * start, hence the check in tearDown.
     */
    private ServiceController<MusicPlayerService> service;
    /**
     * Pre-incremented for each start, so start ids run 1, 2, 3 as the system hands them out.
     */
    private int startId;

    @Before
    public void setUp() throws Exception {
        storage = new File(Environment.getExternalStorageDirectory(), "storage/emulated/0");
        // Three songs sit directly in Music, one in Music/Live and one in Music Videos, so the
        // folder test expects the counts Music 3, Live 1 and Music Videos 1.
        for (String name : new String[]{"Music/alpha", "Music/beta", "Music/gamma", "Music/Live/delta", "Music Videos/omega"}) {
            File file = new File(storage, name + ".m4a");
            file.getParentFile().mkdirs();
            try (InputStream song = getClass().getResourceAsStream("/music/song.m4a")) {
                Files.copy(song, file.toPath());
            }
        }
        MediaStoreStandIn.root = storage;
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // Every source reports a duration of 180000 ms (03:00) and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        // The playlist, the player holder, the current and selected songs, the latest music info
        // and the restart flag are static and reset so that no song from an earlier test carries
        // over.
        MusicPlayerService.playlist.clear();
        MusicPlayerService.mediaPlayerHolder = null;
        AudioPlayer.currentSong = null;
        AudioPlayer.selectedSong = null;
        AllVideosActivity.latestMusicInfo = null;
        PlaybackHelper.restartPending = false;
        // Ads are on while nativeBannerId is empty; only the ad-row test sets an id.
        AppUtils.isAdEnabled = true;
        FavoriteDatabase.instance = null;
        AdsConfig.nativeBannerId = "";
        // FileProvider keeps the storage roots of the first test that shared a file
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is static, so clearing it makes the next share build its roots from this
        // test's storage directory.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // the list taps ignore a tap within 700 ms of the clock's start
        idle(1000);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        // getInstance opens the database for this test's application; closing it and dropping the
        // instance lets the next test open its own.
        FavoriteDatabase.getInstance(app).close();
        FavoriteDatabase.instance = null;
    }

    private static void idle(long milliseconds) {
        // Moves the paused main looper's clock forward and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
    }

    /** Runs the main looper, letting time pass, until the condition holds (lists load on worker threads). */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        // At most 500 rounds of 10 ms real sleep plus 10 ms looper time, about 5 s of each; the
        // final assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Hands each startService intent the screens sent to the one service, as the system would. */
    private void deliverStarts() {
        Intent intent;
        // Started-service intents are popped in order until none are left.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                // Only the first intent creates the service; later ones go to the same instance,
                // as the system keeps a single running service.
                service = Robolectric.buildService(MusicPlayerService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        // Lets work the service posted to the main thread run before the caller checks.
        idle(10);
    }

    private static DataSource playing() {
        // The source the service's shadowed MediaPlayer was last given; throws if the service has
        // not made a player holder.
        return shadowOf(MusicPlayerService.mediaPlayerHolder.mediaPlayer).getDataSource();
    }

    private static DataSource source(Song song) {
        // Built the same way from the song's path, so it compares equal to playing() when that
        // song is loaded.
        return DataSource.toDataSource(song.path);
    }

    private static int drawable(View image) {
        // The resource id the image's drawable was created from, used to tell the play, pause and
        // like icons apart.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /**
     * Looks only at the home activity's top-level fragments and returns null if none has that
     * type.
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
        // Creating and binding the holder directly needs no layout; the returned view is not
        // attached to the list, but its click listeners are the adapter's own.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Entries that are not songs, such as ad rows, are skipped; -1 means no match, which would
     * make row fail.
     */
    private static int indexOf(List<?> items, String title) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof Song && ((Song) items.get(i)).title.equals(title)) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the Music folder's songs, as its row in the folders tab does, and taps the song with the given title. */
    private FolderMusicActivity playFromMusicFolder(String title) {
        Intent music = new Intent(app, FolderMusicActivity.class).putExtra("folderpath", "storage/emulated/0/Music");
        FolderMusicActivity folder = Robolectric.buildActivity(FolderMusicActivity.class, music).setup().get();
        // The tap only records a service start; deliverStarts hands it over so the service
        // actually plays.
        row(folder.recyclerView, indexOf(folder.displayList, title)).performClick();
        deliverStarts();
        return folder;
    }

    @Test
    public void aTapInAllSongsPlaysThatSongAndTheBarShowsIt() throws Exception {
        AllVideosActivity home = Robolectric.buildActivity(AllVideosActivity.class).setup().get();
        MusicFragment songs = page(home, MusicFragment.class);
        MusicPlayerFragment musicPage = page(home, MusicPlayerFragment.class);
        waitFor(() -> songs.adapter != null);
        // All five files count as songs, whatever folder they are in.
        assertEquals(5, songs.songs.size());
        // The small player stays hidden until something has played.
        assertEquals(View.GONE, MusicPlayerFragment.smallPlayerLayout.getVisibility());

        Song beta = songs.songs.get(indexOf(songs.songs, "beta"));
        // Positions are looked up in items, not songs, because the adapter's items can also hold
        // non-song rows.
        row(songs.recyclerView, songs.items.indexOf(beta)).performClick();
        // The tap is expected to open the player screen; the activity is only recorded, not
        // created.
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), player.getComponent().getClassName());
        deliverStarts();
        // Lets 600 ms of looper time pass before the bar is checked.
        idle(600);

        assertTrue(MusicPlayerService.mediaPlayerHolder.isPlaying());
        assertEquals(source(beta), playing());
        assertEquals(View.VISIBLE, MusicPlayerFragment.smallPlayerLayout.getVisibility());
        assertEquals("beta", musicPage.titleView.getText().toString());

        // a second song, while the first plays, after the list's 700 ms guard against double taps
        idle(1000);
        Song gamma = songs.songs.get(indexOf(songs.songs, "gamma"));
        row(songs.recyclerView, songs.items.indexOf(gamma)).performClick();
        deliverStarts();
        assertTrue(MusicPlayerService.mediaPlayerHolder.isPlaying());
        assertEquals(source(gamma), playing());
        assertEquals("gamma", musicPage.titleView.getText().toString());
        // A pause icon means the button reflects that gamma is playing.
        assertEquals(R.drawable.music_pause, drawable(musicPage.playButton));
    }

    @Test
    public void aFolderListsOnlyTheSongsDirectlyInIt() throws Exception {
        AllVideosActivity home = Robolectric.buildActivity(AllVideosActivity.class).setup().get();
        MusicFolderFragment folders = page(home, MusicFolderFragment.class);
        waitFor(() -> folders.adapter != null);
        List<String> shown = new ArrayList<>();
        for (Object item : folders.items) {
            MusicFolder folder = (MusicFolder) item;
            shown.add(folder.folderName + " " + folder.songPaths.size());
        }
        // The message shows the collected "name count" entries when the check fails.
        assertTrue(shown.toString(), shown.contains("Music 3") && shown.contains("Live 1") && shown.contains("Music Videos 1"));

        // Keeps the last row whose folder is named "Music"; -1 would make row fail.
        int music = -1;
        for (int i = 0; i < folders.items.size(); i++) {
            if (((MusicFolder) folders.items.get(i)).folderName.equals("Music")) {
                music = i;
            }
        }
        row(folders.recyclerView, music).performClick();
        // The folder screen is built from the intent that the folder row's click recorded.
        FolderMusicActivity folder = Robolectric.buildActivity(FolderMusicActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        row(folder.recyclerView, indexOf(folder.displayList, "gamma")).performClick();
        deliverStarts();
        List<String> titles = new ArrayList<>();
        for (Song song : folder.songList) {
            titles.add(song.title);
        }
        // Sorted because only the set of titles is checked, not their order.
        titles.sort(null);
        assertEquals("[alpha, beta, gamma]", titles.toString());
        assertEquals("Music", folder.titleText.getText().toString());
        assertEquals(source(folder.songList.get(indexOf(folder.songList, "gamma"))), playing());
        // Playing from a folder must make the playlist exactly that folder's three songs.
        assertEquals(3, MusicPlayerService.playlist.size());
    }

    @Test
    public void nextAndPreviousMoveOneSong() throws Exception {
        playFromMusicFolder("beta");
        List<Song> playlist = MusicPlayerService.playlist;
        int beta = indexOf(playlist, "beta");
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();

        player.findViewById(R.id.iv_next).performClick();
        deliverStarts();
        // With three songs the index wraps: if beta is at 2, next plays index 0.
        assertEquals(source(playlist.get((beta + 1) % 3)), playing());
        assertEquals(playlist.get((beta + 1) % 3).title, player.musicTitleText.getText().toString());

        player.findViewById(R.id.iv_prev).performClick();
        deliverStarts();
        // Next then two previous steps lands one before beta, which is (beta + 2) % 3; for beta at
        // 0: 1, 0, then 2.
        player.findViewById(R.id.iv_prev).performClick();
        deliverStarts();
        assertEquals(source(playlist.get((beta + 2) % 3)), playing());
        assertTrue(MusicPlayerService.mediaPlayerHolder.isPlaying());
    }

    @Test
    public void theFavouriteToggleIsKeptInTheDatabase() throws Exception {
        playFromMusicFolder("alpha");
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        // The song starts out not favourite.
        assertEquals(R.drawable.music_like, drawable(player.favouriteIcon));

        player.favouriteIcon.performClick();
        // A click on one favourite icon must update the other one too.
        assertEquals(R.drawable.music_like_fill, drawable(player.driveFavoriteIcon));
        // Closing and dropping the database makes the reopened screen read the flag back from
        // storage.
        FavoriteDatabase.getInstance(app).close();
        FavoriteDatabase.instance = null;
        MusicPlayerActivity reopened = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        assertEquals(R.drawable.music_like_fill, drawable(reopened.favouriteIcon));
        assertTrue(FavoriteDatabase.getInstance(app).favoriteDao().isFavorite(reopened.currentSong.id));

        // Toggling from the other icon must clear the flag in both the screen and the database.
        reopened.driveFavoriteIcon.performClick();
        assertEquals(R.drawable.music_like, drawable(reopened.favouriteIcon));
        assertFalse(FavoriteDatabase.getInstance(app).favoriteDao().isFavorite(reopened.currentSong.id));
    }

    @Test
    public void theNotificationsPlayButtonPausesAndResumes() throws Exception {
        FolderMusicActivity folder = playFromMusicFolder("beta");
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The service's notification is expected under id 77.
        Notification notification = shadowOf(manager).getNotification(77);
        assertNotNull(notification);
        // Inflates the notification's small layout into a real view so its buttons can be clicked.
        View small = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("beta", ((TextView) small.findViewById(R.id.sn_name)).getText().toString());

        small.findViewById(R.id.sn_play).performClick();
        idle(10);
        assertFalse(MusicPlayerService.mediaPlayerHolder.isPlaying());
        assertEquals(R.drawable.music_play, drawable(folder.playButton));
        // Pausing must update the notification, leaving one, not post a second.
        assertEquals(1, shadowOf(manager).size());

        // A fresh view of the same RemoteViews is inflated, and its play button must resume
        // playback.
        notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.sn_play).performClick();
        idle(10);
        assertTrue(MusicPlayerService.mediaPlayerHolder.isPlaying());
    }

    @Test
    public void anotherAppTakingTheAudioFocusPausesTheSong() {
        FolderMusicActivity folder = playFromMusicFolder("beta");
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Calls the listener of the last focus request, as the system does when another app takes
        // focus for a while.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        idle(10);
        assertFalse(MusicPlayerService.mediaPlayerHolder.isPlaying());
        assertEquals(R.drawable.music_play, drawable(folder.playButton));
    }

    @Test
    public void aSeekBarReleaseSeeksAndTheProgressShowsPositionWithinDuration() throws Exception {
        playFromMusicFolder("beta");
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        SeekBar seekBar = player.progressSeekBar;
        // The maximum matches the reported duration; 60000 ms is the one-minute mark.
        seekBar.setMax(180000);
        seekBar.setProgress(60000);
        // onStopTrackingTouch is the release of the thumb, which must seek the player to the bar's
        // position.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle(10);
        assertTrue(MusicPlayerService.mediaPlayerHolder.getCurrentPosition() >= 60000);

        seekBar.setProgress(0);
        // The bar is set back to 0, and the screen's own updates must bring it back to at least
        // the playing position.
        waitFor(() -> seekBar.getProgress() >= 60000);
        assertEquals(180000, seekBar.getMax());
        // 180000 ms is three minutes, shown as "03:00".
        assertEquals("03:00", player.totalText.getText().toString());
    }

    @Test
    public void theSongMenuSharesTheFileAsAudioAndSetsItAsRingtone() {
        FolderMusicActivity folder = playFromMusicFolder("alpha");
        int gamma = indexOf(folder.displayList, "gamma");
        // The menu is opened on gamma's row while alpha plays, so the actions must use the row's
        // song.
        row(folder.recyclerView, gamma).findViewById(R.id.iv_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_share));
        // The recorded activity is a chooser that wraps the share intent in EXTRA_INTENT.
        Intent share = shadowOf(folder).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", share.getType());
        // The file is shared through a content URI, not a file path.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_setasringtone));
        // The ringtone setting must hold gamma's MediaStore audio URI, built from its id.
        assertEquals("content://media/external/audio/media/" + ((Song) folder.displayList.get(gamma)).id,
                Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void thePlayerOpenedBeforeTheServiceStartsShowsTheTappedSongAndSteps() {
        Intent music = new Intent(app, FolderMusicActivity.class).putExtra("folderpath", "storage/emulated/0/Music");
        FolderMusicActivity folder = Robolectric.buildActivity(FolderMusicActivity.class, music).setup().get();
        row(folder.recyclerView, indexOf(folder.displayList, "beta")).performClick();
        // The player is built before any start is delivered, so no service exists yet and the
        // screen must still show the tapped song.
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class,
                shadowOf(folder).getNextStartedActivity()).setup().get();
        assertEquals("beta", player.musicTitleText.getText().toString());

        // Next must send a start that, once delivered, plays the song after beta.
        player.nextIcon.performClick();
        deliverStarts();
        List<Song> playlist = MusicPlayerService.playlist;
        assertEquals(source(playlist.get((indexOf(playlist, "beta") + 1) % 3)), playing());
    }

    @Test
    public void aStartWithoutASongPathKeepsTheSongPlaying() {
        playFromMusicFolder("beta");
        // A media-button intent carries no song path, and the song that was playing must go on
        // unchanged.
        service.withIntent(new Intent(Intent.ACTION_MEDIA_BUTTON)).startCommand(0, ++startId);
        assertTrue(MusicPlayerService.mediaPlayerHolder.isPlaying());
        assertEquals(source(MusicPlayerService.playlist.get(indexOf(MusicPlayerService.playlist, "beta"))), playing());
    }

    @Test
    public void theMusicPageMadeAgainKeepsItsTwoTabs() {
        AllVideosActivity home = Robolectric.buildActivity(AllVideosActivity.class).setup().get();
        MusicPlayerFragment musicPage = page(home, MusicPlayerFragment.class);
        // Detaching and attaching again rebuilds the page's view, and it must still have two tabs,
        // not duplicated ones.
        home.getSupportFragmentManager().beginTransaction().detach(musicPage).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(musicPage).commitNow();
        assertEquals(2, musicPage.tabLayout.getTabCount());
    }

    @Test
    public void anAdRowAmongTheFoldersAndTheSongsShowsTheAdsMedia() throws Exception {
        // Network on and a non-empty native ad id let both lists put ad rows among their items.
        StartupTestSupport.network(true);
        AdsConfig.nativeBannerId = "native-music";
        AllVideosActivity home = Robolectric.buildActivity(AllVideosActivity.class).setup().get();
        MusicFolderFragment folders = page(home, MusicFolderFragment.class);
        MusicFragment songs = page(home, MusicFragment.class);
        // Waits until both lists have loaded and each holds at least one NativeAd.
        waitFor(() -> folders.adapter != null && songs.adapter != null
                && folders.items.stream().anyMatch(NativeAd.class::isInstance) && songs.items.stream().anyMatch(NativeAd.class::isInstance));
        for (RecyclerView list : new RecyclerView[]{folders.recyclerView, songs.recyclerView}) {
            // Pairs each RecyclerView with the item list its adapter shows.
            List<?> items = list == songs.recyclerView ? songs.items : folders.items;
            View ad = row(list, items.indexOf(items.stream().filter(NativeAd.class::isInstance).findFirst().get()));
            // The bound ad row's MediaView must have the ad's media content set.
            assertNotNull(((MediaView) ad.findViewById(R.id.ad_media)).getMediaContent());
        }
    }

    /** Records the subscribers that threw on an event; EventBus catches and logs their errors. */
    public static class SubscriberErrors {
        /**
         * Filled in the order EventBus reports the failing subscribers.
         */
        public final List<Object> subscribers = new ArrayList<>();

        @Subscribe
        public void onError(SubscriberExceptionEvent event) {
            subscribers.add(event.causingSubscriber);
        }
    }

    @Test
    public void theMusicScreensTakeASongBeforeTheirListLoadsAndLeaveTheBusWhenClosed() throws Exception {
        Intent music = new Intent(app, FolderMusicActivity.class).putExtra("folderpath", "storage/emulated/0/Music");
        // The folder screen is set up first; its loaded songList supplies the song to post.
        ActivityController<FolderMusicActivity> folder = Robolectric.buildActivity(FolderMusicActivity.class, music).setup();
        ActivityController<AllVideosActivity> home = Robolectric.buildActivity(AllVideosActivity.class).setup();
        // an all-songs page comes up; its list loads on a worker thread and is set on the main thread
        MusicFragment songs = new MusicFragment();
        // A new MusicFragment is added with no container, so its list starts loading only now.
        home.get().getSupportFragmentManager().beginTransaction().add(songs, null).commitNow();
        SubscriberErrors errors = new SubscriberErrors();
        // Registering for SubscriberExceptionEvent records any subscriber that throws, which
        // EventBus would otherwise only log.
        EventBus.getDefault().register(errors);
        // the service's event for the song it plays, before that list is set
        EventBus.getDefault().post(folder.get().songList.get(0));
        EventBus.getDefault().unregister(errors);
        // The new page must handle a song that arrives before its list is set without throwing.
        assertFalse(errors.subscribers.contains(songs));
        // The list must still load after that early event.
        waitFor(() -> songs.adapter != null);

        home.destroy();
        folder.destroy();
        // Destroying both screens must take them off the default bus.
        assertFalse(EventBus.getDefault().isRegistered(songs));
        assertFalse(EventBus.getDefault().isRegistered(folder.get()));
    }
}
