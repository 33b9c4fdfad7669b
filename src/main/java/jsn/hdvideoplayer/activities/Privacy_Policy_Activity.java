/*
 * Shows the privacy policy page in a WebView and switches the app-open ad manager off while this
 * screen exists, turning it back on in onDestroy.
 */
package jsn.hdvideoplayer.activities;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import app.feedback.AppUtils;

import jsn.hdvideoplayer.NewAds.admob.AppOpenManager;
import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.languages.BaseLanguageActivity;

public class Privacy_Policy_Activity extends BaseLanguageActivity {

    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // Turns off the app-open ad manager while the policy page is open.
        AppOpenManager.getInstance().enabled = false;


        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The press animation is started just before leaving; onBackPressed does not wait
                // for it.
                Animation buttonClick = AnimationUtils.loadAnimation(Privacy_Policy_Activity.this, R.anim.button_pressed);
                v.startAnimation(buttonClick);
                Privacy_Policy_Activity.this.onBackPressed();
            }
        });

        webView = findViewById(R.id.webView);
        // The address comes from the shared AppUtils.siteUrl field.
        webView.loadUrl(AppUtils.siteUrl);
        // The client is attached after loadUrl; links the page opens are then kept inside this
        // same WebView.
        webView.setWebViewClient(new InAppWebViewClient());
    }

    @Override
    public final void onDestroy() {
        // App-open ads come back once the policy page closes, whichever screen opened it.
        AppOpenManager.getInstance().enabled = true;
        super.onDestroy();
    }
}
