/*
 * Lists the videos in the trimmer's output folder, queried from the media store, in a recycler
 * view with native ad entries placed among them, and opens the player when a video is tapped.
 * onCreate binds the views and builds a click listener and a loader runnable. The loader queries
 * on a single background thread, then posts to the main thread to swap the list, rebuild the
 * adapter, toggle the empty view and insert ad slots. The same loader runs at start and on each
 * swipe refresh. The list videos is shared by the adapter, the click handler and the loader, and
 * holds VideoModel rows mixed with Integer placeholders and ad objects.
 */
package jsn.hdvideoplayer.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import app.ads.AdsConfig;
import app.ads.AdLoadResult;
import admanager.AdManager;
import admanager.InterstitialAdCallback;
import analytics.Analytics;
import listeners.NativeAdListener;
import listeners.NativeAdLoaderCallback;
import app.feedback.AppUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.languages.BaseLanguageActivity;
import jsn.hdvideoplayer.music.myservices.MusicPlayerService;
import jsn.hdvideoplayer.player.PlayerActivity;
import jsn.hdvideoplayer.videodatabase.VideoPlayedDatabase;
import jsn.hdvideoplayer.videos.VideoModel;
import jsn.hdvideoplayer.videos.adapters.VideoListAdapter;
import jsn.hdvideoplayer.videos.listeners.VideoClickListener;

public class TrimCreationActivity extends BaseLanguageActivity {
    public VideoClickListener clickListener;
    public LinearLayout emptyLayout;
    public ImageView backButton, searchButton;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public VideoListAdapter adapter;
    /**
     * Backs the adapter and is indexed by the click handler. Besides VideoModel rows it can hold
     * Integer 0 placeholders and ad objects at every eighth position, so a position is not a video
     * index.
     */
    public ArrayList<Object> videos = new ArrayList<>();
    /**
     * Single thread, so a refresh queued during a load runs after that load rather than alongside
     * it.
     */
    public ExecutorService backgroundExecutor;
    public Handler mainHandler;
    public ExecutorService secondaryExecutor;

    public String tag = "VideoListActivity";
    public String bucketId = "";

