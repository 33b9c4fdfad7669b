/*
 * Hosts a two-page music browser (folders and all songs) above a small now-playing bar, and keeps
 * that bar in step with the playback service. Song details arrive as Song events on the default
 * EventBus, and play-state changes arrive as StringPair events. onEventUpdateDetail also copies
 * the song into AllVideosActivity.latestMusicInfo and saves it as JSON, so onViewCreated and
 * onResume can rebuild the bar from that static value and from
 * MusicPlayerService.mediaPlayerHolder. The bar's buttons talk back to MusicPlayerService through
 * start and stop intents. Views are bound in onViewCreated, so the event handlers and click
 * listeners rely on it having run.
 */
package app.media.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.init.AudioPlayer;

import app.media.StringPair;
import app.media.list.FragmentPageAdapter;
import app.musicfolder.MusicFolderFragment;
import app.musicfolder.MusicFragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.Objects;

import com.google.gson.Gson;

import analytics.Analytics;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import songs.PlaybackHelper;
import songs.Song;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.activities.AllVideosActivity;
import jsn.hdvideoplayer.music.activities.MusicPlayerActivity;
import jsn.hdvideoplayer.music.myservices.MusicPlayerService;

public class MusicPlayerFragment extends Fragment
{
    public String[] tabTitles;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public AllVideosActivity activity;
    public TextView titleView;
    public TextView artistView;
    public ImageView playButton;
    public ImageView closeButton;
    /**
     * Static, so it is shared by every instance of this fragment; each onViewCreated rebinds it to
     * the newest view.
     */
    public static LinearLayout smallPlayerLayout;
    public Song currentSong;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Preferences file named "MySong"; onEventUpdateDetail stores the current song there as JSON
     * under a key of the same name.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public MusicPlayerFragment() {
        new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are delivered for the
        // fragment's whole life, including the span between onDestroyView and onDestroy when no
        // view is attached.
        EventBus.getDefault().register(this);
        // The host must be an AllVideosActivity; any other host makes this cast throw
        // ClassCastException.
        activity = (AllVideosActivity) getActivity();
        prefs = activity.getSharedPreferences("MySong", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_music, container, false);
    }

