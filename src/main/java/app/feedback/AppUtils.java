/*
 * Static helpers and app-wide shared state: permission and network checks, a lazily filled
 * language list, a remote playlist fetch that rebuilds playlists and reports through a callback,
 * output paths for trimmed video and extracted audio, and duration, size and status-bar
 * formatting. All the static fields are public and mutable, so every caller shares the same lists
 * and flags. The static block gives them their starting values when the class loads. The output
 * directories are created by buildOutputPath, not at load.
 */
package app.feedback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.languages.CountryModel;
import jsn.hdvideoplayer.videos.VideoModel;

import org.json.JSONArray;
import org.json.JSONObject;

import youtube.VideoItem;
import youtube.VideoPlaylist;

public final class AppUtils {

    /**
     * Gets true after a response is parsed without an exception, and false after a parse failure
     * or a request error.
     */
    public interface YoutubeCallback {
        void onResult(boolean success);
    }

    public static ArrayList<VideoModel> videoList;
    public static boolean isLoading;
    public static ArrayList<CountryModel> countries;
    public static String languageSelectedKey;
    public static boolean isAdEnabled;
    public static boolean isAdShown;
    public static File trimmerDir;
    public static File mp3Dir;
    public static ArrayList<Object>  pendingItems;
    public static boolean isRestoring;
    public static String languageKey;
    public static String siteUrl;
    public static File restoredPhotosDir;

    /**
     * Stays the empty list from the static block until a fetched response contains "data", and is
     * then replaced by a new list.
     */
    public static ArrayList<VideoPlaylist> playlists;