    public VideoPlayedDatabase database;
    /**
     * Native ads available for the slots. This class only reads it, and while it is empty each
     * load asks the AdLoader for one ad instead of filling slots.
     */
    public ArrayList<Object> adItems = new ArrayList<>();
    public AdLoader adLoader;
    /**
     * 0 for an empty list, else 1, 2 or 3 for up to 6, up to 12, or more items; only its non-zero
     * test is used, to gate ad placement.
     */
    public int sizeCategory = 0;
    /**
     * Shared by the first load in bindViews and by swipe refresh, so both follow the same query
     * and display path.
     */
    public Runnable videoLoader;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        bindViews();
    }

    /**
     * Finds the views and wires the search, refresh, tap and back handlers, then starts the first
     * load once the loader has been built.
     */
    private void bindViews() {
        LinearLayout linearLayout = findViewById(R.id.ll_bg);
        backButton = findViewById(R.id.iv_back);
        TextView title_txv = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.rv_videos);
        emptyLayout = findViewById(R.id.ll_novideo);
        searchButton = findViewById(R.id.iv_search);
        swipeRefresh = findViewById(R.id.swipe_to_refresh);
        database = VideoPlayedDatabase.getInstance(TrimCreationActivity.this);

        // Media store bucket whose videos are listed here: the trimmer's output folder. A bucket
        // id is the hash of the folder's lowercased path, 1541351801 on /storage/emulated/0.
        bucketId = String.valueOf(AppUtils.trimmerDir.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TrimCreationActivity.this, SearchVideoActivity.class));
            }
        });
        backgroundExecutor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());
        secondaryExecutor = Executors.newSingleThreadExecutor();
        new Handler(Looper.getMainLooper());

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull queries the list again; the spinner is dismissed at once.
                backgroundExecutor.execute(videoLoader);
                swipeRefresh.setRefreshing(false);
            }
        });

        clickListener = new VideoClickListener() {
            @Override
            public void onVideoClick(int position) {
                AppUtils.isLoading = true;
                Intent intent = new Intent(TrimCreationActivity.this, PlayerActivity.class);
                intent.putExtra("selected_video", videos.get(position) instanceof VideoModel ? ((VideoModel) videos.get(position)).getData() : null);
                intent.putExtra("selected_video_pos", position);
                // Any exception from the music-service check is swallowed so the launch still goes
                // ahead.
                try {
                    if (MusicPlayerService.mediaPlayerHolder.isPlaying()) {
                        Analytics.sendAction(TrimCreationActivity.this, "action play", "");
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                if (videos.get(position) instanceof VideoModel) {
                    AppUtils.pendingItems.clear();
                    AppUtils.pendingItems.addAll(videos);
                    // An interstitial is shown only when online, an interstitial id is set and an
                    // ad is ready; the player then starts from onNextAction. Every other path
                    // counts the click in adClickCount and starts the player at once.
                    if (AppUtils.isNetworkAvailable(TrimCreationActivity.this)) {
                        if (!AdsConfig.interstitialId.equals("")) {
                            if (AdsConfig.interstitialAd.hasInterstitialAd()) {
                                AdManager.getInstance().showInterstitial(TrimCreationActivity.this, AdsConfig.interstitialAd, new InterstitialAdCallback() {
                                    @Override
                                    public void onNextAction() {
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onInterstitialShow() {
                                        super.onInterstitialShow();
                                    }

                                    @Override
                                    public void onAdFailedToShow(AdLoadResult adResult) {
                                        super.onAdFailedToShow(adResult);

                                        adResult.logErrorMessage();
                                    }
                                });
                            } else {
                                AdsConfig.adClickCount++;
                                // The flag keeps repeated taps from issuing more than one
                                // interstitial load request.
                                if (!AdsConfig.interstitialRequested) {

                                    AdsConfig.interstitialAd = AdManager.getInstance().loadInterstitial(TrimCreationActivity.this, AdsConfig.interstitialId);
                                    AdsConfig.interstitialRequested = true;
                                }
                                startActivity(intent);
                            }
                        } else {
                            AdsConfig.adClickCount++;
                            startActivity(intent);
                        }
                    } else {
                        AdsConfig.adClickCount++;
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(TrimCreationActivity.this, getResources().getString(R.string.went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        };

        videoLoader = new Runnable() {
            @Override
            public void run() {
                String bucketName = bucketId;
                sizeCategory = 0;

                String order = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
                String[] strings = {MediaStore.Video.Media._ID, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.RESOLUTION};
                String[] args = {bucketName};
                // Column indexes below follow the order of the projection array, e.g. 3 is DATA,
                // the file path used for playback.
                Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, strings, MediaStore.Video.Media.BUCKET_ID + " =?", args, order);
                ArrayList<Object> videoList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    VideoModel videoModel = new VideoModel();
                    videoModel.setId((cursor.getString(0)));
                    // A size that fails to format is logged and left unset, so one bad row doesn't
                    // end the pass.
                    try {
                        videoModel.setSize(AppUtils.formatFileSize(cursor.getString(1)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    videoModel.setData(cursor.getString(3));
                    videoModel.setDisplayName(cursor.getString(4));
                    // A null duration is stored as 0.
                    if (cursor.getString(5) != null) {
                        videoModel.setDuration(cursor.getInt(5));
                    } else {
                        videoModel.setDuration(0);
                    }
                    videoModel.setBucketname(cursor.getString(6));
                    videoModel.setHeight(cursor.getString(7));
                    videoModel.setWidth(cursor.getString(8));
                    videoModel.setResolution(cursor.getString(9));
                    videoModel.getData();
                    videoList.add(videoModel);
                }
                cursor.close();
                if (videos.size() > 0 && videos.size() <= 6) {
                    sizeCategory = 1;
                } else if (videos.size() > 6 && videos.size() <= 12) {
                    sizeCategory = 2;
                } else if (videos.size() > 12) {
                    sizeCategory = 3;
                } else {
                    sizeCategory = 0;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is replaced only after the full cursor pass, and on the main
                        // thread, so the shown list never holds a partial result.
                        videos.clear();
                        videos.addAll(videoList);
                        // A new adapter and layout manager are set on every load, so the recycler
                        // view shows the fresh list from the top.
                        adapter = new VideoListAdapter(TrimCreationActivity.this, videos, database, clickListener);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(TrimCreationActivity.this);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(adapter);
                        if (videos.size() <= 0) {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        }

                        // Recounted here after the swap, from the list just shown; any non-empty
                        // list gives a non-zero value.
                        if (videos.size() > 0 && videos.size() <= 6) {
                            sizeCategory = 1;
                        } else if (videos.size() > 6 && videos.size() <= 12) {
                            sizeCategory = 2;
                        } else if (videos.size() > 12) {
                            sizeCategory = 3;
                        } else {
                            sizeCategory = 0;
                        }

                        if (AppUtils.isNetworkAvailable(TrimCreationActivity.this) ) {
                            // Ad slots are added only when online, the list is non-empty and a
                            // native banner id is set.
                            if (sizeCategory != 0&&!AdsConfig.nativeBannerId.equals("")) {
                                if (adItems == null) {
                                    adItems = new ArrayList<>();
                                }

                                // Reserve a placeholder slot for a native ad every eighth item
                                int index2 = 8;
                                // The inserted placeholder counts toward the stride because the
                                // loop bound reads the growing size. For example, 10 videos become
                                // slot, v1 to v7, slot, v8 to v10, with slots at positions 0 and 8
                                // and a final size of 12.
                                for (int j2 = 0; j2 < videos.size(); j2++) {
                                    if (index2 == 8) {
                                        videos.add(j2, 0);
                                        index2 = 0;
                                    }
                                    index2++;
                                }
                                // With no ads yet, one native ad is requested and the placeholders
                                // stay in the list; they are filled only on a later load that
                                // finds adItems non-empty.
                                if (adItems != null && adItems.size() <= 0) {
                                    String adUnitId = AdsConfig.nativeBannerId;
                                    AdLoader.Builder builder = new AdLoader.Builder(TrimCreationActivity.this, adUnitId);
                                    adLoader = builder.forNativeAd(new NativeAdLoaderCallback(TrimCreationActivity.this)).withAdListener(new NativeAdListener(TrimCreationActivity.this)).build();
                                    adLoader.loadAds(new AdRequest.Builder().build(), 1);
                                } else {
                                    // Replace the placeholders with randomly chosen loaded ads
                                    int index = 8;
                                    // Same stride as the insertion loop, so it visits positions 0,
                                    // 8, 16 and so on, replacing only entries that still hold an
                                    // Integer. Each gets an ad picked at random from adItems, so
                                    // one ad can fill several slots.
                                    for (int j = 0; j < videos.size(); j++) {
                                        if (index == 8) {
                                            if (videos.get(j) instanceof Integer) {
                                                videos.remove(j);
                                                Random rand = new Random();
                                                int index5 = rand.nextInt(adItems.size());
                                                videos.add(j, adItems.get(index5));
                                            }
                                            index = 0;
                                        }
                                        index++;
                                    }
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                });
            }
        };
        // Initial load, run off the main thread because the media store query blocks until its
        // results are read.
        backgroundExecutor.execute(videoLoader);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public final void onDestroy() {
        // The list's query threads end with the screen.
        backgroundExecutor.shutdown();
        secondaryExecutor.shutdown();
        super.onDestroy();
    }
}
