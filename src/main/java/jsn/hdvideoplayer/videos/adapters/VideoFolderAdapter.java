/*
 * Binds one mixed list of folder entries and ad slots to a RecyclerView, picking each row's layout
 * from the runtime type of the element. NativeAd elements become native ad rows and Integer
 * elements become local ad containers. Every other element is cast to FolderModel.
 * getItemViewType, onCreateViewHolder and onBindViewHolder all branch on the same codes 2, 3 and
 * 1, so the three must stay in agreement. A tap on a folder row builds an intent for
 * VideoListActivity and passes it through the shared AdsConfig interstitial state before the
 * folder opens. The adapter reads folderList directly, so whoever changes that list must notify
 * the adapter.
 */
package jsn.hdvideoplayer.videos.adapters;

import ads.NativeAdLoader;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.FolderSelectionCallback;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.ads.AdsConfig;

import holders.LocalAdHolder;
import holders.NativeAdHolder;

import admanager.AdManager;

import java.util.ArrayList;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.activities.VideoListActivity;
import jsn.hdvideoplayer.languages.BaseLanguageActivity;
import jsn.hdvideoplayer.videos.FolderModel;

import app.video.ui.AdActionCallback;
import app.video.ui.VideoFolderListener;

import app.feedback.AppUtils;

