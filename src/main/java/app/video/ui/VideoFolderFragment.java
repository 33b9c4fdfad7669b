/*
 * Shows the device's video folders as a list, with an optional native banner ad above it.
 * onViewCreated finds the views and hides the ad placeholders when there is no network or no
 * banner ad unit. It then runs a background MediaStore job that builds an "All Videos" entry with
 * the total count, followed by one FolderModel per distinct bucket id. The result replaces
 * folders, and a post to the main looper binds the adapter and either requests the banner ad or
 * shows the empty-state layout. FolderNativeAdListener and FolderAdLoadListener reach back into
 * this fragment's public layout fields.
 */
package app.video.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.ads.AdsConfig;
import app.feedback.AppUtils;
import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.activities.AllVideosActivity;
import jsn.hdvideoplayer.videos.FolderModel;
import jsn.hdvideoplayer.videos.adapters.VideoFolderAdapter;

public class VideoFolderFragment extends Fragment {
    public AllVideosActivity activity;
    public ArrayList<Object> folders = new ArrayList<>();
    public RecyclerView folderList;
    public VideoFolderListener listener;
    public VideoFolderAdapter folderAdapter;
    public LinearLayout noVideoLayout, shimmerLayout;
    public String tag = "VideoFolderFragment";
    public RelativeLayout nativeAdLayout, nativeBannerLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host is AllVideosActivity; activity later serves as the Context for
        // the queries and the network checks.
        activity = (AllVideosActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videofolder, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        folderList = view.findViewById(R.id.rv_folder);
        noVideoLayout = view.findViewById(R.id.ll_novideo);
        shimmerLayout = view.findViewById(R.id.shimmer1);
        nativeBannerLayout = view.findViewById(R.id.relative_native_banner_ads_view);
        nativeAdLayout = view.findViewById(R.id.my_native_ad);

        // Ad views are hidden here only when there is no network or no ad unit; with both, the
        // shimmer stays visible until one of the ad listeners reacts.
        if (AppUtils.isNetworkAvailable(activity)) {
            if (AdsConfig.nativeBannerId.equals("")) {
                shimmerLayout.setVisibility(View.GONE);
                nativeBannerLayout.setVisibility(View.GONE);
                nativeAdLayout.setVisibility(View.GONE);
            }
        } else {
            // Offline, nativeBannerLayout keeps the visibility the layout gives it; only the
            // shimmer and the outer ad layout are hidden.
            shimmerLayout.setVisibility(View.GONE);
            nativeAdLayout.setVisibility(View.GONE);
        }

        VideoFolderListener listener = new VideoFolderListener(this);
        this.listener = listener;

        // The queries run off the main thread, and the handler brings the result back to the main
        // looper, where views can be touched.
        Executor folderWorker = Executors.newSingleThreadExecutor();
        Handler folderHandler = new Handler(Looper.getMainLooper());

        folderWorker.execute(new Runnable() {
            @Override
            public void run() {

                Context context = activity;

                ArrayList<FolderModel> vids = new ArrayList<>();

                // First entry stands for all videos on the device
                FolderModel vifi = new FolderModel();
                vifi.setBucket("All Videos");
                vifi.setData("storage/emulated/0");
                vifi.setBid("JJJJJJ");

                try {

                    // With no selection, the row count is the device-wide number of videos, e.g.
                    // 42 videos give the size "42".
                    Cursor cursor = context.getContentResolver().query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA},
                            null, null, null
                    );

                    if (cursor != null) {
                        int count2 = cursor.getCount();
                        vifi.setSize(count2 + "");
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.getMessage();
                    vifi.setSize("0");
                }

                // This pass reads only bucket ids; the LinkedHashSet drops duplicates and keeps
                // first-seen order, so videos in buckets A, B, A give [A, B].
                Cursor mBuckeCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]
                        {MediaStore.Video.Media.BUCKET_ID}, null, null, null);

                Set<String> mBucketIDSet = new LinkedHashSet<>();

                while (mBuckeCursor.moveToNext()) {
                    String bucketID = mBuckeCursor.getString(0);
                    mBucketIDSet.add(bucketID);
                }
                mBuckeCursor.close();

                ArrayList<String> bidList = new ArrayList<>(mBucketIDSet);

                // Column 3, DATE_MODIFIED, is not read below; the same column is the sort key of
                // each bucket query.
                String[] projection = new String[]{
                        MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.BUCKET_ID,
                        MediaStore.Video.Media.DATE_MODIFIED,
                        MediaStore.Video.Media.SIZE
                };


                // The All Videos entry is added before the buckets, so it sits at index 0 of
                // folders.
                vids.add(vifi);

                // One entry per bucket, taken from its most recently modified video
                for (int i = 0; i < bidList.size(); i++) {

                    // Each bucket needs its own query; with DATE_MODIFIED descending, row 0 is the
                    // newest video, whose path becomes the folder's data, and the row count
                    // becomes the folder size, e.g. 5 rows give "5".
                    Cursor videoCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            MediaStore.Video.Media.BUCKET_ID + " =?",
                            new String[]{bidList.get(i)},
                            MediaStore.Video.Media.DATE_MODIFIED + " DESC");


                    if (videoCursor != null) {
                        if (videoCursor.moveToNext()) {

                            FolderModel videoItem = new FolderModel();

                            // A bucket with no display name is listed under the name "0".
                            if (videoCursor.getString(0) != null) {
                                String title = videoCursor.getString(0);
                                videoItem.setBucket(title);
                            } else {
                                videoItem.setBucket("0");
                            }

                            String vdata = videoCursor.getString(1);
                            videoItem.setData(vdata);

                            String bid = videoCursor.getString(2);
                            videoItem.setBid(bid);

                            // Column 4 is SIZE: the byte size of the newest video alone, not a
                            // total for the bucket.
                            String storage = videoCursor.getString(4);
                            videoItem.setStorage(storage);

                            int count = videoCursor.getCount();
                            videoItem.setSize(String.valueOf(count));

                            vids.add(videoItem);
                        }
                        videoCursor.close();
                    }
                }

