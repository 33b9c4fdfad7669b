/*
 * Lists videos either from one MediaStore bucket, picked by the "ID" extra, or from all videos
 * when that id equals "JJJJJJ" ignoring case, and mixes native ads into the list. The all-videos
 * case copies AppUtils.videoList on the main thread, while the folder case runs queryVideos on
 * folderExecutor and builds the adapter in a later uiHandler post. Both then set adCount from the
 * number of videos and, when online, call loadNativeAds. That method inserts Integer placeholders
 * every eight rows and swaps them for loaded NativeAd objects. items goes to the adapter and is
 * read by VideoClickHandler, so row positions count ad rows; swipe-to-refresh hands reloading to
 * AllVideosLoader or FolderVideosLoader.
 */
package jsn.hdvideoplayer.activities;

import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import app.ads.AdsConfig;
import app.feedback.AppUtils;

import listeners.AllVideosLoader;
import listeners.FolderVideosLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.languages.BaseLanguageActivity;
import jsn.hdvideoplayer.videodatabase.VideoPlayedDatabase;
import jsn.hdvideoplayer.videos.VideoModel;
import jsn.hdvideoplayer.videos.adapters.VideoListAdapter;

public class VideoListActivity extends BaseLanguageActivity {

    LinearLayout ll_bg;
    /**
     * Single background thread for queryVideos on create and for FolderVideosLoader on refresh.
     */
    public ExecutorService folderExecutor;
    public Handler uiHandler;
    public ImageView iv_back,iv_search;
    public TextView tv_title;
    public RecyclerView rv_videos;
    /**
     * Rows in display order: VideoModel entries mixed with Integer 0 placeholders and NativeAd
     * objects.
     */
    public ArrayList<Object> items = new ArrayList<>();
    public LinearLayout ll_novideo;
    public VideoListAdapter videoListAdapter;
    public VideoPlayedDatabase videoPlayedDatabase;
    /**
     * Bucket id from the "ID" extra; the value "JJJJJJ" selects the all-videos list instead of a
     * bucket.
     */
    public String folderId = "";
    public String folderName = "";
    public SwipeRefreshLayout swipe_to_refresh;
    /**
     * Ads loaded by the AdLoader; once non-empty, later loadNativeAds calls reuse them instead of
     * loading again.
     */
    public ArrayList<Object> nativeAds = new ArrayList<>();
    /**
     * Number of native ads to request, from 0 to 3 depending on how many videos are listed.
     */
    public int adCount = 0;
    public AdLoader adLoader;
    public ExecutorService allVideosExecutor;
    public Handler mainHandler;
    public VideoClickHandler videoClickHandler;

