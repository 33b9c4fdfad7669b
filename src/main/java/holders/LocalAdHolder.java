package holders;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import jsn.hdvideoplayer.R;

/**
 * Holder for an Integer placeholder row, wrapping the R.id.local_ads frame of
 * video_local_ads_list.
 */
public class LocalAdHolder extends RecyclerView.ViewHolder {
    public FrameLayout adContainer;

    public LocalAdHolder(View view) {
        super(view);
        adContainer = view.findViewById(R.id.local_ads);
    }
}
