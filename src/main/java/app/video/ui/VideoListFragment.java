/*
 * Shows every video on the device in a list with native ads mixed in. onViewCreated builds a click
 * listener that opens PlayerActivity, sometimes after an interstitial, then loads the videos on a
 * one-off worker and binds the adapter on the main thread. A swipe refresh reruns the load through
 * VideoListRefreshTask on refreshExecutor. loadVideos fills the shared AppUtils lists and sets
 * adGroup. insertNativeAds puts Integer placeholders into items and either requests an ad or swaps
 * the placeholders for ads already in nativeAds, so items mixes VideoModel, Integer and NativeAd
 * objects.
 */
package app.video.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ads.NativeAdLoader;
import analytics.Analytics;
import app.ads.AdLoadResult;
import app.ads.AdsConfig;
import app.feedback.AppUtils;
import admanager.AdManager;
import admanager.InterstitialAdCallback;
import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.activities.AllVideosActivity;
import jsn.hdvideoplayer.music.myservices.MusicPlayerService;
import jsn.hdvideoplayer.player.PlayerActivity;
import jsn.hdvideoplayer.videodatabase.VideoPlayedDatabase;
import jsn.hdvideoplayer.videos.VideoModel;
import jsn.hdvideoplayer.videos.adapters.VideoListAdapter;
import jsn.hdvideoplayer.videos.listeners.VideoClickListener;

