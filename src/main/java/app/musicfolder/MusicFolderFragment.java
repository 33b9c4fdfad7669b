/*
 * Lists the folders on shared storage that hold music, with native ad slots mixed into the list.
 * onViewCreated starts one background task. It queries all music entries, cuts each path down to
 * its folder by removing the display name, drops repeated folders, and keeps a folder only when
 * queryAudioFiles finds files in it. The finished list is posted to the main thread, which
 * replaces items, inserts Integer placeholders, and then either starts an ad load or fills the
 * placeholders from nativeAds before showing the list or the empty view. activity must be set by
 * onCreate before the task runs, and the ad listeners receive this fragment itself.
 */
package app.musicfolder;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ads.AdsConfig;
import app.media.list.FolderListAdapter;
import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.activities.AllVideosActivity;
import model.MusicFolder;

public class MusicFolderFragment extends Fragment {
    public String folderKey = "JJJJJJJ_MusFold";
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public FolderListAdapter adapter;
    public AllVideosActivity activity;
    /**
     * Holds the ads that have already loaded. When it is empty a posted result starts a new load,
     * and otherwise random entries from it fill the placeholders.
     */
    public ArrayList<Object> nativeAds= new ArrayList<>();
    /**
     * A mixed list given to FolderListAdapter: MusicFolder entries, Integer 0 placeholders and ad
     * objects taken from nativeAds.
     */
    public  ArrayList<Object> items = new ArrayList<>();
    /**
     * A new executor is created on each onViewCreated and shut down right after its single task is
     * submitted.
     */
    public ExecutorService executor;

    /**
     * Runs on the calling thread and needs activity set by onCreate. LIKE '%name%' finds the
     * candidates; only files that exist, exceed 1000 bytes and lie directly in folder folderName
     * (a path from "storage/emulated/0" on) are kept. A null cursor gives an empty list.
     */
    @SuppressLint("Range")
    public final ArrayList<String> queryAudioFiles(String folderName) {
        //create a list to hold our audio files
        ArrayList<String> songPaths = new ArrayList<>();

        //get the external content uri
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        //specify the columns we want
        String[] projection = {MediaStore.Audio.Media.DATA};

        //create a selection string for the folder
        String selection = MediaStore.Audio.Media.DATA + " like ? ";

        //create selection arguments
        String[] selectionArgs = new String[]{"%" + folderName + "%"};

        //execute the query
        Cursor cursor = activity.getContentResolver().query(
                musicUri, projection, selection, selectionArgs, null);

        //check if the cursor is not null
        if (cursor != null) {
            //loop through all entries
            while (cursor.moveToNext()) {
                //get the path
                String songPath = cursor.getString(0);

                //add path to the list
                if (new File(songPath).exists() && new File(songPath).length() > 1000 && new File(songPath).getParent().endsWith(folderName)) {
                    // Example for folderName storage/emulated/0/Music: .../0/Music/a.mp3 is kept,
                    // while .../0/Music/Old/b.mp3 matches the LIKE but its parent ends in Old.
                    songPaths.add(songPath);
                }
            }

            //close the cursor
            cursor.close();
        }

        //return the list of file paths
        return songPaths;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is some other activity, and both queries
        // depend on this reference.
        activity = (AllVideosActivity) getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_folder, container, false);
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The posted result writes to these two views, so they are looked up before the background
        // task starts.
        recyclerView = view.findViewById(R.id.rv_folder);
        emptyView = view.findViewById(R.id.ll_novideo);