                // folders is cleared and refilled on the worker thread, before the post, so the
                // posted runnable binds the full list.
                folders.clear();


                folders.addAll(vids);

                folderHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        folderAdapter = new VideoFolderAdapter(activity,
                                folders,
                                listener);

                        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

                        folderList.setAdapter(folderAdapter);
                        folderList.setLayoutManager(layoutManager);

                        if (folders.size() > 0) {
                            noVideoLayout.setVisibility(View.GONE);
                            folderList.setVisibility(View.VISIBLE);

                            // The ad is requested only once the list is shown, with a network and
                            // a non-empty banner id; FolderNativeAdListener and
                            // FolderAdLoadListener then toggle shimmerLayout and
                            // nativeBannerLayout.
                            if (AppUtils.isNetworkAvailable(activity)) {
                                if (!AdsConfig.nativeBannerId.equals("")) {
                                    AdLoader adLoader = new AdLoader.Builder(activity, AdsConfig.nativeBannerId)
                                            .forNativeAd(new FolderNativeAdListener(VideoFolderFragment.this, nativeBannerLayout))
                                            .withAdListener(new FolderAdLoadListener(VideoFolderFragment.this))
                                            .build();
                                    // A single native ad is requested; on success it is rendered
                                    // into nativeBannerLayout.
                                    adLoader.loadAd(new AdRequest.Builder().build());
                                } else {
                                    shimmerLayout.setVisibility(View.GONE);
                                    nativeBannerLayout.setVisibility(View.GONE);
                                    nativeAdLayout.setVisibility(View.GONE);
                                }
                            } else {
                                shimmerLayout.setVisibility(View.GONE);
                                nativeAdLayout.setVisibility(View.GONE);
                            }


                        } else {
                            folderList.setVisibility(View.GONE);
                            noVideoLayout.setVisibility(View.VISIBLE);
                            nativeAdLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }
}
