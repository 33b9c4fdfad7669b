package jsn.hdvideoplayer.statuses.activities;

import android.os.Bundle;

import jsn.hdvideoplayer.NewAds.admob.AppOpenManager;
import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.languages.BaseLanguageActivity;
import jsn.hdvideoplayer.statuses.fragments.WAppFrag;

/**
 * The saved statuses, listed by WAppFrag.
 */
public class MyCreation extends BaseLanguageActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        findViewById(R.id.iv_back).setOnClickListener(view -> onBackPressed());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.creation_container, new WAppFrag()).commit();
        }
    }

    @Override
    public void onDestroy() {
        // A share turns app-open ads off (ShareClickListener); they come back once this screen closes.
        AppOpenManager.getInstance().enabled = true;
        super.onDestroy();
    }
}
