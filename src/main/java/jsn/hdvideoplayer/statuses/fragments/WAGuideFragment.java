/*
 * Inflates the same guide layout as the ad-bearing guide fragment, with no ad logic or further
 * view setup.
 */
package jsn.hdvideoplayer.statuses.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import jsn.hdvideoplayer.R;

public class WAGuideFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_wapp_guide, container, false);
    }
}