    /**
     * Runs on folderExecutor. Replaces items with the bucket's videos, newest modification first,
     * on the main thread (before the caller's post), and sets adCount from the count: 1 to 6
     * videos gives 1, 7 to 12 gives 2, over 12 gives 3, none gives 0.
     */
    public final List<VideoModel> queryVideos(String folderId) {
        adCount=0;
        String selection = MediaStore.Video.Media.BUCKET_ID + " =?";
        String[] selectionArgs = {folderId};
        String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
        // The loop below reads the columns by index, so this projection order must stay: 0 id, 1
        // size, 3 data, 4 name, 5 duration, 6 bucket, 7 height, 8 width, 9 resolution; 2 (date
        // modified) is only used for sorting.
        Cursor cursor = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DATE_MODIFIED,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Video.Media.HEIGHT,
                        MediaStore.Video.Media.WIDTH,
                        MediaStore.Video.Media.RESOLUTION
                },
                selection,
                selectionArgs,
                sortOrder
        );

        List<VideoModel> videoList = new ArrayList<>();
        // A null cursor leaves the list empty, which later gives adCount 0 and the no-video view.
        while (cursor != null && cursor.moveToNext()) {
            VideoModel videoModel = new VideoModel();
            videoModel.setId(cursor.getString(0));
            try {
                // If the size cannot be formatted the row is still added, just without a size.
                videoModel.setSize(AppUtils.formatFileSize(cursor.getString(1)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoModel.setData(cursor.getString(3));
            videoModel.setDisplayName(cursor.getString(4));
            // A missing duration is stored as 0 rather than read from a null column.
            if (cursor.getString(5) != null) {
                videoModel.setDuration(cursor.getInt(5));
            } else {
                videoModel.setDuration(0);
            }
            videoModel.setBucketname(cursor.getString(6));
            videoModel.setHeight(cursor.getString(7));
            videoModel.setWidth(cursor.getString(8));
            videoModel.setResolution(cursor.getString(9));
            videoList.add(videoModel);
        }
        if (cursor != null) {
            cursor.close();
        }

        // items is what the adapter shows, so it changes only on the main thread.
        uiHandler.post(() -> {
            items.clear();
            items.addAll(videoList);
        });

        if(videoList.size()>0&&videoList.size()<=6){
            adCount=(1);
        }else if(videoList.size()>6&&videoList.size()<=12){
            adCount=(2);
        }else if(videoList.size()>12){
            adCount=(3);
        }else{
            adCount=(0);
        }

        return videoList;
    }

    public String TAG = "VideoListActivity";
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        ll_bg = findViewById(R.id.ll_bg);
        iv_back=findViewById(R.id.iv_back);
        tv_title=findViewById(R.id.tv_title);
        rv_videos=findViewById(R.id.rv_videos);
        ll_novideo=findViewById(R.id.ll_novideo);
        iv_search=findViewById(R.id.iv_search);
        swipe_to_refresh=findViewById(R.id.swipe_to_refresh);;

        videoPlayedDatabase = VideoPlayedDatabase.getInstance(this);
        // Both extras come from the starting intent.
        folderId=getIntent().getStringExtra("ID");
        folderName=getIntent().getStringExtra("folder");

        iv_search.setOnClickListener(v -> {
            Intent searchIntent=new Intent(this, SearchVideoActivity.class);
            startActivity(searchIntent);
        });

        folderExecutor = Executors.newSingleThreadExecutor();
        uiHandler = new Handler(Looper.getMainLooper());

        allVideosExecutor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());

        // Loaders run on the executors; the spinner is cleared right after the task is queued, not
        // when loading ends.
        swipe_to_refresh.setOnRefreshListener(() -> {
            if (folderId.equalsIgnoreCase("JJJJJJ")) {
                allVideosExecutor.execute(new AllVideosLoader(this));
            } else {
                folderExecutor.execute(new FolderVideosLoader(this));
                tv_title.setText("" + folderName);
            }
            swipe_to_refresh.setRefreshing(false);
        });

        videoClickHandler = new VideoClickHandler(this);
        // "JJJJJJ" as folder id shows the list of all videos
        if(folderId.equalsIgnoreCase("JJJJJJ")){

            // When the shared list is empty, items stays empty and adCount stays 0, so the
            // no-video view shows and no ads load.
            if(!AppUtils.videoList.isEmpty()){
                items.clear();
                items.addAll(AppUtils.videoList);
                // Same mapping as in queryVideos, e.g. 10 videos give 2 ads and 20 give 3.
                if(items.size()>0&&items.size()<=6){
                    adCount=(1);
                }else if(items.size()>6&&items.size()<=12){
                    adCount=(2);
                }else if(items.size()>12){
                    adCount=(3);
                }else{
                    adCount=(0);
                }
            }

            videoListAdapter = new VideoListAdapter(VideoListActivity.this, items, videoPlayedDatabase,videoClickHandler);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rv_videos.setLayoutManager(layoutManager);
            rv_videos.setAdapter(videoListAdapter);
            // Shows either the list or the empty-state layout, never both.
            if (items.size() <= 0) {
                rv_videos.setVisibility(View.GONE);
                ll_novideo.setVisibility(View.VISIBLE);
            } else {
                rv_videos.setVisibility(View.VISIBLE);
                ll_novideo.setVisibility(View.GONE);
            }
            tv_title.setText(getResources().getString(R.string.all_videos));
            // Ads are requested only when online and when there is at least one video.
            if (AppUtils.isNetworkAvailable(this)) {
                if (adCount != 0) {
                    loadNativeAds(this);
                }
            }
        }else{

            // queryVideos posts the items update first, and this post is queued after it on the
            // same main looper, so the adapter is built over the filled list.
            folderExecutor.execute(() -> {
                queryVideos(folderId);

                uiHandler.post(() -> {
                    videoListAdapter = new VideoListAdapter(VideoListActivity.this, items, videoPlayedDatabase,videoClickHandler);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    rv_videos.setLayoutManager(layoutManager);
                    rv_videos.setAdapter(videoListAdapter);

                    if (items.size() <= 0) {
                        rv_videos.setVisibility(View.GONE);
                        ll_novideo.setVisibility(View.VISIBLE);
                    } else {
                        rv_videos.setVisibility(View.VISIBLE);
                        ll_novideo.setVisibility(View.GONE);
                    }

                    // items holds only videos at this point, so this gives the same adCount that
                    // queryVideos set.
                    if(items.size()>0&&items.size()<=6){
                        adCount=(1);
                    }else if(items.size()>6&&items.size()<=12){
                        adCount=(2);
                    }else if(items.size()>12){
                        adCount=(3);
                    }else{
                        adCount=(0);
                    }

                    if (AppUtils.isNetworkAvailable(this)) {
                        if (adCount != 0) {
                            loadNativeAds(this);
                        }
                    }

                });
            });
            // Set right away on the main thread while the query is still running.
            tv_title.setText("" + folderName);
        }

        iv_back.setOnClickListener(view -> {
            onBackPressed();
        });

    }

    @Override
    public final void onDestroy() {
        // The loaders' threads end with the screen.
        folderExecutor.shutdown();
        allVideosExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            if (videoListAdapter != null) {
                // Rebinds every row each time the screen returns, since the data the adapter reads
                // may have changed while away; any exception is swallowed.
                videoListAdapter.notifyDataSetChanged();
            }
        }catch (Exception exception){
            exception.getMessage();
        }
    }

    /**
     * Inserts Integer 0 placeholders into items and fills them with NativeAd objects, loading
     * adCount ads on the first call and reusing the ads in nativeAds after that.
     */
    public final void loadNativeAds(Activity activity) {
        String nativeBanner=AdsConfig.nativeBannerId;

        // With no native ad id, items is left without placeholders.
        if (!nativeBanner.equals("")) {

            // Starting the counter at 8 puts the first placeholder at index 0; each insert grows
            // items, so placeholders land at 0, 8, 16 and so on, each followed by seven videos.
            // For example, 10 videos give placeholders at 0 and 8 and a list of 12.
            int currentPosition = 8;
            int repeatInterval = 8;
            if (nativeAds == null) {
                nativeAds = new ArrayList<>();
            }

            // Reserve a placeholder slot every eight items for a native ad
            for (int i = 0; i < items.size(); i++) {
                if (repeatInterval == currentPosition) {
                    items.add(i, 0);
                    currentPosition = 0;
                }
                currentPosition++;
            }


            // An empty cache means the first load; otherwise the cached ads fill the slots at
            // once.
            if (nativeAds != null && nativeAds.size() <= 0) {
                adLoader = new AdLoader.Builder(activity, AdsConfig.nativeBannerId)
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {


                            @Override
                            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {

                                // Called once per loaded ad, so nativeAds fills one ad at a time.
                                nativeAds.add(nativeAd);

                                // Slots are filled only after the loader finishes its batch, so
                                // every ad it loaded is in nativeAds before the random picks.
                                if (!adLoader.isLoading()) {

                                    int currentPosition = 8;
                                    int repeatInterval = 8;

                                    // Replace the placeholder slots with loaded ads
                                    for (int i = 0; i < items.size(); i++) {
                                        if (repeatInterval == currentPosition) {

                                            // Only Integer placeholders at the stride are
                                            // replaced; a video found at that index stays as it
                                            // is.
                                            if (items.get(i) instanceof Integer) {
                                                items.remove(i);

                                                // Each slot gets a random cached ad, so one ad can
                                                // fill several slots.
                                                int pos = new Random().nextInt(nativeAds.size());
                                                items.add(i, nativeAds.get(pos));
                                            }

                                            currentPosition = 0;
                                        }

                                        currentPosition++;
                                    }

                                    // The adapter may still be null on the folder path, so it is
                                    // refreshed only once it exists.
                                    if (videoListAdapter != null)
                                        videoListAdapter.notifyDataSetChanged();
                                }
                            }


                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                super.onAdFailedToLoad(adError);
                                // On failure nativeAds stays empty and the Integer placeholders
                                // remain in items.
                                adError.getMessage();
                            }
                        })
                        .build();


                // Requests adCount ads in one batch, 1 to 3 from the video count; onNativeAdLoaded
                // runs for each one.
                adLoader.loadAds(new AdRequest.Builder().build(), adCount);
            } else {


                // The placeholder loop left the counter changed, so it is reset to 8 to visit the
                // same indexes 0, 8, 16 and so on.
                currentPosition = 8;

                for (int i = 0; i < items.size(); i++) {
                    if (repeatInterval == currentPosition) {
                        if (items.get(i) instanceof Integer) {
                            items.remove(i);

                            // nativeAds is non-empty on this branch, so the random index is always
                            // valid.
                            int pos = new Random().nextInt(nativeAds.size());
                            items.add(i,
                                    nativeAds.get(pos));
                        }
                        currentPosition = 0;
                    }

                    currentPosition++;
                }

                if (videoListAdapter != null)
                    videoListAdapter.notifyDataSetChanged();
            }

        }
    }


}
