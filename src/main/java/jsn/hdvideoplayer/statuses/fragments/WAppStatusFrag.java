/*
 * The grid's three-column layout manager is set once, in onCreateView. Each onResume clears
 * statusList, refills it from the status folder as ordered by WAppFrag.dirListByAscendingDate, and
 * gives the grid a new StatusSaveAdapter over it. Statuses that appeared or vanished while the
 * screen was away therefore show on return.
 */
package jsn.hdvideoplayer.statuses.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.statusui.StatusSaveAdapter;

import java.io.File;
import java.util.ArrayList;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.statuses.utils.StatusUtils;

/**
 * Lists the statuses in WhatsApp's status folder in a three-column grid, rebuilt on each resume.
 */
public class WAppStatusFrag extends Fragment {

    public ArrayList<DataModel> statusList = new ArrayList<>();
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_status, container, false);
        recyclerView = inflate.findViewById(R.id.rv_status);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps one fill from stacking on the previous one, so a file appears only
        // once after repeated resumes.
        statusList.clear();
        File[] files = WAppFrag.dirListByAscendingDate(StatusUtils.whatsAppStatusDir());
        // A null listing is treated as a folder with no statuses, and the grid gets an empty list.
        if (files != null) {
            for (File file : files) {
                // Hidden entries such as .nomedia are no statuses.
                if (file.isFile() && !file.getName().startsWith(".")) {
                    statusList.add(new DataModel(file.getAbsolutePath(), file.getName()));
                }
            }
        }
        // The recycler view is created in onCreateView, which runs before onResume, so it is set
        // here.
        recyclerView.setAdapter(new StatusSaveAdapter(getActivity(), statusList));
    }
}
