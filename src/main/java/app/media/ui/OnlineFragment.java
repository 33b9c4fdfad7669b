/*
 * Shows a vertical list of video categories and, when the network is up and a native banner unit
 * ID is set, mixes native ads into it. onViewCreated rebuilds items, publishes a fresh
 * CategoryAdapter in the static adapter field, and reserves ad slots by inserting Integer
 * placeholders. If no ads are held yet, it asks AdLoader for one, and OnlineNativeAdListener later
 * swaps placeholders for ads and refreshes the adapter. If ads are already held from an earlier
 * view, it swaps them in directly.
 */
package app.media.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Random;

import app.ads.AdsConfig;
import app.feedback.AppUtils;
import categories.CategoryAdapter;
import catalog.CategoryItem;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.activities.AllVideosActivity;

public class OnlineFragment extends Fragment {
    /**
     * Holds CategoryItem entries, Integer 0 placeholders for ad slots, and loaded ads that replace
     * those placeholders.
     */
    public ArrayList<Object> items = new ArrayList();
    /**
     * Ads loaded so far. It lives on the fragment instance, so it survives view recreation and
     * lets a later onViewCreated reuse ads without loading again.
     */
    public ArrayList<Object> adObjects;
    public RecyclerView recyclerView;
    public AllVideosActivity activity;
    /**
     * Static so OnlineNativeAdListener can refresh the list after ads arrive. It refers to the
     * adapter from the most recent onViewCreated.
     */
    public static CategoryAdapter adapter;
    public String tag = "JJJJJ_online";

    public OnlineFragment() {
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (AllVideosActivity) this.getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_online, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = view.findViewById(R.id.rv_category);
        // A recreated view starts the list again, so categories and slots are not added twice.
        this.items.clear();
        this.items.add(new CategoryItem(1, "Trending Artist", AdsConfig.getCategoryItems("trending")));
        this.items.add(new CategoryItem(2, "Old is Gold", AdsConfig.getCategoryItems("Old is Gold")));
        this.items.add(new CategoryItem(1, "Mood", AdsConfig.getCategoryItems("Mood")));
        this.items.add(new CategoryItem(2, "Standup Comedy", AdsConfig.getCategoryItems("Standup Comedy")));
        this.items.add(new CategoryItem(1, "Travel Vlogs", AdsConfig.getCategoryItems("Travel Vlogs")));
        adapter = new CategoryAdapter(this.activity, this.items);
        RecyclerView.LayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);

        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(adapter);
        if (AppUtils.isNetworkAvailable(this.activity)) {
            String nativeBannerId = AdsConfig.nativeBannerId;

            if (nativeBannerId != null && !nativeBannerId.equalsIgnoreCase("")) {

                if (this.adObjects == null) {
                    this.adObjects = new ArrayList();
                }

                // The counter starts at 4, so the first slot falls at index 1 and later ones at
                // every fifth index after it (6, 11, ...). With the five categories, index 1 gets
                // a placeholder and the list grows to six, so the loop ends before index 6,
                // leaving one placeholder.
                int slotCounter = 4;

                // Reserve placeholder slots in the list for native ads
                int i;
                // items.size() is read again on each pass, so inserted placeholders lengthen the
                // walk.
                for (i = 0; i < items.size(); ++i) {
                    if (slotCounter == 5) {
                        this.items.add(i, 0);
                        slotCounter = 0;
                    }

                    ++slotCounter;
                }

                // With no ads held yet, ads are requested; the second argument to loadAds asks for
                // at most one ad.
                if (this.adObjects != null && this.adObjects.size() <= 0) {
                    AdLoader.Builder adBuilder = (new AdLoader.Builder(activity, nativeBannerId)).forNativeAd(new OnlineNativeAdListener(this));
                    OnlineAdListener adListener = new OnlineAdListener(this);
                    adBuilder.withAdListener(adListener).build().loadAds((new AdRequest.Builder()).build(), 1);
                } else {
                    // Reuses held ads by walking the same slot pattern as above, so it checks
                    // exactly the indexes where placeholders went in. Each Integer found there is
                    // replaced by a randomly chosen held ad, so one ad may fill several slots.
                    int index2 = 0;
                    int index3 = 4;
                    while (index2 < this.items.size()) {
                        if (index3 == 5) {
                            if (this.items.get(index2) instanceof Integer) {
                                this.items.remove(index2);
                                i = (new Random()).nextInt(this.adObjects.size());
                                this.items.add(index2, this.adObjects.get(i));
                            }
                            index3 = 0;
                        }

                        ++index3;
                        ++index2;
                    }

                    // Reads the static field, which at this point is the adapter created just
                    // above.
                    RecyclerView.Adapter<?> currentAdapter = OnlineFragment.adapter;
                    if (currentAdapter != null) {
                        currentAdapter.notifyDataSetChanged();
                    }
                }
            }
        }


    }

}
