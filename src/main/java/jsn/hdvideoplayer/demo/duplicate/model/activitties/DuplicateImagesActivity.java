/*
 * Lists the duplicate groups held in the static DuplicateScanFragment.duplicateGroups and lets the
 * user delete the files marked in them. onCreate first chooses between the empty-state view and
 * the list view. It loads a native ad only when the network is up and an ad unit id is configured.
 * It then gives DuplicateImageAdapter the same static list and wires the buttons. The delete-all
 * button reads the selected flags from that shared list, gathers the marked files into
 * selectedFiles and opens a confirmation dialog whose delete listener receives this activity. The
 * static list must therefore be filled before this activity is opened.
 */
package jsn.hdvideoplayer.demo.duplicate.model.activitties;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import app.ads.AdsConfig;
import app.feedback.AppUtils;
import app.media.ui.DuplicateScanFragment;

import java.io.File;
import java.util.ArrayList;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.languages.BaseLanguageActivity;

import adapters.DuplicateImageAdapter;
import model.DuplicateFile;
import listeners.DeleteCancelListener;
import listeners.DeleteConfirmListener;
import listeners.NativeAdBinder;
import listeners.NativeAdListener;

public class DuplicateImagesActivity extends BaseLanguageActivity {
    public RecyclerView recyclerView;
    public LinearLayout ll_novideo;
    public TextView tv_delete_all;
    public ImageView iv_back;
    public DuplicateImageAdapter duplicateImageAdapter;
    /**
     * Cleared and refilled on every delete-all click, so it holds only the files that were marked
     * at the moment of the latest click.
     */
    public ArrayList<File> selectedFiles = new ArrayList();
    public LinearLayout shimmerLayout;
    /**
     * Compared with the group count to tell an empty scan result from a non-empty one.
     */
    public static final int DEFAULT_VALUE = 0;
    public RelativeLayout bannerAdsLayout, nativeAdLayout;
    public String tag = "JJJJJJ_dup_img";

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED; the callback ignores the result.
     */
    public final ActivityResultLauncher<IntentSenderRequest> activityLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartIntentSenderForResult(),
                    result -> {
                    }
            );


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_images);

        TextView tv_tool_title = findViewById(R.id.tv_tool_title);
        ll_novideo = findViewById(R.id.ll_novideo);
        recyclerView = findViewById(R.id.rv_duplicate);
        tv_delete_all = findViewById(R.id.tv_delete_all);

        iv_back = findViewById(R.id.iv_back);
        shimmerLayout = findViewById(R.id.shimmer1);

        bannerAdsLayout = findViewById(R.id.relative_native_banner_ads_view);
        nativeAdLayout = findViewById(R.id.my_native_ad);

        // With no groups, the empty view replaces the list, and the delete button, shimmer
        // placeholder and ad container are all hidden.
        if (DuplicateScanFragment.duplicateGroups.size() == DEFAULT_VALUE) {
            ll_novideo.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            tv_delete_all.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.GONE);
            nativeAdLayout.setVisibility(View.GONE);

        } else {
            ll_novideo.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            tv_delete_all.setVisibility(View.VISIBLE);
            // A native ad is requested only when both the network check passes and nativeBannerId
            // is non-empty. In every other case the shimmer and ad container are hidden, so no
            // placeholder stays on screen.
            if (AppUtils.isNetworkAvailable(DuplicateImagesActivity.this)) {

                if (!AdsConfig.nativeBannerId.equals("")) {

                    // The ad is bound into bannerAdsLayout, while nativeAdLayout is the outer
                    // container that is made visible.
                    final RelativeLayout adView = bannerAdsLayout;
                    nativeAdLayout.setVisibility(View.VISIBLE);
                    AdLoader.Builder builder = new AdLoader.Builder(DuplicateImagesActivity.this, AdsConfig.nativeBannerId);
                    builder.forNativeAd(new NativeAdBinder(DuplicateImagesActivity.this, adView)).withAdListener(new NativeAdListener(DuplicateImagesActivity.this)).build().loadAd(new AdRequest.Builder().build());
                } else {
                    shimmerLayout.setVisibility(View.GONE);
                    nativeAdLayout.setVisibility(View.GONE);

                }

            } else {
                shimmerLayout.setVisibility(View.GONE);
                nativeAdLayout.setVisibility(View.GONE);
            }
        }


        // The adapter is created even in the empty case, and it receives the static list itself
        // rather than a separate list.
        duplicateImageAdapter = new DuplicateImageAdapter(DuplicateImagesActivity.this, DuplicateScanFragment.duplicateGroups);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(duplicateImageAdapter);


        iv_back.setOnClickListener(view -> onBackPressed());

        tv_delete_all.setOnClickListener(view -> {
            selectedFiles.clear();

            if (DuplicateScanFragment.duplicateGroups != null) {
                for (int i = 0; i < DuplicateScanFragment.duplicateGroups.size(); i++) {
                    ArrayList<DuplicateFile> filesOfGroup = DuplicateScanFragment.duplicateGroups.get(i).files;
                    // Each group is walked from its last file to its first, so the order within a
                    // group is reversed. For example, if group 0 has a and b selected and group 1
                    // has c selected, the result is [b, a, c].
                    for (int j = filesOfGroup.size() - 1; j >= 0; --j) {
                        DuplicateFile file = filesOfGroup.get(j);
                        if (file.selected) {
                            selectedFiles.add(file.file);

                        }
                    }
                }
            }
            // When nothing is marked, a toast is shown and no dialog opens.
            if (selectedFiles.size() == 0) {
                Toast.makeText(DuplicateImagesActivity.this, getResources().getString(R.string.pleas_img_sel), Toast.LENGTH_SHORT).show();

            } else {
                // The confirmation dialog is inflated from delete_dialog and uses the
                // full_screen_dialog2 style.
                final AlertDialog.Builder builder = new AlertDialog.Builder(DuplicateImagesActivity.this, R.style.full_screen_dialog2);
                final View layout = LayoutInflater.from(DuplicateImagesActivity.this).inflate(R.layout.delete_dialog, null, false);
                final TextView tv_delete = layout.findViewById(R.id.btn_delete);
                final TextView tv_cancel = layout.findViewById(R.id.btn_cancel);
                builder.setView(layout);
                final AlertDialog dialog = builder.create();
                // Touches outside the dialog do not dismiss it. The cancel and delete listeners
                // both receive the dialog.
                dialog.setCanceledOnTouchOutside(false);
                tv_cancel.setOnClickListener(new DeleteCancelListener(dialog));
                // Inside the lambda, this still refers to the activity, so DeleteConfirmListener
                // receives the activity together with the dialog it belongs to.
                tv_delete.setOnClickListener(new DeleteConfirmListener(this, dialog));
                dialog.show();
            }
        });

    }

}
