/*
 * Shows the videos of one artist's playlist. The artist name and image come from intent extras,
 * and a spinner is shown until the data is ready. If AppUtils.playlists is already filled it is
 * used directly; otherwise AppUtils.fetchYoutubeData is called and, on success, control passes to
 * showPlaylistForArtist. That method finds the playlist whose name matches the artist, fills the
 * RecyclerView with a PlaylistAdapter, updates the video count and requests a native ad under the
 * same network and ad-id conditions. A failed fetch and a missing match both end with the
 * empty-state view.
 */
package jsn.hdvideoplayer.demo.onlinevideos.online_activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import app.ads.AdsConfig;
import app.feedback.AppUtils;
import playlists.PlaylistAdListener;
import playlists.PlaylistNativeBinder;
import youtube.VideoPlaylist;
import online.PlaylistAdapter;

import java.util.ArrayList;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.languages.BaseLanguageActivity;

public class OnlineActivity extends BaseLanguageActivity {
    public ImageView iv_back;
    public LinearLayout ll_novideo;
    public ImageFilterView iv_artist;
    public TextView tv_totalsongs, tv_artistname;
    public RecyclerView rv_onlineartist;
    public String artistName = "";
    public ProgressBar loading_progress;
    public String tag = "JJJJJJJ_Online";
    public LinearLayout shimmerLayout;
    public RelativeLayout bannerAdsLayout, nativeAdLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online);

        iv_back = findViewById(R.id.iv_back);
        LinearLayout ll_tool = findViewById(R.id.ll_tool);
        rv_onlineartist = findViewById(R.id.rv_onlineartist);
        ll_novideo = findViewById(R.id.ll_novideo);

        ConstraintLayout top_banner = findViewById(R.id.top_banner);

        iv_artist = findViewById(R.id.iv_artist);
        tv_artistname = findViewById(R.id.tv_artistname);
        tv_totalsongs = findViewById(R.id.tv_totalsongs);
        loading_progress = findViewById(R.id.loading_progress);
        shimmerLayout = findViewById(R.id.shimmer1);

        bannerAdsLayout = findViewById(R.id.relative_native_banner_ads_view);
        nativeAdLayout = findViewById(R.id.my_native_ad);

        // If the "name" extra is absent, artistName is null. The title then shows "null" through
        // string concatenation, and no playlist can match, because equalsIgnoreCase(null) returns
        // false.
        artistName = getIntent().getStringExtra("name");
        // When the "image" extra is absent, a fixed drawable is used instead.
        int imageRes = getIntent().getIntExtra("image", R.drawable.abhshikh_upmanya);

        iv_artist.setImageResource(imageRes);
        tv_artistname.setText("" + artistName);
        // The count starts as "0" and is replaced by the real size once a playlist is found.
        String songsCount = "0";
        tv_totalsongs.setText(getResources().getString(R.string.top_playlist) + songsCount + getResources().getString(R.string.total_videos));
        loading_progress.setVisibility(View.VISIBLE);

        iv_back.setOnClickListener(view -> onBackPressed());

        ArrayList<VideoPlaylist> videoPlaylists = AppUtils.playlists;
        if (videoPlaylists == null || videoPlaylists.isEmpty()) {
            // The callback receives a success flag. On failure, the spinner, list, shimmer and ad
            // container are hidden and the empty view is shown, which is the same end state as a
            // missing match.
            AppUtils.fetchYoutubeData(this, result -> {
                if (result) {
                    showPlaylistForArtist(artistName);
                } else {
                    loading_progress.setVisibility(View.GONE);
                    ll_novideo.setVisibility(View.VISIBLE);
                    rv_onlineartist.setVisibility(View.GONE);
                    shimmerLayout.setVisibility(View.GONE);
                    nativeAdLayout.setVisibility(View.GONE);
                }
            });
        } else {
            showPlaylistForArtist(artistName);
        }

    }

    /**
     * Scans the whole cached list with a case-insensitive name match and does not stop at the
     * first hit, so the last match wins. For example, with the names ["A", "a"] and artistName
     * "A", position becomes 1. A value of -1 means no playlist matched.
     */
    public final void showPlaylistForArtist(String artistName) {
        int position = -1;
        for (int i = 0; i < AppUtils.playlists.size(); i++) {
            if (AppUtils.playlists.get(i).name.equalsIgnoreCase(artistName)) {
                position = i;
            }
        }

        // The spinner is hidden in both outcomes, before the branch is chosen.
        loading_progress.setVisibility(View.GONE);

        if (position > -1) {
            try {
                // The text is the playlist label, a space, the video count, a space and the
                // total_videos label. Any exception here is caught, leaving the placeholder text
                // in place while the list is still shown.
                tv_totalsongs.setText(getResources().getString(R.string.playlist) + " " + AppUtils.playlists.get(position).videos.size() + " " + getResources().getString(R.string.total_videos));
            } catch (Exception e) {
                e.getMessage();
            }

            rv_onlineartist.setLayoutManager(new LinearLayoutManager(OnlineActivity.this));
            // The adapter receives the matched playlist's own videos list.
            PlaylistAdapter playlistAdapter = new PlaylistAdapter(OnlineActivity.this, AppUtils.playlists.get(position).videos);
            rv_onlineartist.setAdapter(playlistAdapter);
            ll_novideo.setVisibility(View.GONE);
            rv_onlineartist.setVisibility(View.VISIBLE);
            // Same ad gating as elsewhere: a request is made only with a network and a non-empty
            // nativeBannerId, and otherwise the shimmer and ad container are hidden.
            if (AppUtils.isNetworkAvailable(OnlineActivity.this)) {

                if (!AdsConfig.nativeBannerId.equals("")) {

                    final RelativeLayout adView = bannerAdsLayout;
                    nativeAdLayout.setVisibility(View.VISIBLE);
                    AdLoader.Builder builder = new AdLoader.Builder(OnlineActivity.this, AdsConfig.nativeBannerId);
                    builder.forNativeAd(new PlaylistNativeBinder(OnlineActivity.this, adView)).withAdListener(new PlaylistAdListener(OnlineActivity.this)).build().loadAd(new AdRequest.Builder().build());
                } else {
                    shimmerLayout.setVisibility(View.GONE);
                    nativeAdLayout.setVisibility(View.GONE);

                }

            } else {
                shimmerLayout.setVisibility(View.GONE);
                nativeAdLayout.setVisibility(View.GONE);
            }
        } else {
            // No playlist matched, so the empty view replaces the list and the ad parts are
            // hidden.
            ll_novideo.setVisibility(View.VISIBLE);
            rv_onlineartist.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.GONE);
            nativeAdLayout.setVisibility(View.GONE);
        }
    }

}
