/*
 * First-run gate that asks for media access before the rest of the app opens. The button checks
 * the permission set for the running Android version. If all are already granted it goes straight
 * to startNextScreen; otherwise it requests them with code 123. onRequestPermissionsResult
 * collects any denied names into deniedPermissions and either moves on or shows a dialog pointing
 * to the app's system settings. Back exits the whole app rather than returning to an earlier
 * screen.
 */
package jsn.hdvideoplayer.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.AdsConfig;
import app.feedback.AppUtils;

import java.util.ArrayList;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.languages.BaseLanguageActivity;
import jsn.hdvideoplayer.languages.LanguageSelectActivity;

public class PermissionActivity extends BaseLanguageActivity {
    public ArrayList deniedPermissions = new ArrayList();
    public static final int DEFAULT_FLAG = 0;

    /**
     * Chooses the next screen: the language picker when preferenceHelper reports no language
     * selected, then the main video list when AdsConfig.directMainEnabled is set, else
     * StartActivity. The language branch stores en as the default first.
     */
    public final void startNextScreen() {
        if (!preferenceHelper.isLanguageSelected(AppUtils.languageSelectedKey)) {
            preferenceHelper.saveData(AppUtils.languageKey, "en");
            AdsConfig.languageScreenOrigin = 10;
            startActivity(new Intent(this, LanguageSelectActivity.class));
        } else if (AdsConfig.directMainEnabled) {
            startActivity(new Intent(this, AllVideosActivity.class));
        } else {
            startActivity(new Intent(this, StartActivity.class));
        }
    }

    public final void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permission Denied");
        builder.setMessage("Some permissions are permanently denied. Please enable them in the app settings.");

        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Open app settings
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package URI makes the settings screen open on this app's own details page,
                // where the user can grant what was refused.
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        });

        builder.setNegativeButton("Cancel", new CancelClickListener());

        builder.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        Button btnPermission = findViewById(R.id.btn_permission);
        btnPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // API 33 (TIRAMISU) and up use the separate read-media permissions plus
                // POST_NOTIFICATIONS; older versions use the external storage pair.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    String[] permissions = new String[]{
                            android.Manifest.permission.READ_MEDIA_VIDEO,
                            android.Manifest.permission.READ_MEDIA_AUDIO,
                            android.Manifest.permission.READ_MEDIA_IMAGES,
                            android.Manifest.permission.POST_NOTIFICATIONS
                    };

                    // The loop stops at the first permission not yet granted; one missing entry is
                    // enough to request the whole set again.
                    boolean allGranted = true;
                    for (String permission : permissions) {
                        if (ContextCompat.checkSelfPermission(PermissionActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                            allGranted = false;
                            break;
                        }
                    }

                    if (allGranted) {
                        startNextScreen();
                    } else {
                        // All four are requested together, including ones already granted; code
                        // 123 is what onRequestPermissionsResult matches on.
                        ActivityCompat.requestPermissions(PermissionActivity.this, new String[]{
                                android.Manifest.permission.READ_MEDIA_VIDEO,
                                android.Manifest.permission.READ_MEDIA_AUDIO,
                                android.Manifest.permission.READ_MEDIA_IMAGES,
                                android.Manifest.permission.POST_NOTIFICATIONS
                        }, 123);
                    }
                } else {
                    String[] permissions = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };

                    boolean allGranted = true;
                    for (String permission : permissions) {
                        if (ContextCompat.checkSelfPermission(PermissionActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                            allGranted = false;
                            break;
                        }
                    }

                    if (allGranted) {
                        startNextScreen();
                    } else {
                        ActivityCompat.requestPermissions(PermissionActivity.this, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 123);
                    }
                }
            }
        });

        // Back button handler
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // finishAffinity closes every activity in this task and System.exit then ends the
                // process, so back here leaves the app entirely.
                finishAffinity();
                System.exit(0);
            }
        };
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Cleared first so names from an earlier result don't carry over into this one.
        deniedPermissions.clear();
        if (requestCode == 123) {
            // An empty grantResults array means the request was interrupted before the user
            // answered, and it is treated like a denial.
            if (grantResults.length > 0) {
                // permissions and grantResults are parallel arrays; for example, results of
                // granted, denied, granted, granted put only the second name into the list, which
                // then shows the dialog.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permissions[i]);
                    }
                }

                if (deniedPermissions.isEmpty()) {
                    // Permissions granted
                    startNextScreen();
                } else {
                    // The dialog appears on any denial, not only permanent ones; retrying means
                    // pressing the button again.
                    showPermissionDeniedDialog();
                }
            } else {
                showPermissionDeniedDialog();
            }
        }
    }

}