    static {
        // Runs once on class load; the external-storage paths are computed then and kept unless a
        // caller reassigns them.
        pendingItems = new ArrayList<>();
        videoList =new ArrayList<>();
        playlists =new ArrayList<>();
        countries =new ArrayList<>();
        restoredPhotosDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Restored Photos");
        siteUrl = "https://sites.google.com/view/app-policy";
        languageSelectedKey = "isLanguageSelected";
        languageKey = "mylanguage";
        trimmerDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "HdVideoPlayer/Videotrimmer");
        mp3Dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "HdVideoPlayer/VideoToMp3");
        isAdShown = false;
        isAdEnabled = true;
    }

    public static boolean hasStoragePermissions(Activity activity) {
        // All five checks run on every call; only those for the running API level decide the
        // result.
        int readVideo = ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_VIDEO");
        int readAudio = ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_AUDIO");
        int readStorage = ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
        int writeStorage = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        int postNotifications = ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS");
        // API 33+ needs both media reads and notifications; older versions need
        // read and write storage.
        return Build.VERSION.SDK_INT >= 33 ?
                readVideo == PackageManager.PERMISSION_GRANTED && readAudio == PackageManager.PERMISSION_GRANTED && postNotifications == PackageManager.PERMISSION_GRANTED : readStorage == PackageManager.PERMISSION_GRANTED && writeStorage == PackageManager.PERMISSION_GRANTED;
    }

    public static ArrayList<CountryModel> getCountries() {
        // The null check rebuilds the list after a caller nulls the field. The empty check fills
        // it once, so later calls return the same nine-entry list, including any changes callers
        // made to it.
        if (countries == null) countries = new ArrayList<>();
        if (countries.isEmpty()) {
            // Each entry holds a language code, a display name and a flag drawable.
            countries.add(new CountryModel("en", "English", R.drawable.flag_english));
            countries.add(new CountryModel("pt", "Portuguese", R.drawable.flag_portugal));
            countries.add(new CountryModel("ru", "Russian", R.drawable.flag_russian));
            countries.add(new CountryModel("hi", "Hindi", R.drawable.flag_hindi));
            countries.add(new CountryModel("zh", "Chinese", R.drawable.flag_chinese));
            countries.add(new CountryModel("es", "Spanish", R.drawable.flag_spanish));
            countries.add(new CountryModel("de", "German", R.drawable.flag_german));
            countries.add(new CountryModel("fr", "French", R.drawable.flag_french));
            countries.add(new CountryModel("in", "Indonesian", R.drawable.flag_indonesia));
        }
        return countries;
    }

    // Fetch YouTube data
    public static void fetchYoutubeData(Context context, YoutubeCallback callback) {
        // serverUrl swaps in the override host when the property is set; Volley delivers both
        // listener calls on the main thread.
        StringRequest request = new StringRequest(serverUrl("https://www.video-api.example/youtube/jb_youtube.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String str) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // Without a "data" key, playlists keeps its old contents and the callback
                    // still gets true.
                    if (jsonObject.has("data")) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        // The new list is assigned before parsing, so an exception partway leaves
                        // it holding only the playlists completed so far.
                        playlists = new ArrayList<>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            VideoPlaylist videoPlaylist = new VideoPlaylist();
                            JSONObject playlistObj = dataArray.getJSONObject(i);
                            // Every getString here throws JSONException when its key is missing,
                            // so one incomplete playlist or video fails the whole parse and
                            // reports false.
                            String catId = playlistObj.getString("cat_id");
                            String playlistName = playlistObj.getString("play_list_name");
                            String playlistId = playlistObj.getString("play_list_id");
                            videoPlaylist.name = playlistName;
                            JSONArray videosArray = playlistObj.getJSONArray("data");
                            ArrayList<VideoItem> videoItems = new ArrayList<>();
                            for (int j = 0; j < videosArray.length(); j++) {
                                JSONObject videoObj = videosArray.getJSONObject(j);
                                String id = videoObj.getString("id");
                                String videoId = videoObj.getString("videoid");
                                String title = videoObj.getString("title");
                                String image = videoObj.getString("image");
                                String duration = videoObj.getString("duration");
                                String viewCount = videoObj.getString("viewcount");
                                videoItems.add(new VideoItem(videoId, title, image, duration, viewCount));
                            }
                            videoPlaylist.videos = videoItems;
                            playlists.add(videoPlaylist);
                        }
                    }
                    callback.onResult(true);
                } catch (Exception e) {
                    // Any exception, including one thrown from callback.onResult(true), lands
                    // here, so the callback may then be called a second time with false.
                    callback.onResult(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.getMessage();
                // Reached on a network failure, a timeout or an error HTTP status.
                callback.onResult(false);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> map = new HashMap<>();
                map.put("appkey", "YOUR_APP_KEY");
                map.put("device", "apple");
                map.put("os", "ios");
                map.put("version", "15");
                return map;
            }
        };
        // Volley.newRequestQueue builds and starts a new queue, with its own threads, on every
        // call.
        Volley.newRequestQueue(context).add(request);
    }

    /**
     * The given server URL, or, when the system property "hdvideoplayer.server" is set (runs and
     * tests against the replacement server in stubs/server), the same path on that server.
     */
    public static String serverUrl(String defaultUrl) {
        String server = System.getProperty("hdvideoplayer.server");
        if (server == null) {
            return defaultUrl;
        }
        return server + defaultUrl.substring(defaultUrl.indexOf('/', defaultUrl.indexOf("//") + 2));
    }

    // Build output path for trimmed video or audio
    public static String buildOutputPath(String srcPath, boolean isAudio) {
        // Both directories are created on every call, whatever isAudio is; mkdirs also makes
        // missing parents such as the HdVideoPlayer folder.
        if (!trimmerDir.exists()) {
            trimmerDir.mkdirs();
        }
        if (!mp3Dir.exists()) {
            mp3Dir.mkdirs();
        }
        if (isAudio) {
            // The base name lies between the last '/' and the last '.', so /m/clip.mp4 gives clip;
            // a path with no '.' after its last '/' makes substring throw.
            String name = srcPath.substring(srcPath.lastIndexOf("/") + 1, srcPath.lastIndexOf("."));
            // The suffix is random, e.g. "clip(7).mp3", and drawn again while that file exists, so
            // an earlier output is never overwritten.
            int randomNum = new Random().nextInt(20);
            while (new File(mp3Dir, name + "(" + randomNum + ").mp3").exists()) {
                randomNum = new Random().nextInt(Integer.MAX_VALUE);
            }
            return new File(mp3Dir, name + "(" + randomNum + ").mp3").getAbsolutePath();
        } else {
            String name = srcPath.substring(srcPath.lastIndexOf("/") + 1, srcPath.lastIndexOf("."));
            int randomNum = new Random().nextInt(20);
            while (new File(trimmerDir, name + "(" + randomNum + ").mp4").exists()) {
                randomNum = new Random().nextInt(Integer.MAX_VALUE);
            }
            return new File(trimmerDir, name + "(" + randomNum + ").mp4").getAbsolutePath();
        }
    }

    // Format duration time
    public static String formatDuration(long durationMs) {
        try {
            // 3723000 ms gives 1 h, 62 % 60 = 2 min and 3723 % 60 = 3 s, so "01:02:03". Hours do
            // not wrap, so 90000000 ms gives "25:00:00".
            return String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(durationMs),
                    TimeUnit.MILLISECONDS.toMinutes(durationMs) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(durationMs) % TimeUnit.MINUTES.toSeconds(1));
        } catch (Exception e) {
            // The fallback has two fields, unlike the three of a normal result.
            return "00:00";
        }
    }

    // Check network connection
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and up, the active network must carry the validated capability,
                // meaning the system confirmed internet access; a connected but unvalidated
                // network counts as unavailable.
                Network network = cm.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                    return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                }
            } else {
                // Before API 23, only the connected state of the active network is checked.
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                return netInfo != null && netInfo.isConnected();
            }
        }
        // Reached when the service is missing or, on API 23 and up, when there is no active
        // network.
        return false;
    }

    public static void setStatusBarColor(Activity activity, int color, boolean lightStatusBar) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect while the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Only the light status bar flag changes: set for true, cleared for false.
        int uiFlags = window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (lightStatusBar) {
            uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(uiFlags);
        window.setStatusBarColor(color);
        // Black keeps a black navigation bar and any other colour gives white.
        if (color != Color.BLACK) {
            window.setNavigationBarColor(Color.WHITE);
        } else {
            window.setNavigationBarColor(color);
        }
    }

    // Format file size
    public static String formatFileSize(String size) {
        // Sizes below 1024 bytes still show in KB, so "512" gives ".5 KB", because "#" prints no
        // zero before the point. "1572864" gives 1536 KB, so 1.5 MB. FLOOR cuts 1.999 to "1.99",
        // and trailing zeros are dropped, so 2.0 prints "2".
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.FLOOR);
        // A non-numeric string throws NumberFormatException and null throws NullPointerException;
        // neither is caught.
        double bytes = Double.parseDouble(size);
        double kb = bytes / 1024;
        if (kb < 1024) {
            return df.format(kb) + " KB";
        } else {
            double mb = kb / 1024;
            if (mb < 1024) {
                return df.format(mb) + " MB";
            } else {
                double gb = mb / 1024;
                // GB is the largest unit, so 2^40 bytes shows as "1024 GB".
                return df.format(gb) + " GB";
            }
        }
    }
}
