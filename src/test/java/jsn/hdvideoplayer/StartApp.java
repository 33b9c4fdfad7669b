package jsn.hdvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jsn.hdvideoplayer.host.MediaStoreStandIn;

/**
 * The start: Robolectric is this app's host here, and this example does the host's part and no
 * more. It boots the app through its manifest (the Application, then the launcher activity), serves
 * the files of -Dmedia=<folder> as the device's MediaStore, lets MediaPlayer play them, grants the
 * app's runtime permissions with -Dgrant=true (a user who tapped Allow), gives the device a working
 * network with -Donline=true, starts each activity and
 * service that the app starts, taps the views named by -Dtaps=id1,id2,... in that order, prints each
 * screen reached with its visible texts and saves a PNG of the last one to -Dpng=<file>.
 * Run by name only: mvn -q test -Dtest=StartApp -Dmedia=... (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    private Activity current;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String media = System.getProperty("media", "");
        if (!media.isEmpty()) {
            MediaStoreStandIn.root = new File(media).getAbsoluteFile();
            addMediaInfo(MediaStoreStandIn.root);
        }
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        if (Boolean.getBoolean("online")) {
            ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        }
        if (Boolean.getBoolean("grant")) {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo main = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        open(launcher.setComponent(new ComponentName(app, main.activityInfo.name)));
        settle(app);
        for (String id : System.getProperty("taps", "").split(",")) {
            if (id.isBlank()) {
                continue;
            }
            View view = current.findViewById(app.getResources().getIdentifier(id.trim(), "id", app.getPackageName()));
            System.out.println("-- tap " + id.trim() + (view == null ? ": no such view on this screen" : ""));
            if (view != null) {
                view.performClick();
                if (!settle(app)) {
                    print();
                }
            }
        }
        String png = System.getProperty("png", "");
        if (!png.isEmpty()) {
            try (FileOutputStream out = new FileOutputStream(png)) {
                draw().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("-- saved " + png);
        }
    }

    /** Draws the current screen, as the display would; drawing also finishes a pager's scroll. */
    private Bitmap draw() {
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Lets MediaPlayer play the files of the folder, with their own durations. */
    private static void addMediaInfo(File folder) {
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                addMediaInfo(file);
            } else {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                        new ShadowMediaPlayer.MediaInfo((int) MediaStoreStandIn.duration(file), 0));
            }
        }
    }

    /**
     * Lets time pass on the main thread, starting what the app starts, as the system does. Tells
     * whether another screen opened (and was printed).
     */
    private boolean settle(Application app) {
        boolean opened = false;
        for (int step = 0; step < 40; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                open(next);
                opened = true;
                step = 0;
            }
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                startService(service);
            }
        }
        return opened;
    }

    private void open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            print();
        } catch (ClassNotFoundException e) {
            System.out.println("-- not in this app: " + intent);
        }
    }

    private void startService(Intent intent) {
        try {
            Class<? extends android.app.Service> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(android.app.Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException | NullPointerException e) {
            System.out.println("-- service not in this app: " + intent);
        }
    }

    private void print() {
        draw();
        List<String> texts = new ArrayList<>();
        collect(current.getWindow().getDecorView(), texts);
        System.out.println("== " + current.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // only what is on the screen: hidden views and the pager's other pages are left out
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
