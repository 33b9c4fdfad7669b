/*
 * Hosts a two-tab pager of music folders and all songs, plus a mini player bar that mirrors the
 * song and play state kept in MusicPlayerService's static fields. The song is shared through the
 * static currentSong: onCreate and onResume read it to restore the bar's text, and
 * onEventUpdateDetail overwrites it when a Song event arrives and also saves it as JSON in shared
 * preferences. StringPair events and the bar's play and close buttons switch the play icon and
 * start or stop the service, and tapping the bar opens MusicPlayerActivity. Page selection decides
 * whether the bottom banner ad shows, based on how many items the list fragments hold.
 */
package jsn.hdvideoplayer.music.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.media.list.FragmentPageAdapter;
import app.ads.AdsConfig;
import analytics.Analytics;
import app.media.StringPair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.gson.Gson;
import app.musicfolder.MusicFolderFragment;
import app.musicfolder.MusicFragment;
import songs.PlaybackHelper;
import songs.Song;
import app.feedback.AppUtils;

import java.util.ArrayList;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.NewAds.ads.bannerAds.BannerAdView;
import jsn.hdvideoplayer.languages.BaseLanguageActivity;
import jsn.hdvideoplayer.music.myservices.MusicPlayerService;

public class MainActivity extends BaseLanguageActivity {
    /**
     * Static, so the song outlives a recreated activity and is shared by every instance; while it
     * is null, onCreate and onResume hide the mini player.
     */
    public static Song currentSong;
    /**
     * Static and reassigned by each onCreate, so it refers to the bar of the most recently created
     * instance.
     */
    public static LinearLayout smallPlayerLayout;
    /**
     * Song the play button looks up in MusicPlayerService.playlist; set from currentSong in
     * onCreate and by each Song event.
     */
    public Song selectedSong;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public String[] tabTitles;
    public TextView titleText;
    public TextView artistText;
    public ImageView playButton;
    public ImageView closeButton;
    public ImageView backButton;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Pages in tab order; index i must match tabTitles[i], since the mediator labels tabs by
     * position.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Filled from the fragment manager on the first page selection that finds it empty, then
     * reused for later selections.
     */
    public ArrayList<Fragment> attachedFragments = new ArrayList<>();
    /**
     * Makes the banner load at most once per activity instance; later calls with true only change
     * the layout's visibility.
     */
    public boolean bannerLoaded = false;

    /**
     * With true the bottom layout shows when online with a banner id; with false it is hidden.
     */
    public final void updateBannerVisibility(boolean show) {
        RelativeLayout layout = findViewById(R.id.relative_bottom1);
        if (show) {
            if (AppUtils.isNetworkAvailable(this)) {
                if (!AdsConfig.bannerId.equals("")) {
                    layout.setVisibility(View.VISIBLE);
                    // When the layout is hidden and later shown again, it keeps the already loaded
                    // banner instead of requesting another.
                    if (!bannerLoaded) {
                        bannerLoaded = true;
                        BannerAdView bannerAdView = findViewById(R.id.bannerView);
                        bannerAdView.loadBannerAd(this, AdsConfig.bannerId, new BannerAdListener());
                    }
                } else {
                    layout.setVisibility(View.GONE);
                }
            } else {
                layout.setVisibility(View.GONE);
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, which runs before super.onDestroy().
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);

        // The same name "MySong" is the key under which onEventUpdateDetail saves the song.
        prefs = getSharedPreferences("MySong", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        backButton = findViewById(R.id.iv_back);
        tabLayout = findViewById(R.id.my_tabs);
        titleText = findViewById(R.id.tv_musictitle);
        artistText = findViewById(R.id.tv_musicartist);
        playButton = findViewById(R.id.iv_play);
        closeButton = findViewById(R.id.iv_close);
        smallPlayerLayout = findViewById(R.id.ll_smallplayer);
        viewPager = findViewById(R.id.myviewpager);

        tabTitles = new String[]{getResources().getString(R.string.tab_musicfolders),
                getResources().getString(R.string.tab_allsongs)};

        fragments.add(new MusicFolderFragment());
        fragments.add(new MusicFragment());

        FragmentPageAdapter pagerFragmentAdapter = new FragmentPageAdapter(this,
                fragments);
        viewPager.setAdapter(pagerFragmentAdapter);
        // With two pages, a limit of 2 keeps both pages created once laid out, so both list
        // fragments stay in the fragment manager.
        viewPager.setOffscreenPageLimit(2);
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(tabTitles[position])).attach();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (attachedFragments.isEmpty()) {
                    attachedFragments = new ArrayList<>(getSupportFragmentManager().getFragments());
                }
                // The banner is shown only while a list holds at least two items
                for (int i = 0; i < attachedFragments.size(); i++) {
                    for (int j = 0; j < attachedFragments.size(); j++) {

                        // Each matching fragment calls updateBannerVisibility in turn and the
                        // position argument is never read, so the last matching fragment in the
                        // list decides: with folders holding 5 items and songs holding 1, in that
                        // order, the banner ends hidden whichever tab is selected.
                        if (attachedFragments.get(i) instanceof MusicFolderFragment) {
                            MusicFolderFragment folderFragment = (MusicFolderFragment) attachedFragments.get(i);
                            // Null or fewer than two items collapse to 0: a list of 1 gives size 0
                            // and hides the banner, a list of 3 gives 3 and shows it.
                            int size = folderFragment.items != null && folderFragment.items.size() >= 2 ? folderFragment.items.size() : 0;
                            if (size >= 2)
                                updateBannerVisibility(true);
                            else
                                updateBannerVisibility(false);
                        } else if (attachedFragments.get(i) instanceof MusicFragment) {
                            MusicFragment musicFragment = (MusicFragment) attachedFragments.get(i);
                            int size = musicFragment.items != null && musicFragment.items.size() >= 2 ? musicFragment.items.size() : 0;
                            if (size >= 2)
                                updateBannerVisibility(true);
                            else
                                updateBannerVisibility(false);
                        }
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // Restores title and artist from the shared song; with no song the bar is hidden.
        if (currentSong != null) {
            selectedSong = currentSong;

            titleText.setText(currentSong.title);
            artistText.setText(currentSong.artist);

        } else {
            smallPlayerLayout.setVisibility(View.GONE);
        }
        try {

            // The player check runs after the song check and overrides it: a known song whose
            // player is paused still ends with the bar hidden.
            if (MusicPlayerService.mediaPlayerHolder != null) {
                if (MusicPlayerService.mediaPlayerHolder.isPlaying()) {
                    playButton.setImageResource(R.drawable.music_pause);
                    smallPlayerLayout.setVisibility(View.VISIBLE);
                } else {
                    playButton.setImageResource(R.drawable.music_play);
                    smallPlayerLayout.setVisibility(View.GONE);
                }
            } else {
                smallPlayerLayout.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            smallPlayerLayout.setVisibility(View.GONE);
            e.getMessage();
        }
        smallPlayerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this,
                        MusicPlayerActivity.class);
                startActivity(intent);

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    // Same teardown as the "close notification" event: hide the bar, reset the
                    // icon and stop the service.
                    smallPlayerLayout.setVisibility(View.GONE);
                    playButton.setImageResource(R.drawable.music_play);

                    Intent notificationIntent = new Intent(MainActivity.this,
                            MusicPlayerService.class);
                    stopService(notificationIntent);
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty playlist makes the tap do nothing, not even the analytics call.
                if (!MusicPlayerService.playlist.isEmpty()) {
                    // Only with restartPending set does the tap start the service; otherwise it
                    // only reports the action.
                    if (PlaybackHelper.restartPending) {

                        playButton.setImageResource(R.drawable.music_pause);
                        Intent intent = new Intent(MainActivity.this,
                                MusicPlayerService.class);
                        // The song's index in the playlist selects the path sent under the
                        // "position song" extra.
                        int position = PlaybackHelper.findSongIndex(selectedSong, MusicPlayerService.playlist);
                        intent.putExtra("position song", MusicPlayerService.playlist.get(position).path);
                        startService(intent);
                        // startService returns before the service handles the intent, so this
                        // reads the player state as it was before this tap.
                        if (MusicPlayerService.mediaPlayerHolder != null) {
                            if (!MusicPlayerService.mediaPlayerHolder.isPlaying()) {
                                playButton.setImageResource(R.drawable.music_pause);
                            } else {
                                playButton.setImageResource(R.drawable.music_play);
                            }
                        }
                    }
                    Analytics.sendAction(MainActivity.this, "action play", "");
                }
            }
        });
    }


