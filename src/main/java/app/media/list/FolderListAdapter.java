/*
 * Feeds a RecyclerView from one mixed list, where each entry's runtime type picks its row:
 * NativeAd entries become ad cards, Integer entries become shimmer placeholders, and all other
 * entries are bound as MusicFolder rows. getItemViewType turns the entry into a code (2, 3 or 1).
 * onCreateViewHolder inflates the layout for that code, and onBindViewHolder casts the holder and
 * the entry the same way. Tapping a folder row opens FolderMusicActivity with that folder's path.
 * The list is kept by reference, so changes to it reach the screen only through the usual
 * RecyclerView notify calls.
 */
package app.media.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;

import java.util.ArrayList;
import java.util.Objects;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.activities.AllVideosActivity;
import jsn.hdvideoplayer.music.activities.FolderMusicActivity;

import model.MusicFolder;

public final class FolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used as the Context for inflating folder rows and for Glide, and as the starter of
     * FolderMusicActivity.
     */
    public Activity activity;
    /**
     * Holds NativeAd, Integer placeholder and MusicFolder entries; an entry of any other type
     * reaches the MusicFolder cast in onBindViewHolder and throws ClassCastException.
     */
    public ArrayList<Object> items;

    /**
     * Holds the NativeAdView from the folder_native layout; each bind refills it for whichever ad
     * lands in this row.
     */
    public final class FolderAdViewHolder extends RecyclerView.ViewHolder {
        public final NativeAdView adView;

        public FolderAdViewHolder(View view) {
            super(view);
            this.adView = view.findViewById(R.id.ad_view);
        }
    }

    /**
     * Folder row showing the folder name and how many song paths it holds.
     */
    public final class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView sizeText;

        public FolderViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.tv_foldername);
            this.sizeText = view.findViewById(R.id.tv_foldersize);
        }
    }

    /**
     * Placeholder row from songs_shimmer; bind only sets its click listener.
     */
    public final class FolderShimmerViewHolder extends RecyclerView.ViewHolder {
        public final ShimmerFrameLayout shimmerView;

        public FolderShimmerViewHolder(View view) {
            super(view);
            this.shimmerView = view.findViewById(R.id.shimmer_view_container_banner);
        }
    }

    /**
     * Takes AllVideosActivity specifically but keeps it as a plain Activity; the list is stored as
     * given, not copied.
     */
    public FolderListAdapter(AllVideosActivity allVideosActivity, ArrayList arrayList) {
        this.items = arrayList;
        this.activity = allVideosActivity;
    }

    @Override 
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Example: items [MusicFolder, NativeAd, 0] give codes 1, 2, 3. These codes must stay in step
     * with onCreateViewHolder and onBindViewHolder, which test the same numbers.
     */
    @Override 
    public final int getItemViewType(int i) {
        Object obj = this.items.get(i);
        if (obj instanceof NativeAd) {
            return 2;
        }
        return obj instanceof Integer ? 3 : 1;
    }

    @Override 
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int i) {
        int itemViewType = getItemViewType(i);
        // Branch order mirrors getItemViewType: an entry that is neither an ad nor a placeholder
        // is a folder row.
        if (itemViewType != 2) {
            if (itemViewType != 3) {
                FolderViewHolder folderViewHolder = (FolderViewHolder) viewHolder;
                MusicFolder musicFolder = (MusicFolder) this.items.get(i);
                folderViewHolder.nameText.setText(musicFolder.folderName);
                // The song count is shown as plain digits, e.g. a folder with 12 paths shows "12".
                StringBuilder countText = new StringBuilder("");
                countText.append(musicFolder.songPaths.size());
                folderViewHolder.sizeText.setText(countText.toString());
                folderViewHolder.itemView.setOnClickListener(new View.OnClickListener() { 
                    @Override
                    public final void onClick(View view) {
                        // Reads items.get(i) at tap time, using the position captured at bind
                        // time, and passes the folder path under the "folderpath" extra.
                        FolderListAdapter.this.activity.startActivity(new Intent(FolderListAdapter.this.activity, FolderMusicActivity.class).putExtra("folderpath", ((MusicFolder) FolderListAdapter.this.items.get(i)).folderPath));
                    }
                });
                return;
            }
            ((FolderShimmerViewHolder) viewHolder).shimmerView.setOnClickListener(new FolderShimmerClickListener());
            return;
        }
        NativeAd nativeAd = (NativeAd) this.items.get(i);
        FolderAdViewHolder folderAdViewHolder = (FolderAdViewHolder) viewHolder;
        // The ad view is made visible again on every bind.
        folderAdViewHolder.adView.setVisibility(View.VISIBLE);
        NativeAdView nativeAdView = folderAdViewHolder.adView;
        // The media view is registered before its content is set, so the null check below skips
        // setting content only when the layout has no R.id.ad_media.
        MediaView mediaView = nativeAdView.findViewById(R.id.ad_media);
        nativeAdView.setMediaView(mediaView);
        if (nativeAdView.getMediaView() != null) {
            MediaContent mediaContent = nativeAd.getMediaContent();
            // Throws NullPointerException when the ad has no media content, instead of passing
            // null on.
            Objects.requireNonNull(mediaContent);
            mediaView.setMediaContent(mediaContent);
        }
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        // Asset views are registered by id; each requireNonNull below throws if the layout lacks
        // one of them.
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
        RequestManager requestManager = Glide.with(this.activity);
        Drawable drawable = nativeAd.getMediaContent().getMainImage();
        RequestBuilder<Drawable> requestBuilder = requestManager.load(drawable);
        // Blurred copy of the ad's main image as the card background
        requestBuilder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).apply(RequestOptions.bitmapTransform(new BlurTransformation(70, 4))).into((ImageView) nativeAdView.findViewById(R.id.ad_app_blur));
        TextView textView = (TextView) nativeAdView.getHeadlineView();
        Objects.requireNonNull(textView);
        textView.setText(nativeAd.getHeadline());
        TextView textView2 = (TextView) nativeAdView.getBodyView();
        Objects.requireNonNull(textView2);
        textView2.setText(nativeAd.getBody());
        TextView textView3 = (TextView) nativeAdView.getCallToActionView();
        Objects.requireNonNull(textView3);
        textView3.setText(nativeAd.getCallToAction());
        // An ad without an icon collapses the icon view; the VISIBLE branch restores it for a
        // reused holder that last showed such an ad.
        if (nativeAd.getIcon() == null) {
            View iconView = nativeAdView.getIconView();
            Objects.requireNonNull(iconView);
            iconView.setVisibility(View.GONE);
        } else {
            ImageView imageView = (ImageView) nativeAdView.getIconView();
            Objects.requireNonNull(imageView);
            imageView.setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        // Called after every asset view is assigned, so the ads SDK registers all of them for this
        // ad's clicks and impressions.
        nativeAdView.setNativeAd(nativeAd);
    }

    @Override 
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Code 2 inflates folder_native, 3 inflates songs_shimmer, and anything else inflates
        // music_folder_adapter; the ad and shimmer layouts use the parent's context, while folder
        // rows use the activity.
        if (i != 2) {
            return i != 3 ? new FolderViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.music_folder_adapter, viewGroup, false)) : new FolderShimmerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.songs_shimmer, viewGroup, false));
        }
        return new FolderAdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.folder_native, viewGroup, false));
    }
}
