/*
 * Binds a mixed list for the online page, where each category entry holds its own nested
 * horizontal list of artists. getItemViewType maps an entry to a view type, onCreateViewHolder
 * picks a layout from that number, and onBindViewHolder tests the entry's class again to fill the
 * row. The inner ArtistAdapter is non-static so its click handler can start OnlineActivity from
 * the outer activity.
 */
package categories;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

import catalog.CategoryItem;
import category.ArtistItem;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.activities.AllVideosActivity;
import jsn.hdvideoplayer.demo.onlinevideos.online_activities.OnlineActivity;

/**
 * The online page's rows: a CategoryItem is a titled strip of its artists (type 1 one row, type 2
 * two rows), an Integer an ad slot not filled yet, a NativeAd a native ad. A tap on an artist opens
 * OnlineActivity with its "name" and "image".
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final AllVideosActivity activity;
    public final ArrayList<Object> items;

    public CategoryAdapter(AllVideosActivity activity, ArrayList<Object> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the entry itself: a CategoryItem gives its own type, a NativeAd
        // gives 3, and any other object, such as an Integer placeholder, gives 4.
        Object item = items.get(position);
        if (item instanceof CategoryItem) {
            return ((CategoryItem) item).type;
        }
        return item instanceof NativeAd ? 3 : 4;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types 3 and 4 are kept for the ad layouts and every other number gets a CategoryHolder,
        // so a category's type must never be 3 or 4, or the bind cast to CategoryHolder would
        // fail.
        switch (viewType) {
            case 3:
                // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated ad
                // row.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.videos_native_list, parent, false)) { };
            case 4:
                // Placeholder rows are only inflated; onBindViewHolder matches neither branch for
                // them and leaves the layout as inflated.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.video_local_ads_list, parent, false)) { };
            default:
                return new CategoryHolder(inflater.inflate(R.layout.category_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof CategoryItem) {
            CategoryItem category = (CategoryItem) item;
            CategoryHolder categoryHolder = (CategoryHolder) holder;
            categoryHolder.title.setText(category.title);
            // For type 2, a horizontal grid with span 2 lays the artists out column by column in
            // two rows, so five artists fill three columns; type 1 gives a single horizontal row.
            categoryHolder.artists.setLayoutManager(category.type == 2
                    ? new GridLayoutManager(activity, 2, GridLayoutManager.HORIZONTAL, false)
                    : new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            // A new adapter is set on every bind so that a recycled holder shows the artists of
            // the category now at this position, not those of its previous one.
            categoryHolder.artists.setAdapter(new ArtistAdapter(category.items));
        } else if (item instanceof NativeAd) {
            NativeAd nativeAd = (NativeAd) item;
            // The root view of videos_native_list must be a NativeAdView, or this cast throws.
            NativeAdView adView = (NativeAdView) holder.itemView;
            MediaView mediaView = adView.findViewById(R.id.ad_media_listt2);
            adView.setMediaView(mediaView);
            mediaView.setMediaContent(nativeAd.getMediaContent());
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline_listt2));
            adView.setBodyView(adView.findViewById(R.id.ad_body_listt2));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action_listt2));
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            // setNativeAd is called after the media, headline, body and call-to-action views are
            // registered and filled, so the ad view has its assets when it takes the ad.
            adView.setNativeAd(nativeAd);
        }
    }

    /**
     * Static, as it needs nothing from the adapter; it only caches the title and the nested list
     * view.
     */
    public static class CategoryHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final RecyclerView artists;

        public CategoryHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_category_title);
            artists = itemView.findViewById(R.id.rv_artists);
        }
    }

    /**
     * The artists of one category.
     */
    public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ArtistHolder> {
        public final ArrayList<ArtistItem> artists;

        public ArtistAdapter(ArrayList<ArtistItem> artists) {
            this.artists = artists;
        }

        @Override
        public int getItemCount() {
            return artists.size();
        }

        @NonNull
        @Override
        public ArtistHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ArtistHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.artist_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ArtistHolder holder, int position) {
            ArtistItem artist = artists.get(position);
            // The image is a drawable resource id, not a path or URL.
            holder.image.setImageResource(artist.image);
            holder.name.setText(artist.name);
            // The listener is set again on each bind, so a recycled holder drops the listener of
            // its old artist and opens the one bound now.
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(activity, OnlineActivity.class);
                intent.putExtra("name", artist.name);
                // The resource id is passed on as an int extra, the same value that was shown
                // here.
                intent.putExtra("image", artist.image);
                activity.startActivity(intent);
            });
        }

        public class ArtistHolder extends RecyclerView.ViewHolder {
            public final ImageView image;
            public final TextView name;

            public ArtistHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.iv_artist_image);
                name = itemView.findViewById(R.id.tv_artist_name);
            }
        }
    }
}
