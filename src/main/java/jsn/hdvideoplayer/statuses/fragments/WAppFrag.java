/*
 * Lists the files of a fixed download folder in a three-column grid, ordered by
 * FileSortUtils.BY_DATE_ASCENDING, with a native ad panel below. Each onResume calls loadMedia,
 * which creates the folder if needed, clears the lists and passes the folder to displayFiles. That
 * method lists and sorts the entries through dirListByAscendingDate, fills downloadImageList,
 * toggles the empty-state view and attaches a fresh adapter. The ad panel appears only with at
 * least two entries, network access and a non-empty banner id, and isAdLoaded limits the ad
 * request to one per fragment instance.
 */
package jsn.hdvideoplayer.statuses.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.statusui.DownloadAdapter;

import admanager.InterstitialAdCallback;

import comparators.FileSortUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import jsn.hdvideoplayer.NewAds.ads.nativeAds.NativeAdView;
import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.statuses.utils.StatusUtils;

public class WAppFrag extends Fragment {

    public ArrayList<DataModel> downloadImageList = new ArrayList<>();
    public ArrayList<DataModel> downloadVideoList = new ArrayList<>();

    public RecyclerView mRecyclerView;
    public DownloadAdapter mAdapter;
    public RecyclerView.LayoutManager mLayoutManager;
    public LinearLayout isEmptyList;
    public TextView txt;


    public File file ;


    public RelativeLayout relative_ads_views;

    /**
     * Set before the request is made and never reset, so later resumes re-check panel visibility
     * but never request another ad.
     */
    public boolean isAdLoaded = false;

    public NativeAdView nativeAdView;


    /**
     * Returns null when the path is not a directory, the raw listFiles result otherwise (which can
     * itself be null), and an empty array if listing or sorting throws.
     */
    public static File[] dirListByAscendingDate(File folder) {
        if(!folder.isDirectory()) {
            return null;
        }else {
            File[] filesInFolder  = null;
            try {
                filesInFolder  = folder.listFiles();
                // Sorting is skipped for zero or one entry, where the order cannot change.
                if(filesInFolder != null && filesInFolder.length > 1) {
                    Arrays.sort(filesInFolder, FileSortUtils.BY_DATE_ASCENDING);
                }
                return filesInFolder;
            } catch (Exception e) {
                e.getMessage();
                return new File[0];
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_download, container, false);
        mRecyclerView = inflate.findViewById(R.id.my_recycler_view_1);
        this.mRecyclerView.setHasFixedSize(true);
        this.mLayoutManager = new GridLayoutManager(getActivity(), 3);
        this.mRecyclerView.setLayoutManager(this.mLayoutManager);

        isEmptyList = inflate.findViewById(R.id.isEmptyList);
        txt = inflate.findViewById(R.id.txt);

        relative_ads_views = inflate.findViewById(R.id.relative_bottom1);
        nativeAdView = inflate.findViewById(R.id.destinyNativeAds);

        return inflate;
    }

    public void displayFiles(File dirPath, RecyclerView recyclerView) {
        // A null result, from a non-directory or a failed listing, falls to the final branches and
        // leaves the current adapter in place.
        File[] files = dirListByAscendingDate(dirPath);
        if (files != null) {
            if (files.length != 0) {
                this.isEmptyList.setVisibility(View.GONE);
            } else {
                this.isEmptyList.setVisibility(View.VISIBLE);
            }
            // Entries are appended, not replaced, so callers must clear downloadImageList first,
            // as loadMedia does; otherwise each call duplicates every file.
            for (File entry : files) {
                this.downloadImageList.add(new DataModel(entry.getAbsolutePath(), entry.getName()));
            }

            if (this.downloadImageList.size() > 0) {
                this.isEmptyList.setVisibility(View.GONE);
            } else {
                this.isEmptyList.setVisibility(View.VISIBLE);
            }

            // For example, one file keeps the ad panel hidden, while three files show it if the
            // network is up and an id is set.
            if (this.downloadImageList.size() >= 2) {
                if (app.feedback.AppUtils.isNetworkAvailable(getActivity())) {

                    if (!app.ads.AdsConfig.nativeBannerId.equals("")) {

                        relative_ads_views.setVisibility(View.VISIBLE);


                        if (!isAdLoaded) {

                            isAdLoaded = true;

                            nativeAdView.loadNativeAd(this.getActivity(), app.ads.AdsConfig.nativeBannerId, new InterstitialAdCallback() {
                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                }
                            });
                        }

                    } else {
                        relative_ads_views.setVisibility(View.GONE);
                    }


                } else {
                    relative_ads_views.setVisibility(View.GONE);
                }
            } else {
                relative_ads_views.setVisibility(View.GONE);
            }
            // A new adapter is built on every call rather than updating the previous one.
            this.mAdapter = new DownloadAdapter(getActivity(), this.downloadImageList);
            recyclerView.setAdapter(this.mAdapter);
            this.mAdapter.notifyDataSetChanged();
        } else if (this.downloadImageList.size() > 0) {
            this.isEmptyList.setVisibility(View.GONE);
        } else {
            this.isEmptyList.setVisibility(View.VISIBLE);
            relative_ads_views.setVisibility(View.GONE);
        }
    }

    public void loadMedia() {
        this.file = StatusUtils.downloadWhatsAppDir;


        // If mkdirs fails, the isDirectory check below shows the empty state instead of listing.
        if (!this.file.exists()) {
            this.file.mkdirs();
        }

        this.downloadImageList.clear();
        this.downloadVideoList.clear();

        if (!this.file.isDirectory()) {
            isEmptyList.setVisibility(View.VISIBLE);
            relative_ads_views.setVisibility(View.GONE);
        } else {
            displayFiles(this.file, this.mRecyclerView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading here picks up files added while the fragment was off screen.
        loadMedia();
    }
}