public class VideoListFragment extends Fragment {
    public AllVideosActivity activity;
    public ArrayList<Object> items = new ArrayList<>();
    public RecyclerView videoList;
    public VideoListAdapter adapter;
    public VideoClickListener clickListener;
    public VideoPlayedDatabase playedDatabase;
    public String tag = "JJJJJJJ_AllVideos";
    /**
     * Ads are only appended here in the code shown, and the list is not cleared on refresh, so
     * later insertNativeAds calls reuse loaded ads instead of requesting new ones.
     */
    public ArrayList<Object> nativeAds = new ArrayList<>();
    public SwipeRefreshLayout refreshLayout;
    /**
     * 0 when no videos were found, otherwise 1 to 3 by count; the refresh task inserts ads only
     * when this is above 0.
     */
    public int adGroup = 0;
    public ExecutorService refreshExecutor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (AllVideosActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videos, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        videoList = view.findViewById(R.id.rv_allvideos);
        LinearLayout noVideoLayout = view.findViewById(R.id.ll_novideo);
        refreshLayout=view.findViewById(R.id.swipe_to_refresh);

        playedDatabase = VideoPlayedDatabase.getInstance(activity);

        VideoClickListener videoItemClickListener = new VideoClickListener() {
            @Override
            public void onVideoClick(int position) {
                AppUtils.isLoading = true;
                NativeAdLoader.getInstance().closed = false;


                // A row holding an ad or an Integer placeholder only shows a toast.
                if (items.get(position) instanceof VideoModel) {

                    Intent intent = new Intent(activity, PlayerActivity.class);
                    intent.putExtra("selected_video", ((VideoModel) items.get(position)).getData());
                    // This position is the index in items, which includes ad slots, and
                    // pendingItems is a copy of that same list.
                    intent.putExtra("selected_video_pos", position);
                    AppUtils.pendingItems.clear();
                    AppUtils.pendingItems.addAll(items);

                    // The analytics event is sent only while the music service's player is
                    // playing; any exception raised by that check is swallowed so the click still
                    // goes ahead.
                    try {
                        if (MusicPlayerService.mediaPlayerHolder.isPlaying()) {
                            Analytics.sendAction(activity, "action play", "");
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }

                    // With a network, an interstitial id and a ready ad, the player starts from
                    // onNextAction once the ad is done; in every other branch adClickCount is
                    // raised and the player starts at once.
                    if (AppUtils.isNetworkAvailable(activity)) {
                        if (!AdsConfig.interstitialId.equals("")) {
                            if (AdsConfig.interstitialAd.hasInterstitialAd()) {
                                AdManager.getInstance().showInterstitial(activity, AdsConfig.interstitialAd, new InterstitialAdCallback() {
                                    @Override
                                    public void onAdFailedToShow(AdLoadResult result) {
                                        super.onAdFailedToShow(result);
                                        result.logErrorMessage();
                                    }

                                    @Override
                                    public void onInterstitialShow() {
                                        super.onInterstitialShow();
                                    }

                                    @Override
                                    public void onNextAction() {
                                        VideoListFragment.this.startActivity(intent);
                                    }
                                });
                            } else {
                                AdsConfig.adClickCount++;
                                // The interstitialRequested flag stops repeated clicks from
                                // starting more loads; the click does not wait for the load.
                                if (!AdsConfig.interstitialRequested) {
                                    AdsConfig.interstitialAd = AdManager.getInstance().loadInterstitial(activity, AdsConfig.interstitialId);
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
                    Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        };

        clickListener = videoItemClickListener;

        // worker runs only the first load, while refreshExecutor runs every refresh in turn, so a
        // refresh queued during another waits rather than running beside it.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        refreshExecutor=Executors.newSingleThreadExecutor();

        Handler handler = new Handler(Looper.getMainLooper());
        Handler refreshHandler=new Handler(Looper.getMainLooper());

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshExecutor.execute(new VideoListRefreshTask(VideoListFragment.this,refreshHandler));
                // The spinner is stopped at once; the reload finishes later with no progress
                // shown.
                refreshLayout.setRefreshing(false);
            }
        });

        worker.execute(new Runnable() {
            @Override
            public void run() {
                // items is refilled in the posted runnable, on the main thread, where an ad
                // listener of an earlier view may still edit it. The first bind happens there too.
                ArrayList<VideoModel> videos = loadVideos();

                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        items.clear();
                        items.addAll(videos);

                        adapter = new VideoListAdapter(activity, items, playedDatabase, clickListener);

                        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                        videoList.setLayoutManager(layoutManager);
                        videoList.setAdapter(adapter);

                        // On this first bind, ads are inserted whenever a network is available;
                        // adGroup is not checked here, as the refresh task does.
                        if (AppUtils.isNetworkAvailable(activity)) {
                            insertNativeAds(VideoListFragment.this, activity);
                        }
                    }
                });
            }
        });
        // The first load is the worker's only task, so its thread ends after it.
        worker.shutdown();
    }

    /** The refresh thread ends with the view; the next view starts a new one. */
    @Override
    public void onDestroyView() {
        refreshExecutor.shutdown();
        super.onDestroyView();
    }

    /**
     * Queries every video and refills both AppUtils.pendingItems and AppUtils.videoList with the
     * same objects. It is called on worker threads.
     */
    public static ArrayList<VideoModel> loadVideos(Context context) {

        // Both shared lists are cleared before the query and end up holding the same objects as
        // the returned list.
        AppUtils.pendingItems.clear();
        AppUtils.videoList.clear();

        VideoModel video;
        String id;

        ArrayList<VideoModel> videos = new ArrayList<>();

        String[] projection = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.WIDTH
        };

        // No selection and no sort order, so rows come in the provider's default order; a null
        // cursor yields an empty list.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {

                video = new VideoModel();
                video.setData(cursor.getString(0));
                video.setDisplayName(cursor.getString(1));
                video.setWidth(cursor.getString(6));

                // Duration is set only when the column is not null; otherwise the model keeps its
                // default.
                if (cursor.getString(2) != null) {
                    video.setDuration(cursor.getInt(2));
                }

                // A size the formatter rejects becomes "0", and the row is still added.
                try {
                    video.setSize(AppUtils.formatFileSize(cursor.getString(3)));
                } catch (Exception e) {
                    video.setSize("0");
                    e.printStackTrace();
                }

                id = cursor.getString(4);

                video.setId(id);
                video.setBucketname(cursor.getString(5));

                videos.add(video);

                AppUtils.pendingItems.add(video);
                AppUtils.videoList.add(video);
            }
            cursor.close();
        }
        return videos;
    }

    /**
     * This page's load: loadVideos(Context), which VideoListActivity's AllVideosLoader runs too,
     * then adGroup from the count.
     */
    public ArrayList<VideoModel> loadVideos() {
        adGroup = 0;
        ArrayList<VideoModel> videos = loadVideos(activity);

        // Bucket the number of videos found: 1..6, 7..12, more than 12
        if (AppUtils.pendingItems.size() > 0 && AppUtils.pendingItems.size() <= 6) {
            adGroup = 1;
        } else if (AppUtils.pendingItems.size() > 6 && AppUtils.pendingItems.size() <= 12) {
            adGroup = 2;
        } else if (AppUtils.pendingItems.size() > 12) {
            adGroup = 3;
        } else {
            adGroup = 0;
        }

        return videos;
    }

    public static void insertNativeAds(VideoListFragment videoListFragment, AllVideosActivity allVideosActivity) {

        videoListFragment.getClass();

        // Without a banner id nothing happens, not even the placeholder insertion.
        if (AdsConfig.nativeBannerId != null && !AdsConfig.nativeBannerId.equalsIgnoreCase("")) {

            if (videoListFragment.nativeAds == null) {
                videoListFragment.nativeAds = new ArrayList<>();
            }

            // Reserve a slot with an Integer placeholder every eighth position, starting at the top
            int adCount = 8;

            // Each insert grows the list, and size() is read again on every pass, so placeholders
            // land at 0, 8, 16 and so on; 10 videos become P, 7 videos, P, 3 videos, 12 entries in
            // all.
            for (int i = 0; i < videoListFragment.items.size(); i++) {
                if (adCount == 8) {
                    videoListFragment.items.add(i, 0);
                    adCount = 0;
                }
                adCount++;
            }

            // The first call requests one ad and leaves the placeholders for
            // VideoListNativeAdListener to fill; later calls reuse nativeAds without a new
            // request.
            if (videoListFragment.nativeAds.size() <= 0) {
                AdLoader.Builder builder = new AdLoader.Builder(allVideosActivity, AdsConfig.nativeBannerId);
                builder.forNativeAd(new VideoListNativeAdListener(videoListFragment)).withAdListener(new VideoListAdLoadListener(videoListFragment)).build().loadAds(new AdRequest.Builder().build(), 1);
            } else {
                // Replace the placeholders with randomly chosen loaded ads
                int index = 8;
                // Only positions 0, 8, 16 and so on are checked, the same stride as the insertion;
                // each placeholder found there gets a random pick from nativeAds, so one ad can
                // fill several slots.
                for (int i2 = 0; i2 < videoListFragment.items.size(); i2++) {
                    if (index == 8) {
                        if (videoListFragment.items.get(i2) instanceof Integer) {
                            videoListFragment.items.remove(i2);
                            int nextInt = new Random().nextInt(videoListFragment.nativeAds.size());
                            videoListFragment.items.add(i2, videoListFragment.nativeAds.get(nextInt));
                        }
                        index = 0;
                    }
                    index++;
                }
                VideoListAdapter videoListAdapter = videoListFragment.adapter;
                if (videoListAdapter != null) {
                    // The refresh is needed because items was edited in place after the adapter
                    // was bound.
                    videoListAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