    @Override
    public final void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Maps playback action keys to the play button icon. "pause song" and "close notification"
     * show the play icon, while "play song" and "start service" show the pause icon. "action click
     * notification" and unknown keys change nothing. Exceptions thrown inside the switch are
     * caught and dropped.
     */
    @Subscribe
    public void onEventClick(StringPair action) {
        // A missing action key is not swallowed by the guarded block below
        String key = Objects.requireNonNull(action.key);
        try {
            switch (key) {
                case "pause song":
                    playButton.setImageResource(R.drawable.music_play);
                    break;
                case "play song":
                    playButton.setImageResource(R.drawable.music_pause);
                    break;
                // Besides resetting the icon, this hides the small player and stops
                // MusicPlayerService; a failure there is printed and does not escape the handler.
                case "close notification":
                    playButton.setImageResource(R.drawable.music_play);
                    try {
                        smallPlayerLayout.setVisibility(View.GONE);
                        Intent stopintent = new Intent(activity, MusicPlayerService.class);
                        activity.stopService(stopintent);
                    }catch (Exception e){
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
     * Takes each Song posted on the bus as the now-playing track: it updates the bar's text, sets
     * the icon from the player's current state, and persists the song.
     */
    @Subscribe
    public void onEventUpdateDetail(Song songInfo) {
        currentSong = songInfo;
        // This static copy is what onResume and onViewCreated read, so a fragment created later
        // still shows this song.
        AllVideosActivity.latestMusicInfo = songInfo;

        titleView.setText(songInfo.title);
        artistView.setText(songInfo.artist);
        AudioPlayer mediaPlayerHolder = MusicPlayerService.mediaPlayerHolder;
        // With no player holder, the icon is left as it was.
        if (mediaPlayerHolder != null) {
            if (mediaPlayerHolder.isPlaying()) {
                playButton.setImageResource(R.drawable.music_pause);
            } else {
                playButton.setImageResource(R.drawable.music_play);
            }
        }

        if (currentSong != null) {
            // A fresh editor is taken for each save; commit writes synchronously on the calling
            // thread before this handler returns.
            prefsEditor = prefs.edit();
            String json = new Gson().toJson(songInfo);

            prefsEditor.putString("MySong", json);
            prefsEditor.commit();
        }
    }

    /**
     * Re-syncs the bar on every resume from the static song and the player state. The later block
     * decides visibility: the bar is shown only when a holder exists and is playing. For example,
     * with a saved song but a paused player, the title and artist are filled in yet the bar stays
     * hidden.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (AllVideosActivity.latestMusicInfo != null) {
            Song latestMusic = AllVideosActivity.latestMusicInfo;
            titleView.setText(latestMusic.title);
            artistView.setText(AllVideosActivity.latestMusicInfo.artist);
        } else {
            smallPlayerLayout.setVisibility(View.GONE);
        }
        try {
            AudioPlayer mediaPlayerHolder = MusicPlayerService.mediaPlayerHolder;
            if (mediaPlayerHolder != null) {
                if (mediaPlayerHolder.isPlaying()) {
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
            // Any exception while reading the player state hides the bar.
            smallPlayerLayout.setVisibility(View.GONE);
            e.getMessage();
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = view.findViewById(R.id.myviewpager);
        tabLayout = view.findViewById(R.id.my_tabs);
        titleView = view.findViewById(R.id.tv_musictitle);
        artistView = view.findViewById(R.id.tv_musicartist);
        playButton = view.findViewById(R.id.iv_play);
        closeButton = view.findViewById(R.id.iv_close);
        smallPlayerLayout = view.findViewById(R.id.ll_smallplayer);
        RelativeLayout parentLayout = view.findViewById(R.id.relative_bottom1);

        // Seeds currentSong from the static copy, so the play button can look up the song before
        // any Song event arrives.
        currentSong = AllVideosActivity.latestMusicInfo;

        tabTitles = new String[]{
                getResources().getString(R.string.tab_musicfolders),
                getResources().getString(R.string.tab_allsongs)
        };

        // The view is made again after a return from the back stack, so the pages start over.
        fragments.clear();
        fragments.add(new MusicFolderFragment());
        fragments.add(new MusicFragment());

        FragmentPageAdapter fragmentPageAdapter = new FragmentPageAdapter(activity, fragments);
        viewPager.setAdapter(fragmentPageAdapter);
        // With two pages, a limit of 2 keeps both page fragments alive while the other is shown.
        viewPager.setOffscreenPageLimit(2);

        // Each tab's position indexes tabTitles, so every pager page needs a matching title.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(tabTitles[position])).attach();

        viewPager.registerOnPageChangeCallback(new PageChangeCallback());

        // Runs the same restore sequence as onResume, so the bar is right on first display.
        if (AllVideosActivity.latestMusicInfo != null) {
            Song latestMusic = AllVideosActivity.latestMusicInfo;
            titleView.setText(latestMusic.title);
            artistView.setText(AllVideosActivity.latestMusicInfo.artist);
        } else {
            smallPlayerLayout.setVisibility(View.GONE);
        }
        try {
            AudioPlayer mediaPlayerHolder = MusicPlayerService.mediaPlayerHolder;
            if (mediaPlayerHolder != null) {
                if (mediaPlayerHolder.isPlaying()) {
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

        // Tapping the bar opens the full MusicPlayerActivity.
        smallPlayerLayout.setOnClickListener(v -> {
            Intent intent = new Intent(activity, MusicPlayerActivity.class);
            startActivity(intent);
        });

        // Runs the same shutdown steps as the "close notification" event, triggered from the bar's
        // own close button.
        closeButton.setOnClickListener(v -> {
            try {
                smallPlayerLayout.setVisibility(View.GONE);
                playButton.setImageResource(R.drawable.music_play);
                Intent stopintent = new Intent(activity, MusicPlayerService.class);
                activity.stopService(stopintent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Does nothing while the playlist is empty. The "action play" broadcast goes out for every
        // click on a non-empty playlist, even when PlaybackHelper.restartPending is false.
        playButton.setOnClickListener(view1 -> {
            if (!MusicPlayerService.playlist.isEmpty()) {
                // Playback is restarted only while PlaybackHelper.restartPending is set; otherwise
                // the click sends just the analytics action below.
                if (PlaybackHelper.restartPending) {
                    playButton.setImageResource(R.drawable.music_pause);
                    Intent intent = new Intent(activity, MusicPlayerService.class);
                    // The service receives the matching playlist entry's path under the "position
                    // song" extra.
                    int songIndex = PlaybackHelper.findSongIndex(currentSong, MusicPlayerService.playlist);
                    intent.putExtra("position song", MusicPlayerService.playlist.get(songIndex).path);
                    activity.startService(intent);
                    // startService returns before the service handles the intent, so this reads
                    // the player state from before the restart. If the player is not playing, the
                    // pause icon is shown; if it is playing, the play icon is shown.
                    AudioPlayer mediaPlayerHolder = MusicPlayerService.mediaPlayerHolder;
                    if (mediaPlayerHolder != null) {
                        if (!mediaPlayerHolder.isPlaying()) {
                            playButton.setImageResource(R.drawable.music_pause);
                        } else {
                            playButton.setImageResource(R.drawable.music_play);
                        }
                    }
                }
                Analytics.sendAction(activity, "action play", "");
            }
        });
    }
}