public class VideoFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used only to inflate folder rows; ad rows inflate from the parent's context instead.
     */
    public BaseLanguageActivity activity;
    /**
     * Mixes FolderModel, NativeAd and Integer items; any other type falls into the folder branch
     * and fails the FolderModel cast at bind time.
     */
    public ArrayList<Object> folderList;
    /**
     * Read only inside the folder row click listener.
     */
    public FolderSelectionCallback folderClickEvent;


    /**
     * Keeps the caller's list reference, so later edits to that list show up here once the adapter
     * is notified.
     */
    public VideoFolderAdapter(BaseLanguageActivity activity, ArrayList<Object> folderModelArrayList, FolderSelectionCallback folderSelectionCallback) {
        this.activity = activity;
        this.folderList = folderModelArrayList;
        this.folderClickEvent = folderSelectionCallback;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    @Override
    public int getItemCount() {
        // An empty list simply shows no rows.
        return folderList.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // For example, a list of [FolderModel, NativeAd, Integer] yields the types 1, 2 and 3 in
        // that order.
        Object listItem = folderList.get(position);

        if (listItem instanceof NativeAd)
        {
            return 2;
        }
        else if (listItem instanceof Integer)
        {
            return 3;
        }
        else
        {
            return 1;
        }
    }

    /**
     * Only makes the container visible; the Integer value stored in the list is never read here.
     */
    public void loaddataads(FrameLayout adContainer)
    {
        adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position)
    {
        // The type is worked out again from the list at bind time, so the casts below depend on
        // the list not changing between create and bind.
        switch (getItemViewType(position))
        {
            case 2:
                // Type 2 means the item is a NativeAd and the holder is the NativeAdHolder built
                // for type 2 in onCreateViewHolder.
                NativeAd nativeAd = (NativeAd) folderList.get(position);
                populateUnifiedNativeAdViewBackPress(nativeAd, ((NativeAdHolder) holder).adView);
                break;

            case 3:
                loaddataads(((LocalAdHolder) holder).adContainer);
                break;

            default:
                VideoFolderHolder videoHolder = (VideoFolderHolder) holder;
                FolderModel folderModel = (FolderModel) folderList.get(position);
                videoHolder.tvName.setText(folderModel.getBucket());
                // A folder with a size of 12 displays "12 videos".
                videoHolder.tvSize.setText(folderModel.getSize() + " videos");

                // The bucket name is lowercased before matching, so "Camera" and "CAMERA" both get
                // the camera icon; any name not listed gets the generic folder icon.
                switch (folderModel.getBucket().toLowerCase()) {

                    case "download":
                        videoHolder.ivFolder.setImageResource(R.drawable.ic_jdownloads);
                        break;

                    case "camera":
                        videoHolder.ivFolder.setImageResource(R.drawable.iic_jcamera);
                        break;


                    case "whatsapp video":
                        videoHolder.ivFolder.setImageResource(R.drawable.ic_jwhatsaap);
                        break;

                    // "video", "movies" and (below) "videos" all share the movies icon.
                    case "video":
                    case "movies":
                        videoHolder.ivFolder.setImageResource(R.drawable.ic_jmovies);
                        break;

                    case "all videos":
                        videoHolder.ivFolder.setImageResource(R.drawable.ic_jplaylist);
                        break;
                    case "videos":
                        videoHolder.ivFolder.setImageResource(R.drawable.ic_jmovies);
                        break;

                    default:
                        videoHolder.ivFolder.setImageResource(R.drawable.ic_jfolder);
                        break;
                }


                // The listener is set again on every bind and captures this row's folderModel, so
                // a recycled holder opens the folder it currently shows.
                videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        // The callback given to the constructor must be a VideoFolderListener.
                        // Any other FolderSelectionCallback throws ClassCastException on the
                        // first tap.
                        VideoFolderListener listener = (VideoFolderListener) folderClickEvent;
                        // Clears the shared loader flag before any of the navigation branches run.
                        NativeAdLoader.getInstance().closed = false;
                        Intent intent = new Intent(listener.fragment.activity, VideoListActivity.class);
                        // The bucket id travels under "ID" and the bucket name under "folder".
                        intent.putExtra("ID", folderModel.getBid());
                        intent.putExtra("folder", folderModel.getBucket());
                        // with network and an ad id set, a ready interstitial is shown before the folder opens
                        if (AppUtils.isNetworkAvailable(listener.fragment.activity)) {
                            // An empty interstitialId skips all interstitial handling and opens
                            // the folder directly.
                            if (!AdsConfig.interstitialId.equals("")) {
                                if (AdsConfig.interstitialAd.hasInterstitialAd()) {
                                    // On this path the folder is not started here. The intent is
                                    // handed to AdActionCallback instead, and adClickCount is
                                    // not incremented.
                                    AdManager.getInstance().showInterstitial(listener.fragment.activity, AdsConfig.interstitialAd, new AdActionCallback(listener, intent));
                                } else {
                                    // Every path that starts the folder directly increments
                                    // adClickCount.
                                    AdsConfig.adClickCount++;
                                    // interstitialRequested limits loading to one request across
                                    // taps; nothing in this file sets it back to false.
                                    if (!AdsConfig.interstitialRequested) {
                                        // Replaces the shared interstitialAd with the newly
                                        // requested one, which a later tap may find ready.
                                        AdsConfig.interstitialAd = AdManager.getInstance().loadInterstitial(listener.fragment.activity, AdsConfig.interstitialId);
                                        AdsConfig.interstitialRequested = true;
                                    }
                                    // The folder opens at once; the ad being loaded is only for a
                                    // later tap.
                                    listener.fragment.startActivity(intent);
                                }
                            } else {
                                AdsConfig.adClickCount++;
                                listener.fragment.startActivity(intent);
                            }
                        } else {
                            AdsConfig.adClickCount++;
                            listener.fragment.startActivity(intent);
                        }
                    }
                });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // These cases must match the codes returned by getItemViewType.
        switch (viewType) {
            case 2:
                return new NativeAdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.videos_native_list, parent, false));

            case 3:
                return new LocalAdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_local_ads_list, parent, false));

            default:
                return new VideoFolderHolder(LayoutInflater.from(activity).inflate(R.layout.folder_adapter, parent, false));
        }
    }




    /**
     * Looks up the three row views once per holder so that binding does not search the view tree
     * again.
     */
    public class VideoFolderHolder extends RecyclerView.ViewHolder {


        public ImageView ivFolder;
        public TextView tvName, tvSize;

        public VideoFolderHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvSize = itemView.findViewById(R.id.tv_size);
            ivFolder = itemView.findViewById(R.id.iv_folder);

        }
    }

    public void populateUnifiedNativeAdViewBackPress(NativeAd nativeAd, NativeAdView adView)
    {
        // Views are found by fixed ids in the videos_native_list layout; if an id is missing,
        // lookup returns null and the casts below fail.
        MediaView mediaView = adView.findViewById(R.id.ad_media_listt2);

        adView.setMediaView(mediaView);

        if (adView.getMediaView() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }

        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline_listt2));

        adView.setBodyView(adView.findViewById(R.id.ad_body_listt2));

        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action_listt2));

        adView.setIconView(adView.findViewById(R.id.ad_app_icon_listt2));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());


        // The icon stays hidden even when the ad supplies one.
        adView.getIconView().setVisibility(View.GONE);

        // Called last, after every asset view has been registered and filled, so the ad object is
        // attached to a fully set-up view.
        adView.setNativeAd(nativeAd);
    }


}