        // Initialize the single thread executor
        executor = Executors.newSingleThreadExecutor();
        // A Handler bound to the main looper carries the finished folder list back to the UI
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());
            executor.execute(() -> {
                String[] projection = new String[]{
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.ALBUM_ID,
                        MediaStore.Audio.AudioColumns.TRACK,
                        MediaStore.Audio.Media.ARTIST_ID,
                        MediaStore.Audio.Media.DISPLAY_NAME,
                };
                ArrayList<String> allPathList = new ArrayList<>();
                ArrayList<String> titleList = new ArrayList<>();
                ArrayList<String> displayNameList = new ArrayList<>();

                // Only rows with IS_MUSIC = 1 are returned. When there are no rows, moveToFirst is
                // false and both lists stay empty.
                Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                        MediaStore.Audio.Media.IS_MUSIC + " = 1", null, null);

                // Collect file paths and display names of all songs
                if (cursor.moveToFirst()) {
                    do {
                        int pathColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);

                        int displayNameColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                        allPathList.add(cursor.getString(pathColumn));

                        displayNameList.add(cursor.getString(displayNameColumn));

                    } while (cursor.moveToNext());

                }

                for (int i = 0; i < allPathList.size(); i++) {
                    // Removing the display name leaves the folder path with its trailing slash, so
                    // /storage/emulated/0/Music/a.mp3 named a.mp3 gives
                    // /storage/emulated/0/Music/. replace removes every occurrence of the name,
                    // not only the last one.
                    String folderPathOnly = allPathList.get(i).replace(displayNameList.get(i), "");
                    titleList.add(folderPathOnly);
                }

                // The HashSet drops repeated folders, so each folder is queried once, and the list
                // then follows the set's iteration order rather than the cursor's order.
                Set<String> songListWithoutDuplicates = new HashSet<>();
                songListWithoutDuplicates.addAll(titleList);
                titleList.clear();
                titleList.addAll(songListWithoutDuplicates);
                cursor.close();
                ArrayList<MusicFolder> newMusicList = new ArrayList<>();
                for (int i = 0; i < titleList.size(); i++) {
                    MusicFolder musicFolder = new MusicFolder();
                    String thePath = titleList.get(i);
                    String[] arrfindFolder = thePath.split("/");
                    if (!thePath.contains(("storage/emulated/999/"))) {
                        try {
                            // This cuts from storage/emulated/0 up to before the trailing slash,
                            // so /storage/emulated/0/Music/ gives storage/emulated/0/Music.
                            // Without that prefix, indexOf returns -1 and substring throws; the
                            // catch below absorbs this and the folder is left out.
                            musicFolder.folderPath = thePath.substring(thePath.indexOf("storage/emulated/0"), thePath.length() - 1);
                            // The second query runs on this background thread, and a folder with
                            // no file that passes its size and location checks is dropped.
                            ArrayList<String> folderSongPaths = queryAudioFiles(musicFolder.folderPath);
                            if (!folderSongPaths.isEmpty()) {
                                musicFolder.songPaths = folderSongPaths;
                                // split drops the trailing empty string, so the last element is
                                // the folder's own name: /storage/emulated/0/Music/ gives Music.
                                musicFolder.folderName = "" + arrfindFolder[arrfindFolder.length - 1];
                                newMusicList.add(musicFolder);
                            }
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    }
                }

                // newMusicList is built completely before it is posted, so the main thread only
                // ever sees a finished list.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Written on the main thread, where the adapter and the ad listener also
                        // use the list.
                        items.clear();
                        items.addAll(newMusicList);
                        // Ad slots are added only when there are at least two folders and
                        // AdsConfig.nativeBannerId is not empty.
                        if (items!=null&&items.size()>=2){

                                if (!AdsConfig.nativeBannerId.equalsIgnoreCase("")) {

                                    if (nativeAds == null) {
                                        nativeAds = new ArrayList<>();
                                    }
                                    AdLoader.Builder builder = null;
                                    AdLoader adLoader = null;
                                    // Starting at 9 puts integer 0 placeholders at indexes 2, 13,
                                    // 24 and so on. The else branch and FolderAdLoadedListener use
                                    // the same counter, so they visit the same slots. Each insert
                                    // shifts the list, and the loop bound grows with it.
                                    int n = 9;

                                    // Reserve a placeholder slot for an ad after every eleventh entry
                                    for (int i = 0; i < items.size(); ++i) {
                                        if (n == 11) {
                                            n = 0;
                                            items.add(i, 0);
                                        }
                                        n++;
                                    }
                                    if (nativeAds != null && nativeAds.size() <= 0) {

                                        // No ads are loaded yet, so this requests up to two native
                                        // ads. Both listeners get this fragment and work on its
                                        // items, not on a copy.
                                        builder = new AdLoader.Builder(activity, AdsConfig.nativeBannerId);
                                        adLoader = builder.forNativeAd(new FolderAdLoadedListener(MusicFolderFragment.this))
                                                .withAdListener(new FolderAdFailureListener(MusicFolderFragment.this))
                                                .build();
                                        adLoader.loadAds(new AdRequest.Builder().build(), 2);
                                    } else {
                                        // Ads are already loaded, so each placeholder at the
                                        // counter's slots is replaced by a randomly chosen ad, and
                                        // the same ad can appear in several slots.
                                        n = 9;
                                        for (int i = 0; i < items.size(); ++i) {
                                            if (n == 11) {
                                                n = 0;

                                                if (items.get(i) instanceof Integer) {
                                                    items.remove(i);
                                                    int ad_index = new Random().nextInt(nativeAds.size());
                                                    items.add(i, nativeAds.get(ad_index));
                                                }

                                            }
                                            n++;
                                        }

                                        // adapter here comes from an earlier result, or is null
                                        // the first time a result arrives.
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                        }


                        // With no folders only the empty view is shown. Otherwise a new adapter is
                        // installed over items, so the placeholders and ads inserted above appear
                        // in the list.
                        if (items == null || items.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {

                            emptyView.setVisibility(View.GONE);
                            adapter = new FolderListAdapter(activity, items);
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setAdapter(adapter);
                        }


                    }
                });

            });
            // shutdown does not cancel the task just submitted. The executor stops taking new
            // work, and its thread ends once the task finishes.
            executor.shutdown();


    }
}
