/*
 * Fragment that lists the device's music in a recycler view. It loads songs on a single background
 * thread with SongLoader, which hands the result to ListUpdater on the main thread. It shares its
 * fields with those helpers and with the click and ad listeners, which read and change them
 * directly. While it exists it is registered on the default EventBus, stopping the music service
 * on a close-notification event and saving each Song event as JSON in shared preferences.
 */
package app.musicfolder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.gson.Gson;
import app.media.StringPair;
import app.media.list.SongListAdapter;
import songs.Song;
import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.activities.AllVideosActivity;
import jsn.hdvideoplayer.music.musicdatabase.FavoriteDatabase;
import jsn.hdvideoplayer.music.myservices.MusicPlayerService;

public class MusicFragment extends Fragment {
    public String tag = "JJJJJJ_Musicfrag";

    public RecyclerView recyclerView;

    public LinearLayout emptyView;
    public AllVideosActivity activity;

    /**
     * Holds songs only, as loaded; items starts as a copy of it and then gains ad placeholders and
     * ads, so positions in the two lists can differ.
     */
    public ArrayList<Song> songs = new ArrayList<>();
    public SongListAdapter adapter;

    public ArrayList<Object> items=new ArrayList<>();
    public ExecutorService executor;


    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * Time of the last accepted tap on the elapsed-realtime clock, used by ItemClickHandler to
     * drop taps under 700 ms apart.
     */
    public long lastClickTime = 0;
    /**
     * Stays null until ListUpdater first adds ad slots; after that it holds the loaded native ads
     * that fill them.
     */
    public ArrayList<Object> nativeAds;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is matched by the unregister in onDestroy, so events stop arriving
        // once the fragment is destroyed.
        EventBus.getDefault().register(this);

        activity = (AllVideosActivity) getActivity();
        prefs = activity.getSharedPreferences("MySong", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_musicfragment, container, false);
    }


    @Subscribe
    public void onEventClick(StringPair stringPair) {
        String type = stringPair.key;
        switch (type) {
            case "close notification":
                try {
                    activity.stopService(new Intent(activity, MusicPlayerService.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }

    }


    @Subscribe
    public void onEventUpdateDetail(Song event) {
        AllVideosActivity.latestMusicInfo = event;
        prefsEditor = prefs.edit();
        String s = new Gson().toJson(event);
        prefsEditor.putString("MySong", s);
        prefsEditor.commit();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.rv_folder);
        emptyView = view.findViewById(R.id.ll_novideo);

        FavoriteDatabase database = FavoriteDatabase.getInstance(activity);

        // shutdown lets the one queued SongLoader finish but refuses further tasks; a new executor
        // is made each time the view is created.
        executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        SongLoader songLoader = new SongLoader(this, handler, database);
        executor.execute(songLoader);
        executor.shutdown();
    }


}
