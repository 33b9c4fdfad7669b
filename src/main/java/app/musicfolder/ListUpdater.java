/*
 * Runs on the fragment's main-thread handler after SongLoader has filled the item list, binding a
 * new SongListAdapter and a vertical LinearLayoutManager to the recycler view. It then shows the
 * empty view when there are no items. Otherwise, when the network is up and a native ad unit id is
 * set, it spreads Integer 0 placeholders through the items. Placeholders are filled at once with
 * random ads the fragment already holds; if it holds none, two ads are requested and
 * SongAdLoadedListener fills the slots as they arrive.
 */
package app.musicfolder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Random;

import app.ads.AdsConfig;
import app.feedback.AppUtils;
import jsn.hdvideoplayer.activities.AllVideosActivity;
import app.media.list.SongListAdapter;

public final class ListUpdater implements Runnable {
        public final SongLoader songLoader;

        public ListUpdater(SongLoader songLoader) {
            this.songLoader = songLoader;
        }

        @Override
        public void run() {
            ArrayList<Object> items = songLoader.fragment.items;
            // The adapter gets a click handler that points back at this updater, which is how taps
            // reach the fragment's state.
            songLoader.fragment.adapter = new SongListAdapter(items
                    , songLoader.fragment.activity
                    , songLoader.database, new ItemClickHandler(this));
            AllVideosActivity activity = songLoader.fragment.activity;
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            songLoader.fragment.recyclerView.setLayoutManager(layoutManager);
            songLoader.fragment.recyclerView.setAdapter(songLoader.fragment.adapter);
            //check list size and toggle no songs layout visibility
            if (songLoader.fragment.items != null) {
                if (songLoader.fragment.items.isEmpty()) {
                    songLoader.fragment.emptyView.setVisibility(View.VISIBLE);
                } else {
                    //list has songs

                    songLoader.fragment.emptyView.setVisibility(View.GONE);
                    //with native ads

                    int counter = 7;

                    if (AppUtils.isNetworkAvailable(songLoader.fragment.activity) && !AdsConfig.nativeBannerId.equals("")) {
                        if (!AdsConfig.nativeBannerId.equalsIgnoreCase("")) {


                            // The ad list is created once and kept on the fragment, so later runs
                            // reuse ads already loaded.
                            if (songLoader.fragment.nativeAds == null) {
                                songLoader.fragment.nativeAds = new ArrayList<>();
                            }

                            // reserve a placeholder slot for an ad every few songs
                            for (int i = 0; i < songLoader.fragment.items.size(); i++) {
                                if (counter == 10) {
                                    songLoader.fragment.items.add(i, 0);
                                    counter = 0;
                                }
                                counter += 1;
                            }

                            if (songLoader.fragment.nativeAds != null && songLoader.fragment.nativeAds.size() > 0) {
                                // Resetting counter to 7 makes this pass visit exactly the indices
                                // the placeholder pass used, so each Integer there is swapped for
                                // a randomly chosen ad; the same ad may appear in more than one
                                // slot.
                                counter = 7;
                                for (int i = 0; i < songLoader.fragment.items.size(); i++) {
                                    if (counter == 10) {
                                        if (songLoader.fragment.items.get(i) instanceof Integer) {
                                            songLoader.fragment.items.remove(i);

                                            Random random = new Random();
                                            int index = random.nextInt(songLoader.fragment.nativeAds.size());

                                            songLoader.fragment.items.add(i, songLoader.fragment.nativeAds.get(index));
                                        }
                                        counter = 0;
                                    }
                                    counter += 1;
                                }


                                if (songLoader.fragment.adapter != null) {
                                    songLoader.fragment.adapter.notifyDataSetChanged();
                                }
                            } else {
                                // When no ads are loaded yet, up to 2 are requested.
                                // SongAdLoadedListener fills the placeholders as each ad
                                // arrives.
                                AdLoader adLoader = new
                                        AdLoader.Builder(activity, AdsConfig.nativeBannerId)
                                        .forNativeAd(new SongAdLoadedListener(songLoader.fragment))
                                        .withAdListener(new SongAdFailureListener(songLoader.fragment))
                                        .build();

                                adLoader.loadAds(new AdRequest.Builder().build(), 2);
                            }

                        }
                    }

                }
            } else {
                songLoader.fragment.emptyView.setVisibility(View.GONE);
            }
        }
    }
