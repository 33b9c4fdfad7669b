package jsn.hdvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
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
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.ServiceStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jsn.hdvideoplayer.host.MediaStoreStandIn;

/**
 * The start: Robolectric is this app's host here, and this example does the host's part and no
 * more. Before the Application it makes <media>/storage/emulated/0 the device's external storage
 * and creates the app's manifest providers; it boots the app through its manifest (the
 * Application, then the launcher activity, or with -Dview=<file> the one that opens that video),
 * delivers a push message to the app's messaging service with -Dpush=Title|Body, serves the files of -Dmedia=<folder> as the device's
 * MediaStore, lets MediaPlayer play them, grants the app's runtime permissions with -Dgrant=true (a
 * user who tapped Allow), gives the device a working network with -Donline=true, starts each
 * activity and service that the app starts (a later start goes to the service already running),
 * keeps the activities in a stack, does what -Dtaps=... asks in that order (see README), prints
 * each screen, dialog, toast and notification that appears and saves a PNG of the last screen to -Dpng=<file>.
 * Run by name only: mvn -q test -Dtest=StartApp -Dmedia=... (see README).
 */
@RunWith(StartApp.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = StartApp.StatusBar.class)
public class StartApp {

    /** The host's boot before the Application: the device's storage and the app's providers. */
    public static class Host extends RobolectricTestRunner {
        public Host(Class<?> test) throws InitializationError {
            super(test);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrapped) throws Throwable {
            String media = System.getProperty("media", "");
            if (!media.isEmpty()) {
                Path storage = Paths.get(media, "storage", "emulated", "0").toAbsolutePath();
                Class<?> environment = sandbox.getRobolectricClassLoader().loadClass(ShadowEnvironment.class.getName());
                environment.getMethod("setExternalStorageDirectory", Path.class).invoke(null, storage);
                environment.getMethod("setExternalStoragePublicDirectory", Path.class).invoke(null, storage);
            }
            Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
            environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
            super.beforeTest(sandbox, method, bootstrapped);
        }
    }

    /** The status bar: each notification that the app posts or updates, in order. */
    @Implements(NotificationManager.class)
    public static class StatusBar extends ShadowNotificationManager {
        static final List<Notification> posts = new ArrayList<>();

