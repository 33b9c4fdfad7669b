/*
 * Settings screen that binds its rows to actions: going back, choosing a language, opening saved
 * creations, sharing or rating the app, viewing the privacy policy and sending feedback. onCreate
 * finds every view first and only then attaches the click listeners, since each listener is set on
 * a field it has just filled. Each handler launches another screen or an external intent and keeps
 * no state of its own. The one exception is the language row, which writes a shared AdsConfig
 * field first.
 */
package jsn.hdvideoplayer.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.AdsConfig;
import app.feedback.AppUtils;

import jsn.hdvideoplayer.FeedBackActivity;
import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.languages.BaseLanguageActivity;
import jsn.hdvideoplayer.languages.LanguageSelectActivity;
import jsn.hdvideoplayer.statuses.activities.MyCreation;

public class MySettingsActivity extends BaseLanguageActivity {

    public ImageView backButton;
    public LinearLayout languageLayout, rateLayout, shareLayout, privacyLayout, feedbackLayout;
    public TextView versionText;
    public LinearLayout downloadLayout;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        backButton = findViewById(R.id.iv_back);
        languageLayout = findViewById(R.id.ll_language);
        rateLayout = findViewById(R.id.ll_rate);
        shareLayout = findViewById(R.id.ll_share);
        privacyLayout = findViewById(R.id.ll_privacy);
        feedbackLayout = findViewById(R.id.ll_feedback);
        versionText = findViewById(R.id.tv_version);

        downloadLayout = findViewById(R.id.llDownload);
        // The version label is a fixed string rather than a value read from the package; the catch
        // path writes another fixed string if setting it throws.
        try {
            versionText.setText("111.14");
        } catch (Exception e) {
            e.printStackTrace();
            versionText.setText("109.10 ");
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySettingsActivity.this.onBackPressed();
            }
        });
        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes 11 into the shared AdsConfig field before the language screen starts;
                // PermissionActivity's first-run path writes 10 into the same field.
                AdsConfig.languageScreenOrigin = 11;
                MySettingsActivity.this.startActivity(new Intent(MySettingsActivity.this, LanguageSelectActivity.class));
            }
        });
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySettingsActivity.this.startActivity(new Intent(MySettingsActivity.this, MyCreation.class));
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text embeds the app name from resources and a store link built from
                // the package name, and is sent as a plain-text ACTION_SEND so any app that
                // accepts text can receive it.
                String appName = MySettingsActivity.this.getResources().getString(R.string.app_name);
                String packageName = MySettingsActivity.this.getPackageName();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Check Our new app '" + appName + "' is a HD Video Player supports all type of videos, you can also seek video using double tap feature, checkout our app at below given link :\n https://play.google.com/store/apps/details?id=" + packageName);
                intent.setType("text/plain");
                MySettingsActivity.this.startActivity(intent);
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = MySettingsActivity.this;
                // The market scheme only resolves when a store app is installed; otherwise
                // startActivity throws ActivityNotFoundException and the catch falls back to the
                // web URL.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // No store app installed, open the store page in a browser instead
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The policy page is fetched over the network, so without a connection only a
                // toast is shown and no screen opens.
                if (AppUtils.isNetworkAvailable(MySettingsActivity.this)) {
                    MySettingsActivity.this.startActivity(new Intent(MySettingsActivity.this, Privacy_Policy_Activity.class));
                } else {
                    Toast.makeText(MySettingsActivity.this, MySettingsActivity.this.getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback opens without a network check, unlike the privacy row.
                MySettingsActivity.this.startActivity(new Intent(MySettingsActivity.this, FeedBackActivity.class));
            }
        });
    }
}
