/*
 * Shows the played videos, in reverse of the order the DAO returns, and opens the player on a tap.
 * Each onResume reads VideoPlayedDatabase on its executor, then on the main looper refills the
 * shared videos list, builds a new adapter and toggles the empty view. When ads can show, Integer
 * placeholders go into videos and are replaced by NativeAd objects, either at once from nativeAds
 * or later by HistoryNativeAdListener. The views, database and click listener set in onViewCreated
 * must exist before the posted work runs.
 */
package app.video.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import ads.NativeAdLoader;
import analytics.Analytics;
import app.feedback.AppUtils;
import app.ads.AdsConfig;
import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.activities.AllVideosActivity;
import jsn.hdvideoplayer.music.myservices.MusicPlayerService;
import jsn.hdvideoplayer.player.PlayerActivity;
import jsn.hdvideoplayer.videodatabase.VideoPlayedDatabase;
import jsn.hdvideoplayer.videos.VideoModel;
import jsn.hdvideoplayer.videos.adapters.VideoListAdapter;
import jsn.hdvideoplayer.videos.listeners.VideoClickListener;

public class HistoryFragment extends Fragment {
    public AllVideosActivity activity;
    public VideoClickListener clickListener;
    public VideoListAdapter adapter;
    public VideoPlayedDatabase database;
    public LinearLayout emptyView;
    public RecyclerView recyclerView;
    /**
     * Native ads loaded so far. HistoryNativeAdListener adds to this list, and it is kept across
     * resumes, so a later load reuses these ads instead of requesting more.
     */
    public ArrayList<Object> nativeAds = new ArrayList<>();
    public String logTag = "JJJJJJJ_AllVideos";
    /**
     * Mixed rows for the adapter: VideoModel entries, Integer placeholders for ad slots and
     * NativeAd objects.
     */
    public ArrayList<Object> videos = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an AllVideosActivity or this cast throws. The activity serves as
        // context for the database, adapter, intents and ad loader.
        this.activity = (AllVideosActivity) getActivity();
    }

    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public final void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = view.findViewById(R.id.rv_allvideos);
        this.emptyView = view.findViewById(R.id.ll_novideo);
        this.database = VideoPlayedDatabase.getInstance(this.activity);
        // The position indexes videos including ad rows, so a row that is not a VideoModel only
        // shows a toast.
        this.clickListener = position -> {
            AppUtils.isLoading = true;
            NativeAdLoader.getInstance().closed = false;
            if (this.videos.get(position) instanceof VideoModel) {
                Intent intent = new Intent(this.activity, PlayerActivity.class);
                intent.putExtra("selected_video", ((VideoModel) this.videos.get(position)).getData());
                intent.putExtra("selected_video_pos", position);
                // The player indexes pendingItems, so it gets a copy of this list.
                AppUtils.pendingItems.clear();
                AppUtils.pendingItems.addAll(this.videos);
                // Any exception from the playing check is dropped, so the tap still goes on to the
                // player.
                try {
                    if (MusicPlayerService.mediaPlayerHolder.isPlaying()) {
                        Analytics.sendAction(this.activity, "action play", "");
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                // The player is started only through the runnable handed to
                // AdsConfig.showAdThenClick.
                AdsConfig.showAdThenClick(this.activity, () -> startActivity(intent));
                return;
            }
            Toast.makeText(this.activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        };
    }

    /**
     * Loads the played videos each time the tab is shown, as the pager keeps its view alive, so
     * that a video played since is listed too.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Bound to the main looper, because the executor's thread must not touch views.
        Handler handler = new Handler(Looper.getMainLooper());
        // The database read runs on the database's executor, after the player's writes. The list,
        // adapter and view setup are posted to the main looper.
        VideoPlayedDatabase.executor.execute(() -> {
            ArrayList<Object> played = new ArrayList<>(this.database.getVideoDao().getAll());
            Collections.reverse(played);
            handler.post(() -> {
                // The list is cleared first so that a new load does not stack up rows or
                // placeholders from an earlier one.
                this.videos.clear();
                this.videos.addAll(played);
                // The adapter wraps this same videos list, so later in-place edits reach it
                // through notifyDataSetChanged.
                this.adapter = new VideoListAdapter(this.activity, this.videos, this.database, this.clickListener);
                RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
                this.recyclerView.setLayoutManager(linearLayoutManager);
                this.recyclerView.setAdapter(this.adapter);
                if (this.videos == null || this.videos.isEmpty()) {
                    this.emptyView.setVisibility(View.VISIBLE);
                    this.recyclerView.setVisibility(View.GONE);
                } else {
                    this.emptyView.setVisibility(View.GONE);
                    this.recyclerView.setVisibility(View.VISIBLE);
                    // Ad slots need a network, a native banner id and at least two videos. With
                    // exactly two, the insertion loop ends before placing any slot.
                    if (AppUtils.isNetworkAvailable(this.activity) && !AdsConfig.nativeBannerId.equals("") && this.videos.size() >= 2) {
                        String nativeid = AdsConfig.nativeBannerId;
                        if (nativeid != null && !nativeid.equalsIgnoreCase("")) {
                            if (this.nativeAds == null) {
                                this.nativeAds = new ArrayList();
                            }
                            // Reserve a placeholder slot for a native ad every seventh item.
                            int counter = 5;
                            for (int i = 0; i < this.videos.size(); i++) {
                                if (counter == 7) {
                                    this.videos.add(i, 0);
                                    counter = 0;
                                }
                                counter++;
                            }
                            // If no ads are loaded yet, up to two are requested and
                            // HistoryNativeAdListener fills the slots as each ad arrives.
                            if (this.nativeAds != null && this.nativeAds.size() <= 0) {
                                new AdLoader.Builder(activity, nativeid).forNativeAd(new HistoryNativeAdListener(this)).withAdListener(new HistoryAdLoadListener(this)).build().loadAds(new AdRequest.Builder().build(), 2);
                            } else {
                                // Fill the placeholder slots with randomly chosen loaded ads.
                                int replaceCounter = 5;
                                for (int i2 = 0; i2 < this.videos.size(); i2++) {
                                    if (replaceCounter == 7) {
                                        replaceCounter = 0;
                                        if (this.videos.get(i2) instanceof Integer) {
                                            this.videos.remove(i2);
                                            int nextInt = new Random().nextInt(this.nativeAds.size());
                                            this.videos.add(i2, this.nativeAds.get(nextInt));
                                        }
                                    }
                                    replaceCounter++;
                                }
                                if (this.adapter != null) {
                                    this.adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            });
        });
    }
}
