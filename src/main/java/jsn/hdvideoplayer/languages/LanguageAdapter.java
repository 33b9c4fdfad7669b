/*
 * RecyclerView adapter for a mixed list of language rows and ad slots. getItemViewType picks a
 * type from each element's runtime class, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the holder. Tapping a language row stores its position in selected,
 * reports it to the CountrySelectListener and redraws every row, so exactly one row shows the
 * selected colour and check. setSelectedPos lets the owner swap in a new list and selection. The
 * highlight colour is taken from the theme palette at construction.
 */
package jsn.hdvideoplayer.languages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.ads.AdsConfig;

import java.util.ArrayList;
import java.util.Objects;

import jsn.hdvideoplayer.R;

import app.feedback.PreferenceHelper;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    /**
     * Holds NativeAd objects, Integer ad placeholders and language rows. Any element that is
     * neither NativeAd nor Integer is cast to CountryModel during binding, so it must be one.
     */
    public ArrayList<Object> countryList;
    /**
     * An adapter position that counts ad slots too. For example, with [row, Integer, row], tapping
     * the last row sets selected to 2.
     */
    public int selected;
    public CountrySelectListener countrySelectListener;
    /**
     * Both colours are strings parsed with Color.parseColor on every bind; selectedcolor is
     * overwritten in the constructor.
     */
    public String selectedcolor = "#1D91F3";
    public String unselectedcolor = "#888888";

    /**
     * View-type codes; 2 is returned for language rows.
     */
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    private static final int UNIFIED_NATIVE_AD_LOAD_TYPE = 3;
    public boolean firstTime = true;
    public PreferenceHelper preferenceHelper;

    public LanguageAdapter(Activity activity, ArrayList<Object> countryList, int selected, CountrySelectListener countrySelectListener) {
        this.activity = activity;
        this.countryList = countryList;
        this.selected = selected;
        this.countrySelectListener = countrySelectListener;

        preferenceHelper = new PreferenceHelper(activity);

        // The palette is indexed by the saved theme index, so that index must be valid for the
        // palette list.
        selectedcolor = AdsConfig.getColorPalette().get(preferenceHelper.getThemeIndex());
    }

    @Override
    public int getItemViewType(int i) {
        // Type is decided by runtime class: NativeAd gives 1, Integer gives 3, and anything else
        // gives 2.
        Object recyclerViewItem = countryList.get(i);

        if ((recyclerViewItem instanceof NativeAd)) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        } else if ((recyclerViewItem instanceof Integer)) {
            return UNIFIED_NATIVE_AD_LOAD_TYPE;
        } else {
            return 2;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each type inflates its own layout, and the default case covers language rows.
        switch (viewType) {

            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                // Google native ad
                View viewNative = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.google_native_list_small, parent, false);

                return new NativeAdHolder(viewNative);

            case UNIFIED_NATIVE_AD_LOAD_TYPE:
                View viewad = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.local_ads_view, parent, false);

                return new LocalAdHolder(viewad);

            default:
                View viewOnline = LayoutInflater.from(activity).inflate(R.layout.language_adapter, parent, false);
                return new MyLanguageHolder(viewOnline);
        }

    }

    /**
     * Stores the given list reference rather than a copy, then rebinds all rows so the new
     * selection is drawn.
     */
    public void setSelectedPos(ArrayList<Object> countryList, int selected) {
        this.countryList = countryList;
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return countryList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        int viewType = getItemViewType(position);

        switch (viewType) {

            case UNIFIED_NATIVE_AD_LOAD_TYPE:

                if (countryList.get(position) instanceof Integer) {
                    Integer recyclerViewItem = (Integer) countryList.get(position);
                    final LocalAdHolder localAdHolder = (LocalAdHolder) holder;
                    // loaddataads only makes the frame visible; the Integer value is passed but
                    // not read.
                    loaddataads(recyclerViewItem, localAdHolder.getAdView());
                    ((LocalAdHolder) holder).adFrame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });


                }
                break;

            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                if (countryList.get(position) instanceof NativeAd) {
                    NativeAd recyclerViewItem = (NativeAd) countryList.get(position);
                    final NativeAdHolder nativeAdHolder = (NativeAdHolder) holder;
                    // The holder's NativeAdView is filled from the ad object stored at this
                    // position.
                    populateUnifiedNativeAdViewBackPress(recyclerViewItem, nativeAdHolder.getAdView());
                }
                break;
            default:
                MyLanguageHolder myHolder = (MyLanguageHolder) holder;

                // This cast relies on the rule that non-ad elements are CountryModel.
                CountryModel item = (CountryModel) countryList.get(position);

                myHolder.tvCountry.setText(item.getCountry());
                myHolder.ivFlag.setImageResource(item.getFlag());

                // The row at position selected gets the highlight colour and check icon; every
                // other row gets the grey colour and the unchecked icon.
                if (firstTime) {
                    if (selected == position) {
                        myHolder.tvCountry.setTextColor(Color.parseColor(selectedcolor));
                        myHolder.ivCheck.setImageResource(R.drawable.ic_lang_select);
                    } else {
                        myHolder.tvCountry.setTextColor(Color.parseColor(unselectedcolor));
                        myHolder.ivCheck.setImageResource(R.drawable.ic_lang_unselect);
                    }
                } else {
                    if (selected == position) {
                        myHolder.tvCountry.setTextColor(Color.parseColor(selectedcolor));
                        myHolder.ivCheck.setImageResource(R.drawable.ic_lang_select);
                    } else {
                        myHolder.tvCountry.setTextColor(Color.parseColor(unselectedcolor));
                        myHolder.ivCheck.setImageResource(R.drawable.ic_lang_unselect);
                    }
                }


                // The listener captures the position from this bind. Every tap calls
                // notifyDataSetChanged, which rebinds all rows, so captured positions stay
                // current. For example, with selected at 1, tapping row 4 sets selected to 4 and
                // sends 4 to the listener; row 1 then loses its check and row 4 gains it.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected = position;
                        countrySelectListener.onCountrySelected(selected);
                        notifyDataSetChanged();
                    }
                });

                break;
        }


    }

    /**
     * Makes the placeholder frame visible.
     */
    public void loaddataads(Integer recyclerViewItem, FrameLayout localAdHolder) {
        localAdHolder.setVisibility(View.VISIBLE);

    }

    /**
     * Holder for an Integer placeholder slot; it wraps the local_ads frame.
     */
    public static class LocalAdHolder extends RecyclerView.ViewHolder {

        private final FrameLayout adFrame;

        public LocalAdHolder(View view) {
            super(view);
            adFrame = view.findViewById(R.id.local_ads);
        }

        public FrameLayout getAdView() {
            return adFrame;
        }
    }

    /**
     * Holder for a Google native ad row; it exposes the NativeAdView found in the inflated layout.
     */
    public static class NativeAdHolder extends RecyclerView.ViewHolder {

        private final NativeAdView adView;

        public NativeAdHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view_listt2);
        }

        public NativeAdView getAdView() {
            return adView;
        }
    }

    /**
     * Registers the layout's headline, body, call-to-action, icon and advertiser views with the
     * NativeAdView. It then copies the headline, body and call-to-action text from the ad and sets
     * the icon, hiding the icon view when the ad has none.
     */
    public void populateUnifiedNativeAdViewBackPress(NativeAd nativeAd, NativeAdView adView) {
        TextView headlineView = adView.findViewById(R.id.ad_headline_listt2);
        TextView bodyView = adView.findViewById(R.id.ad_body_listt2);
        TextView callToActionView = adView.findViewById(R.id.ad_call_to_action_listt2);
        ImageView icon = adView.findViewById(R.id.ad_app_icon);
        TextView advertise = adView.findViewById(R.id.ad_advertiser);

        // Set views in the adView
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setCallToActionView(callToActionView);
        adView.setIconView(icon);
        adView.setAdvertiserView(advertise);

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());


        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            if (nativeAd.getIcon() == null) {
                View mfgIconView = adView.getIconView();
                Objects.requireNonNull(mfgIconView).setVisibility(View.GONE);
            } else {
                ((ImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Called after the asset views are registered, as the Google Mobile Ads native API
        // expects, so the SDK attaches the ad to those views.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Inner holder for a language row, caching the check icon, flag and country name views.
     */
    public class MyLanguageHolder extends RecyclerView.ViewHolder {
        public ImageView ivCheck;
        public ImageView ivFlag;
        public TextView tvCountry;

        public MyLanguageHolder(@NonNull View itemView) {
            super(itemView);

            ivCheck = itemView.findViewById(R.id.iv_check);
            ivFlag = itemView.findViewById(R.id.iv_country);
            tvCountry = itemView.findViewById(R.id.tv_country);
        }
    }
}
