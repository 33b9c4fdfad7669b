/*
 * Feeds a RecyclerView from a mixed list in which NativeAd entries become ad cards, Integer
 * entries become shimmer placeholders, and all other entries are bound as Song rows.
 * getItemViewType maps each entry to code 2, 3 or 1, and onCreateViewHolder and onBindViewHolder
 * branch on the same codes. A tap on a song row sends its position to playCallback. The row's menu
 * icon opens a SongMenuClickListener popup, which also reads this adapter's activity, favourite
 * database, list and lastClickTime.
 */
package app.media.list;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import jsn.hdvideoplayer.music.musicdatabase.FavoriteDatabase;

import songs.Song;
import songs.SongClickListener;

public final class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    /**
     * Read by SongMenuClickListener to check, add and remove favourites, and to choose which
     * favourite item the popup shows.
     */
    public FavoriteDatabase favoriteDatabase;
    /**
     * Time of the last accepted menu tap in elapsedRealtime milliseconds. It is shared by every
     * row's menu listener, so the 800 ms gap applies across the whole list.
     */
    public long lastClickTime = 0;
    /**
     * Positions index this list directly, so ad and placeholder entries take positions too, and
     * playCallback receives list positions, not song-only positions.
     */
    public ArrayList<Object> items;
    public SongClickListener playCallback;

    /**
     * Holds the NativeAdView from the song_native layout, refilled on each bind.
     */
    public final class SongAdViewHolder extends RecyclerView.ViewHolder {
        public final NativeAdView adView;

        public SongAdViewHolder(View view) {
            super(view);
            this.adView = view.findViewById(R.id.ad_view);
        }
    }

    /**
     * Song row with title, artist and the menu icon that opens the song popup.
     */
    public final class SongViewHolder extends RecyclerView.ViewHolder {
        public TextView artistText;
        public ImageView menuButton;
        public TextView titleText;

        public SongViewHolder(View view) {
            super(view);
            this.titleText = view.findViewById(R.id.tv_musicname);
            this.artistText = view.findViewById(R.id.tv_artist);
            this.menuButton = view.findViewById(R.id.iv_menu);
        }
    }

    /**
     * Placeholder row from songs_shimmer; bind only sets its click listener.
     */
    public final class SongShimmerViewHolder extends RecyclerView.ViewHolder {
        public final ShimmerFrameLayout shimmerView;

        public SongShimmerViewHolder(View view) {
            super(view);
            this.shimmerView = view.findViewById(R.id.shimmer_view_container_banner);
        }
    }

    /**
     * All four arguments are stored as given; the list is not copied.
     */
    public SongListAdapter(ArrayList<Object> items, Activity activity, FavoriteDatabase favoriteDatabase, SongClickListener songClickListener) {
        this.items = items;
        this.activity = activity;
        this.favoriteDatabase = favoriteDatabase;
        this.playCallback = songClickListener;
    }

    @Override 
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Example: items [Song, NativeAd, 5] give codes 1, 2, 3; an entry of any type other than these
     * three later fails the Song cast.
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
        if (itemViewType != 2) {
            // An entry that is neither an ad nor a placeholder is taken as a Song row, so any
            // other type throws ClassCastException on the casts below.
            if (itemViewType != 3) {
                SongViewHolder songViewHolder = (SongViewHolder) viewHolder;
                ArrayList<Object> arrayList = this.items;
                songViewHolder.titleText.setText(((Song) arrayList.get(i)).title);
                songViewHolder.artistText.setText(((Song) arrayList.get(i)).artist);
                songViewHolder.itemView.setOnClickListener(new View.OnClickListener() { 
                    @Override
                    public final void onClick(View view) {
                        // Uses the position captured when this row was bound.
                        SongListAdapter.this.playCallback.onItemClick(i);
                    }
                });
                // The menu listener also keeps the bound position and looks the Song up again when
                // tapped.
                songViewHolder.menuButton.setOnClickListener(new SongMenuClickListener(this, i));
                return;
            }
            ((SongShimmerViewHolder) viewHolder).shimmerView.setOnClickListener(new SongShimmerClickListener());
            return;
        }
        NativeAd nativeAd = (NativeAd) this.items.get(i);
        SongAdViewHolder songAdViewHolder = (SongAdViewHolder) viewHolder;
        // The ad view is made visible again on every bind.
        songAdViewHolder.adView.setVisibility(View.VISIBLE);
        NativeAdView nativeAdView = songAdViewHolder.adView;
        // The media view is registered before its content is set. setMediaContent runs only when
        // the layout has R.id.ad_media, and requireNonNull throws if the ad has no media content.
        MediaView mediaView = nativeAdView.findViewById(R.id.ad_media);
        nativeAdView.setMediaView(mediaView);
        if (nativeAdView.getMediaView() != null) {
            MediaContent mediaContent = nativeAd.getMediaContent();
            Objects.requireNonNull(mediaContent);
            mediaView.setMediaContent(mediaContent);
        }
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each asset view is registered by id; the casts and requireNonNull calls below expect the
        // layout to supply these as TextViews and an ImageView.
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
        // Glide.with(activity) ties the blur load to the activity's lifecycle; the blur uses
        // radius 70 after downsampling by 4 and skips the disk cache.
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
        // An ad without an icon hides the icon view; otherwise the icon is shown. Both branches
        // are needed because a recycled holder keeps the previous ad's visibility.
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
        // Set last, once every asset view is assigned, so the ads SDK registers all of them for
        // this ad.
        nativeAdView.setNativeAd(nativeAd);
    }

    @Override 
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Code 2 inflates song_native, 3 inflates songs_shimmer, and anything else inflates
        // music_adapter; this must match getItemViewType.
        if (i != 2) {
            return i != 3 ? new SongViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.music_adapter, viewGroup, false)) : new SongShimmerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.songs_shimmer, viewGroup, false));
        }
        return new SongAdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.song_native, viewGroup, false));
    }
}