        @Implementation
        @Override
        protected void notify(String tag, int id, Notification notification) {
            super.notify(tag, id, notification);
            posts.add(notification);
        }
    }

    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int dialogsSeen;
    private int toastsSeen;
    private int postsSeen;
    private int startId;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's native runtime aborts the JVM when its first NIO-buffer use is on another
        // thread (an image that decodes in the background): that use is made here, on the main thread
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocateDirect(4));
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

        String file = System.getProperty("view", "");
        Intent launcher = file.isEmpty() ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(file).getAbsoluteFile()), "video/*");
        ResolveInfo main = app.getPackageManager().queryIntentActivities(launcher.setPackage(app.getPackageName()), 0).get(0);
        open(launcher.setComponent(new ComponentName(app, main.activityInfo.name)));
        settle(app);
        String[] push = System.getProperty("push", "").split("\\|", 2);
        if (push.length == 2) { // a notification message, handed to the messaging service as the Firebase SDK's receiver does
            Method starter = ServiceStarter.class.getDeclaredMethod("getInstance");
            starter.setAccessible(true);
            ((ServiceStarter) starter.invoke(null)).startMessagingService(app, new Intent("com.google.android.c2dm.intent.RECEIVE")
                    .putExtra("gcm.n.e", "1").putExtra("gcm.n.title", push[0]).putExtra("gcm.n.body", push[1]));
            settle(app);
        }
        for (String token : System.getProperty("taps", "").split(",")) {
            if (current() == null) {
                System.out.println("-- the app has closed");
                break;
            }
            if (!token.isBlank()) {
                System.out.println("-- " + token.trim());
                act(app, token.trim());
                if (!settle(app) && current() != null) {
                    printScreen("== ");
                }
            }
        }
        String png = System.getProperty("png", "");
        if (!png.isEmpty() && current() != null) {
            try (FileOutputStream out = new FileOutputStream(png)) {
                draw(current().getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("-- saved " + png);
        }
    }

    /**
     * One user's action: back, home (leave the app, let time pass, come back), menu:Title (the item
     * of the open popup menu), notification (its content intent), or a view to tap, type into or rate
     * (=text): id, id#N (item N of the list, tab bar or layout), and id#N/childId... for a view inside
     * one (a showing dialog's views come first; notification/id is in the latest notification).
     */
    private void act(Application app, String token) throws PendingIntent.CanceledException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean dialogShowing = dialog != null && dialog.isShowing();
        if (token.equals("back")) {
            if (dialogShowing) {
                dialog.onBackPressed();
            } else {
                current().onBackPressed();
            }
        } else if (token.equals("home")) {
            top().pause().stop();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            top().restart().resume();
        } else if (token.startsWith("menu:")) {
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            for (int i = 0; popup != null && i < popup.getMenu().size(); i++) {
                MenuItem item = popup.getMenu().getItem(i);
                if (item.getTitle().toString().equals(token.substring(5))) {
                    popup.dismiss();
                    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                    return;
                }
            }
            System.out.println("-- no such menu item");
        } else if (token.equals("notification")) {
            Notification latest = latestNotification(app);
            if (latest != null && latest.contentIntent != null) {
                latest.contentIntent.send();
            } else {
                System.out.println("-- no notification to tap");
            }
        } else {
            String[] typed = token.split("=", 2);
            String[] steps = typed[0].split("/");
            View view = steps[0].equals("notification") ? expanded(app, latestNotification(app)) : null;
            for (int i = view == null ? 0 : 1; i < steps.length && (i == 0 || view != null); i++) {
                String[] step = steps[i].split("#");
                int id = app.getResources().getIdentifier(step[0], "id", app.getPackageName());
                if (i > 0) {
                    view = shown(view, id);
                } else {
                    view = dialogShowing ? shown(dialog.getWindow().getDecorView(), id) : null;
                    view = view != null ? view : shown(current().getWindow().getDecorView(), id);
                }
                if (view != null && step.length > 1) {
                    view = row(view, Integer.parseInt(step[1]));
                }
            }
            if (view == null) {
                System.out.println("-- no such view on this screen");
            } else if (typed.length > 1 && view instanceof RatingBar) {
                ((RatingBar) view).setRating(Float.parseFloat(typed[1]));
            } else if (typed.length > 1) {
                ((TextView) view).setText(typed[1]);
            } else {
                while (!view.isClickable() && view.getParent() instanceof View) { // a finger's tap goes to the nearest view that takes it
                    view = (View) view.getParent();
                }
                view.performClick();
            }
        }
    }

    /** The latest notification that the app posted and that still shows. */
    private static Notification latestNotification(Application app) {
        List<Notification> showing = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        for (int i = StatusBar.posts.size() - 1; i >= 0; i--) {
            if (showing.contains(StatusBar.posts.get(i))) {
                return StatusBar.posts.get(i);
            }
        }
        return null;
    }

    /** The expanded view of a notification with a custom layout, laid out on the screen's width; else null. */
    private static View expanded(Application app, Notification notification) {
        RemoteViews views = notification == null ? null : notification.bigContentView != null ? notification.bigContentView : notification.contentView;
        if (views == null) {
            return null;
        }
        View view = views.apply(app, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(app.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    /** The view with this id that is on the screen: a pager's other pages hold the same ids. */
    private static View shown(View view, int id) {
        if (!onScreen(view) || view.getId() == id) {
            return onScreen(view) ? view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Item position of a container: a list's row (laid out as the list scrolls to it), a tab bar's tab, a layout's child. */
    private static View row(View view, int position) {
        if (view instanceof TabLayout) {
            TabLayout.Tab tab = ((TabLayout) view).getTabAt(position);
            return tab == null ? null : tab.view;
        } else if (!(view instanceof RecyclerView)) {
            return view instanceof ViewGroup ? ((ViewGroup) view).getChildAt(position) : null;
        }
        RecyclerView list = (RecyclerView) view;
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private ActivityController<? extends Activity> top() {
        return activities.get(activities.size() - 1);
    }

    /** The activity on top, or null once the app has closed. */
    private Activity current() {
        return activities.isEmpty() ? null : top().get();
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
     * Lets time pass on the main thread, doing what the system does: it starts what the app starts and
     * ends the activities and services that finish. Prints new dialogs and toasts, and tells whether
     * another screen opened or came back (and was printed).
     */
    private boolean settle(Application app) throws InterruptedException {
        boolean opened = false;
        for (int step = 0; step < 40; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(25); // and the app's background work runs
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                opened |= open(next);
                step = 0;
            }
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                startService(service);
            }
            while ((service = shadowOf(app).getNextStoppedService()) != null) {
                stopService(service.getComponent().getClassName());
            }
            for (String name : new ArrayList<>(services.keySet())) {
                if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                    stopService(name);
                }
            }
            opened |= endFinished();
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
                shadowOf(Looper.getMainLooper()).idle();
                print("== dialog", dialogs.get(dialogsSeen).getWindow().getDecorView());
            }
            for (; toastsSeen < ShadowToast.shownToastCount(); toastsSeen++) {
                System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
            }
            for (; postsSeen < StatusBar.posts.size(); postsSeen++) {
                Notification posted = StatusBar.posts.get(postsSeen);
                if (postsSeen + 1 < StatusBar.posts.size() && StatusBar.posts.get(postsSeen + 1) == posted) {
                    continue; // posted again at once: shown once
                }
                View shade = expanded(app, posted);
                if (shade != null) {
                    print("== notification", shade);
                } else {
                    System.out.println("== notification: " + posted.extras.getCharSequence(Notification.EXTRA_TITLE)
                            + " | " + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
                }
            }
        }
        return opened;
    }

    /** Ends the activities that finished; tells whether the one below the top came back (and was printed). */
    private boolean endFinished() {
        boolean back = false;
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).get().isFinishing()) {
                ActivityController<? extends Activity> done = activities.remove(i);
                if (i == activities.size()) { // the top one: the activity below comes back
                    done.pause();
                    if (!activities.isEmpty()) {
                        top().restart().resume();
                        printScreen("== back to ");
                        back = true;
                    }
                    done.stop();
                }
                done.destroy();
            }
        }
        return back;
    }

    private boolean open(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | NullPointerException outside) { // another app's screen, or a chooser
            System.out.println("-- not in this app: " + intent);
            return false;
        }
        ActivityController<? extends Activity> below = activities.isEmpty() ? null : top();
        if (below != null) {
            below.pause();
        }
        activities.add(Robolectric.buildActivity(type, intent).setup());
        if (below != null) {
            below.stop();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        printScreen("== ");
        return true;
    }

    private void startService(Intent intent) {
        String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
        try {
            ServiceController<? extends Service> running = services.get(name);
            if (running == null) {
                running = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, running);
            }
            running.withIntent(intent).startCommand(0, ++startId);
        } catch (ClassNotFoundException e) {
            System.out.println("-- service not in this app: " + intent);
        }
    }

    private void stopService(String name) {
        ServiceController<? extends Service> running = services.remove(name);
        if (running != null) {
            running.destroy();
        }
    }

    private static Bitmap draw(View root) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void printScreen(String prefix) {
        print(prefix + current().getClass().getSimpleName(), current().getWindow().getDecorView());
    }

    /** Prints what is on the screen of root: drawing it first finishes a pager's scroll. */
    private static void print(String title, View root) {
        draw(root);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println(title + ": " + String.join(" | ", texts));
    }

    /** Hidden views and the pager's other pages are not on the screen. */
    private static boolean onScreen(View view) {
        return view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(new Rect());
    }

    private static void collect(View view, List<String> texts) {
        if (!onScreen(view)) {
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
