/*
 * Search screen over the video list already held in AppUtils.videoList. Typing filters a private
 * copy, allVideos, by display name and hands the matches to the adapter. The static
 * AppUtils.pendingItems is kept equal to whatever the adapter shows, because the click listener
 * looks up the tapped position there. A tap opens PlayerActivity through the AdsConfig ad gate,
 * and a native banner ad is loaded once in onCreate when a network and an ad id exist. Query
 * changes only toggle the ad container and empty-state views.
 */
package jsn.hdvideoplayer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.NativeAdLoader;

import analytics.Analytics;

import app.ads.AdsConfig;
import app.feedback.AppUtils;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import listeners.SearchAdLoadListener;
import listeners.SearchNativeAdListener;

import java.util.ArrayList;
import java.util.Iterator;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.languages.BaseLanguageActivity;
import jsn.hdvideoplayer.music.myservices.MusicPlayerService;
import jsn.hdvideoplayer.player.PlayerActivity;
import jsn.hdvideoplayer.videodatabase.VideoPlayedDatabase;
import jsn.hdvideoplayer.videos.VideoModel;
import jsn.hdvideoplayer.videos.adapters.VideoListAdapter;
import jsn.hdvideoplayer.videos.listeners.VideoClickListener;

public class SearchVideoActivity extends BaseLanguageActivity {
    public ImageView backButton;
    public EditText searchEdit;
    public RecyclerView videosRecycler;
    public LinearLayout noVideoLayout,shimmerLayout;
    public VideoListAdapter adapter;
    /**
     * Unfiltered copy of AppUtils.videoList that every query is filtered against; it is also the
     * adapter's first list.
     */
    public ArrayList<Object> allVideos = new ArrayList<>();
    /**
     * Result list handed to the adapter with setList; cleared and refilled on each text change.
     */
    public ArrayList<Object> filteredVideos = new ArrayList<>();
    public VideoPlayedDatabase playedDatabase;
    public RelativeLayout nativeBannerAdContainer, nativeAdContainer;
    public String logTag = "JJJJJJJJ_Search_Video";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_video);
        backButton = findViewById(R.id.iv_back);
        noVideoLayout = findViewById(R.id.ll_novideo);
        videosRecycler = findViewById(R.id.rv_videos);
        searchEdit = findViewById(R.id.et_search);

        shimmerLayout = findViewById(R.id.shimmer1);
        nativeBannerAdContainer = findViewById(R.id.relative_native_banner_ads_view);
        nativeAdContainer = findViewById(R.id.my_native_ad);

        // The played-video database is opened once here and given to the adapter.
        playedDatabase = VideoPlayedDatabase.getInstance(this);
        // With no videos the empty-state view shows and no ad request is made.
        if (!AppUtils.videoList.isEmpty()) {
            allVideos.addAll(AppUtils.videoList);
            // The click handler indexes pendingItems, so it starts as what the adapter shows.
            AppUtils.pendingItems.clear();
            AppUtils.pendingItems.addAll(allVideos);
            noVideoLayout.setVisibility(View.GONE);
            if (AppUtils.isNetworkAvailable(this)) {
                // An empty ad unit id means ads are off: the loading placeholder and the ad
                // container are both hidden and no request goes out.
                if (!AdsConfig.nativeBannerId.equals("")) {
                    nativeAdContainer.setVisibility(View.VISIBLE);
                    // The native-ad listener is given the banner container, and the load listener
                    // gets the activity; one request is made per screen creation.
                    AdLoader adLoader = new AdLoader.Builder(this, AdsConfig.nativeBannerId)
                            .forNativeAd(new SearchNativeAdListener(this, nativeBannerAdContainer))
                            .withAdListener(new SearchAdLoadListener(this))
                            .build();
                    adLoader.loadAd(new AdRequest.Builder().build());
                } else {
                    shimmerLayout.setVisibility(View.GONE);
                    nativeAdContainer.setVisibility(View.GONE);
                }
            } else {
                shimmerLayout.setVisibility(View.GONE);
                nativeAdContainer.setVisibility(View.GONE);
            }
        } else {
            noVideoLayout.setVisibility(View.VISIBLE);
            nativeAdContainer.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchVideoActivity.this.onBackPressed();
            }
        });
        VideoClickListener videoClickListener = new VideoClickListener() {
            @Override
            public void onVideoClick(int pos) {
                // Resets the NativeAdLoader singleton's closed flag on every tap, before the
                // bounds check.
                NativeAdLoader.getInstance().closed = false;
                // pos indexes pendingItems, which mirrors the filtered list, so a position past
                // its end gets a toast instead of a crash.
                if (pos < AppUtils.pendingItems.size()) {
                    // Sets the shared AppUtils.isLoading flag before the player is launched.
                    AppUtils.isLoading = true;
                    final Intent intent = new Intent(SearchVideoActivity.this, PlayerActivity.class);
                    // Both the item's data and its position within the current filtered list go to
                    // the player.
                    intent.putExtra("selected_video", ((VideoModel) AppUtils.pendingItems.get(pos)).getData());
                    intent.putExtra("selected_video_pos", pos);
                    try {
                        // Sends the play event only while the music service's player is playing;
                        // any exception from that check is swallowed so the tap still proceeds.
                        if (MusicPlayerService.mediaPlayerHolder.isPlaying())
                            Analytics.sendAction(SearchVideoActivity.this, "action play", "");
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    // The player starts from inside the callback, so it opens only when AdsConfig
                    // invokes ClickAds.
                    AdsConfig.showAdThenClick(SearchVideoActivity.this, new AdsConfig.ClickAdsCallback() {
                        @Override
                        public void ClickAds() {
                            startActivity(intent);
                        }
                    });
                } else {
                    Toast.makeText(SearchVideoActivity.this, getResources().getString(R.string.file_not_valid), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The adapter begins on allVideos; later setList calls swap in filteredVideos, but the
        // same listener serves both.
        adapter = new VideoListAdapter(this, allVideos, playedDatabase, videoClickListener);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        videosRecycler.setLayoutManager(mLayoutManager);
        videosRecycler.setAdapter(adapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence editable, int start, int before, int count) {
                if (editable != null) {
                    // A non-empty query is lowercased before filtering, matching the lowercase
                    // comparison in filterVideos: typing Cat becomes cat, which matches a name
                    // like My Cat.mp4.
                    if (!editable.toString().equalsIgnoreCase("")) {
                        filteredVideos.clear();
                        // pendingItems is cleared with filteredVideos and refilled from it right
                        // after, so tap positions keep matching the rows on screen.
                        AppUtils.pendingItems.clear();
                        try {
                            filteredVideos.addAll(filterVideos(editable.toString().toLowerCase(), allVideos));
                            AppUtils.pendingItems.addAll(filteredVideos);
                            adapter.setList(filteredVideos);
                            // No match shows the empty-state view and hides the ad; any match
                            // shows the ad container again only if a network and an ad id are
                            // still present.
                            if (filteredVideos.isEmpty()) {
                                nativeAdContainer.setVisibility(View.GONE);
                                noVideoLayout.setVisibility(View.VISIBLE);
                            } else {
                                noVideoLayout.setVisibility(View.GONE);
                                if (AppUtils.isNetworkAvailable(SearchVideoActivity.this)) {
                                    if (!AdsConfig.nativeBannerId.equals("")) {
                                        nativeAdContainer.setVisibility(View.VISIBLE);
                                    } else {
                                        nativeAdContainer.setVisibility(View.GONE);
                                    }
                                } else {
                                    nativeAdContainer.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    } else {
                        // A cleared query restores the full list from AppUtils.videoList into the
                        // results, pendingItems and, when it has items, allVideos.
                        filteredVideos.clear();
                        AppUtils.pendingItems.clear();
                        AppUtils.pendingItems.addAll(AppUtils.videoList);
                        filteredVideos.addAll(AppUtils.videoList);
                        adapter.setList(filteredVideos);
                        if (!AppUtils.videoList.isEmpty()) {
                            noVideoLayout.setVisibility(View.GONE);
                            allVideos.clear();
                            allVideos.addAll(AppUtils.videoList);
                            // The ad container rule is the same in every branch: shown only with a
                            // network and a non-empty ad id.
                            if (AppUtils.isNetworkAvailable(SearchVideoActivity.this)) {
                                if (!AdsConfig.nativeBannerId.equals("")) {
                                    nativeAdContainer.setVisibility(View.VISIBLE);
                                } else {
                                    nativeAdContainer.setVisibility(View.GONE);
                                }
                            } else {
                                nativeAdContainer.setVisibility(View.GONE);
                            }
                        } else {
                            noVideoLayout.setVisibility(View.VISIBLE);
                            nativeAdContainer.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Null text hands allVideos back to the adapter and restores pendingItems from
                    // AppUtils.videoList.
                    filteredVideos.clear();
                    AppUtils.pendingItems.clear();
                    AppUtils.pendingItems.addAll(AppUtils.videoList);
                    adapter.setList(allVideos);
                    if (!AppUtils.videoList.isEmpty()) {
                        allVideos.addAll(AppUtils.videoList);
                        if (AppUtils.isNetworkAvailable(SearchVideoActivity.this)) {
                            if (!AdsConfig.nativeBannerId.equals("")) {
                                nativeAdContainer.setVisibility(View.VISIBLE);
                            } else {
                                nativeAdContainer.setVisibility(View.GONE);
                            }
                        } else {
                            nativeAdContainer.setVisibility(View.GONE);
                        }
                    } else {
                        noVideoLayout.setVisibility(View.VISIBLE);
                        nativeAdContainer.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
    }

    /**
     * Returns a new list of the items whose lowercased display name contains query. It must already
     * be lowercase, or uppercase letters in it never match. Every element must be a VideoModel, or
     * the cast throws ClassCastException. The caller's list is copied first and never modified.
     */
    public static ArrayList filterVideos(final String query, ArrayList videos) {
        ArrayList copy = new ArrayList(videos);
        Iterator it = copy.iterator();
        ArrayList matches = new ArrayList();
        while (it.hasNext()) {
            VideoModel videoModel = (VideoModel) it.next();
            // Example: query ab matches Grab.mp4 through its lowercase form grab.mp4.
            if (videoModel.getDisplayName().toLowerCase().contains(query)) {
                matches.add(videoModel);
            }
        }
        return matches;
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Rebinds every row when the screen returns, for example after the player closes; a
        // failure here is swallowed.
        try {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 101 is passed on unchanged to whoever started this
        // screen, which then closes.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