    @Override
    public final void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Without a threadMode EventBus calls this on the posting thread, so these view updates need
     * events posted from the main thread. Keys not listed change nothing.
     */
    @Subscribe
    public void onEventClick(StringPair event) {

        try {
            // A null key makes the String switch throw NullPointerException, which the outer catch
            // swallows.
            switch (event.key) {
                case "play song":
                    playButton.setImageResource(R.drawable.music_pause);
                    break;
                case "pause song":
                    playButton.setImageResource(R.drawable.music_play);
                    break;
                case "close notification":
                    playButton.setImageResource(R.drawable.music_play);

                    try {
                        smallPlayerLayout.setVisibility(View.GONE);

                        Intent notificationIntent = new Intent(MainActivity.this,
                                MusicPlayerService.class);
                        stopService(notificationIntent);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    break;
                case "start service":
                    playButton.setImageResource(R.drawable.music_pause);
                    break;
                case "action click notification":
                    break;
            }
        } catch (Exception e) {
            e.getMessage();
        }


    }

    /**
     * Updates both this instance's song and the shared one, the bar's text and, if a player
     * exists, the icon, then persists the song; a null song throws at song.title before anything
     * is saved.
     */
    @Subscribe
    public void onEventUpdateDetail(Song song) {
        selectedSong = song;
        currentSong = song;

        titleText.setText(song.title);
        artistText.setText(song.artist);
        if (MusicPlayerService.mediaPlayerHolder != null) {
            if (MusicPlayerService.mediaPlayerHolder.isPlaying()) {
                playButton.setImageResource(R.drawable.music_pause);
            } else {
                playButton.setImageResource(R.drawable.music_play);
            }
        }
        if (selectedSong != null) {
            // Saves the song as JSON under "MySong"; commit() writes synchronously on the
            // calling thread.
            prefsEditor = prefs.edit();
            String json = new Gson().toJson(song);
            prefsEditor.putString("MySong", json);
            prefsEditor.commit();
        }

    }


    @Override
    public final void onResume() {
        super.onResume();


        if (currentSong != null) {
            titleText.setText(currentSong.title);
            artistText.setText(currentSong.artist);
        } else {
            smallPlayerLayout.setVisibility(View.GONE);
        }
        try {
            if (MusicPlayerService.mediaPlayerHolder != null) {
                if (MusicPlayerService.mediaPlayerHolder.isPlaying()) {
                    playButton.setImageResource(R.drawable.music_pause);

                    smallPlayerLayout.setVisibility(View.VISIBLE);
                } else {
                    playButton.setImageResource(R.drawable.music_play);
                    smallPlayerLayout.setVisibility(View.GONE);

                }
            } else {
                smallPlayerLayout.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            smallPlayerLayout.setVisibility(View.GONE);
            e.getMessage();
        }
    }
}
