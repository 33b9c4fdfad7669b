/*
 * Scans device storage for images in two modes and shows progress with two animation views and two
 * text buttons. Pressing the scan button runs DuplicateSearchTask, which walks primary and
 * removable storage, buckets files by image extension, groups same-size files, confirms equal
 * content with isSameContent and appends the groups to the static duplicateGroups list. Once that
 * task finishes, resultsReady turns the same button into a link to the results screen.
 * FolderScanTask, started when scanMode is 0, instead adds a FolderItem to
 * AllVideosActivity.videoList for folders where it finds large enough decodable images. The
 * stopped flag is shared between the UI thread and the duplicate scan's worker thread, and the
 * stop button and onDestroy set it to end a running scan.
 */
package app.media.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import util.FileLister;
import app.ads.AdsConfig;
import app.feedback.AppUtils;
import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.activities.AllVideosActivity;
import jsn.hdvideoplayer.demo.duplicate.model.activitties.DuplicateImagesActivity;
import model.DuplicateFile;
import model.DuplicateGroup;
import model.FolderItem;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class DuplicateScanFragment extends Fragment {
    /**
     * Static, so its contents outlive this fragment; it is cleared before each photo scan in
     * startScan and in FolderScanTask.onPreExecute.
     */
    public static ArrayList<FolderItem> folders = new ArrayList<>();
    /**
     * Static result list of the duplicate scan, one DuplicateGroup per set of identical files;
     * cleared in startScan and onPreExecute before each run, then appended to from the worker
     * thread.
     */
    public static ArrayList<DuplicateGroup> duplicateGroups = new ArrayList<>();
    /**
     * lottie_scan plays while a scan runs and lottie_image shows when idle; every state change
     * swaps their visibility together.
     */
    public LottieAnimationView lottie_scan;
    public LottieAnimationView lottie_image;
    /**
     * Maps an extension key to the files collected for it; created in onViewCreated and reset with
     * empty lists at the start of each duplicate scan, and classifyFile only appends to keys
     * already present.
     */
    public HashMap<String, ArrayList<File>> filesByExtension;
    /**
     * Holds the extension lists chosen for comparison, as references to the lists in
     * filesByExtension; mode 1 overwrites its five image keys on every run, and the map is never
     * cleared.
     */
    public HashMap<String, ArrayList<File>> selectedFilesByExtension = new HashMap<>();
    /**
     * Scan button; its label flips between scan_now and show_dupl as resultsReady changes.
     */
    public TextView tv_scannow;
    public TextView tv_stop;
    /**
     * Only one task of each kind runs at a time, because startScan checks the stored task's status
     * before creating a new one.
     */
    public FolderScanTask folderScanTask;
    public DuplicateSearchTask duplicateSearchTask;
    /**
     * 0 selects the photo-folder scan and 1 the duplicate scan, both in startScan and in the stop
     * button; the scan button always sets 1.
     */
    public int scanMode = 0;
    public String tag = "jjjjjjjjj";
    /**
     * Set by either task's onPostExecute and cleared by the DuplicateSearchTask constructor, the
     * stop button and the results launch; it decides what the scan button does.
     */
    public boolean resultsReady = false;
    /**
     * Written on the UI thread and read by the duplicate scan's worker between files, groups and
     * extensions, so the worker can leave its loops without waiting for cancel.
     */
    public boolean stopped = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Returns true only when both files exist, have equal length and match. Files over 3000 bytes
     * are compared by three 512-byte samples at the start, middle and end, and smaller ones in
     * full by FileUtils.contentEquals. For a 10000-byte file the samples are bytes 0–511,
     * 5256–5767 and 9488–9999; the last sample always ends at the final byte, since the read
     * position reaches length − 512. An IOException while sampling closes both streams and returns
     * false, while any other Throwable closes them and is rethrown.
     */
    public static boolean isSameContent(File file1, File file2) {
        boolean same = true;
        if (file1.exists() && file2.exists()) {
            if (file1.length() == file2.length()) {
                // Files of 3000 bytes or less skip sampling and go to FileUtils.contentEquals.
                if (file1.length() > 3000) {
                    try {
                        if (file1.exists()) {
                            FileInputStream f1 = new FileInputStream(file1);
                            FileInputStream f2 = new FileInputStream(file2);
                            try {
                                // compare first 512 bytes
                                byte[] buf1 = new byte[512];
                                IOUtils.read(f1, buf1);

                                // The position is 512 here, so skipping length / 2 − 256 starts
                                // the middle block at length / 2 + 256.
                                IOUtils.skip(f1, (file1.length() / 2) - 256);
                                byte[] buf3 = new byte[512];
                                IOUtils.read(f1, buf3);

                                // compare last 512 bytes: skips count from the current position,
                                // which is length / 2 + 768 after the middle block
                                IOUtils.skip(f1, file1.length() - (file1.length() / 2) - 1280);
                                byte[] buf2 = new byte[512];
                                IOUtils.read(f1, buf2);


                                byte[] buf4 = new byte[512];
                                IOUtils.read(f2, buf4);

                                IOUtils.skip(f2, (file2.length() / 2) - 256);
                                byte[] buf5 = new byte[512];
                                IOUtils.read(f2, buf5);

                                // Uses the same offsets as for file1; because the lengths are
                                // equal, both streams sample identical byte ranges.
                                IOUtils.skip(f2, file2.length() - (file2.length() / 2) - 1280);
                                byte[] buf6 = new byte[512];
                                IOUtils.read(f2, buf6);
                                // All three sample pairs must match byte for byte. The first
                                // mismatch closes both streams and returns false.
                                if (Arrays.equals(buf1, buf4) && Arrays.equals(buf3, buf5) && Arrays.equals(buf2, buf6)) {

                                } else {
                                    // not same
                                    same = false;
                                    try {
                                        f1.close();
                                        f2.close();
                                        // not same
                                        return false;
                                    } catch (IOException e2) {
                                        return false;
                                    }
                                }
                                f1.close();
                                f2.close();
                                return same;
                            } catch (IOException e) {
                                // A read or skip failure lands here; after closing, control falls
                                // out of the try blocks to the final return false.
                                f1.close();
                                f2.close();
                            } catch (Throwable th) {
                                f1.close();
                                f2.close();
                                throw th;
                            }
                        }
                    } catch (IOException e3) {
                    }
                } else {
                    try {
                        // Small files are compared in full; an IOException is printed, and the
                        // method then returns false.
                        return FileUtils.contentEquals(file1, file2);
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
            }
        }
        // Reached for a missing file, unequal lengths or any swallowed IOException.
        return false;
    }

    /**
     * Walks the tree depth-first, feeding each plain file to classifyFile; a null array is
     * ignored. Unlike collectFilesUntilStopped it does not check stopped, so once started it runs
     * over the whole tree.
     */
    public final void collectFiles(File[] files) {
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    // Recursive call for sub-directories
                    collectFiles(FileLister.listFiles(files[i].getPath()));
                } else {
                    // fetch file from path and add to hashmap for default file extensions
                    classifyFile(files[i]);
                }
            }
        }
    }

    /**
     * Appends the file to the list for its extension, matched case-sensitively on the name's
     * suffix, so photo.JPG is skipped. Names with other suffixes, and any extension whose list is
     * not in filesByExtension, are ignored; the lists only exist once
     * DuplicateSearchTask.doInBackground has reset the map.
     */
    public final void classifyFile(File file) {
        if (file.getName().endsWith(".jpg")) {
            ArrayList<File> temp = filesByExtension.get("jpg");
            if (temp == null) return;
            else temp.add(file);
        } else if (file.getName().endsWith(".jpeg")) {
            ArrayList<File> temp = filesByExtension.get("jpeg");
            if (temp == null) return;
            else temp.add(file);
        } else if (file.getName().endsWith(".png")) {
            ArrayList<File> temp = filesByExtension.get("png");
            if (temp == null) return;
            else temp.add(file);
        } else if (file.getName().endsWith(".bmp")) {
            ArrayList<File> temp = filesByExtension.get("bmp");
            if (temp == null) return;
            else temp.add(file);
        } else if (file.getName().endsWith(".gif")) {
            ArrayList<File> temp = filesByExtension.get("gif");
            if (temp == null) return;
            else temp.add(file);
        } else if (file.getName().endsWith(".nomedia")) {
            ArrayList<File> temp = filesByExtension.get("nomedia");
            if (temp == null) return;
            else temp.add(file);
        } else if (file.getName().endsWith(".emptyshow")) {
            ArrayList<File> temp = filesByExtension.get("emptyshow");
            if (temp == null) return;
            else temp.add(file);
        }
    }

    /**
     * Returns the root paths of removable volumes. When none are found that way, it returns the
     * third field of each line of the shell's mount list that mentions /dev/block/vold; the result
     * may be empty.
     */
    public final String[] getStorageRoots() {
        final ArrayList<String> results = new ArrayList<String>();
        // Needs an attached fragment, because getActivity() is dereferenced directly and both scan
        // tasks call this from their background threads; onDestroy cancels a running duplicate scan.
        final File[] dirs = getActivity().getExternalFilesDirs(null);
        // getExternalFilesDirs gives one app-specific folder per volume, and a null entry for a
        // volume that is not available, which is skipped.
        if (dirs != null && dirs.length > 0) {
            for (File dir : dirs) {
                if (dir != null) {
                    String path = dir.getPath();
                    // Cuts the app-specific path back to its volume root, e.g.
                    // /storage/sdcard1/Android/data/app/files becomes /storage/sdcard1.
                    String[] splits = path.split("/Android");
                    if (splits != null && splits.length > 0) {
                        path = splits[0];

                        // Only removable volumes are kept; both tasks scan primary storage
                        // separately through Environment.getExternalStorageDirectory.
                        boolean addPath = Environment.isExternalStorageRemovable(dir);

                        if (addPath) {
                            results.add(path);
                        }
                    }
                }
            }
        }

        if (results.isEmpty()) {
            // fall back to the mounted vold block devices
            String output = "";
            try {
                // Runs the shell pipeline and waits for it; any exception, including a failure to
                // start the shell, is swallowed and leaves output empty, so no fallback path is
                // added.
                final Process process = new ProcessBuilder().command("sh", "-c", "mount | grep /dev/block/vold")
                        .redirectErrorStream(true).start();
                process.waitFor();
                final InputStream is = process.getInputStream();
                final byte[] buffer = new byte[1024];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    output = output + new String(buffer, 0, read);
                }
                is.close();
            } catch (final Exception e) {

            }
            if (!output.trim().isEmpty()) {
                // Output is split on the platform line separator, then each line on single spaces,
                // and its field at index 2 is taken as a root path.
                String devicePoints[] = output.split(IOUtils.LINE_SEPARATOR);
                if (devicePoints.length > 0) {
                    for (String voldPoint : devicePoints) {
                        String[] splits = voldPoint.split(" ");
                        results.add(splits[2]);
                    }
                }
            }
        }

        // Copies the list into an array in the order the paths were found.
        String[] storageDirectories = new String[results.size()];
        for (int i = 0; i < results.size(); ++i) storageDirectories[i] = results.get(i);
        return storageDirectories;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_duplicate_scan, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // A scan still running when the screen goes is stopped as tv_stop does, so it never reaches
        // getActivity() or the views of a detached fragment.
        if (duplicateSearchTask != null) {
            stopped = true;
            duplicateSearchTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Binds the views and wires both buttons; filesByExtension is created here, so no scan can
     * start before the view exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lottie_scan = view.findViewById(R.id.lottie_scan);
        lottie_image = view.findViewById(R.id.lottie_image);
        tv_scannow = view.findViewById(R.id.tv_scannow);
        tv_stop = view.findViewById(R.id.tv_stop);
        filesByExtension = new HashMap<>();
        tv_scannow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before a finished scan, the button starts a duplicate scan. Once onPostExecute
                // sets resultsReady, the same button shows an ad, resets the label, then opens the
                // results screen.
                if (!resultsReady) {
                    try {
                        // stopped is cleared because an earlier stop left it true, and scanMode is
                        // set first because startScan reads the field rather than its argument.
                        stopped = false;
                        scanMode = 1;
                        startScan(scanMode);
                    } catch (Exception e) {
                    }
                } else {
                    AdsConfig.showAdThenClick(DuplicateScanFragment.this.getActivity(),
                            () -> {

                                // Resetting resultsReady and the label before launching means the
                                // screen shows the scan button ready for a fresh scan when the
                                // user comes back.
                                resultsReady = false;
                                tv_scannow.setText(getResources().getString(R.string.scan_now));
                                Intent intent = new Intent(getActivity(), DuplicateImagesActivity.class);
                                startActivity(intent);
                            });
                }

            }
        });

        tv_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    {
                        // Setting stopped first lets the duplicate worker abandon its loops even
                        // before cancel reaches it, and the idle UI is restored at once rather
                        // than when the task ends.
                        stopped = true;
                        lottie_image.setVisibility(View.VISIBLE);
                        lottie_scan.setVisibility(View.GONE);
                        tv_stop.setVisibility(View.INVISIBLE);

                        resultsReady = false;
                        tv_scannow.setText(getResources().getString(R.string.scan_now));
                        // cancel(true) interrupts the worker thread, and a cancelled AsyncTask
                        // skips onPostExecute, so the button keeps the scan_now label set above.
                        switch (scanMode) {
                            case 0:
                                // photos scan mode
                                if (folderScanTask != null || folderScanTask.getStatus() == AsyncTask.Status.RUNNING) {
                                    folderScanTask.cancel(true);
                                    folderScanTask.isCancelled();
                                }
                                break;
                            case 1:
                                // duplicates scan mode
                                if (duplicateSearchTask != null || duplicateSearchTask.getStatus() != AsyncTask.Status.RUNNING) {
                                    duplicateSearchTask.cancel(true);
                                    duplicateSearchTask.isCancelled();
                                }
                                break;
                            // Any other mode leaves the screen through the activity's back
                            // handling.
                            default:
                                // any other feature scan mode
                                getActivity().onBackPressed();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Starts the task for the current scanMode field; the mode argument only reaches the task's
     * constructor, where it picks the task's own branch. A press while that task is RUNNING shows
     * please_wait instead of starting another, and any exception is swallowed.
     */
    public final void startScan(int mode) {
        try {
            switch (scanMode) {
                case 0:
                    // photos scan mode
                    if (folderScanTask == null || folderScanTask.getStatus() != AsyncTask.Status.RUNNING) {
                        // The shared list is emptied before the new task exists, so results of an
                        // earlier finished run are dropped.
                        folders.clear();
                        folderScanTask = new FolderScanTask(mode);
                        folderScanTask.execute();
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    // duplicates scan mode
                    if (duplicateSearchTask == null || duplicateSearchTask.getStatus() != AsyncTask.Status.RUNNING) {
                        duplicateGroups.clear();
                        duplicateSearchTask = new DuplicateSearchTask(mode);
                        duplicateSearchTask.execute();
                    } else {
                        Toast.makeText(getActivity(), getContext().getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Finds folders containing decodable images, adds a FolderItem stamped with each such folder's
     * last-modified time to AllVideosActivity.videoList, then sorts that list newest first. items
     * gathers the qualifying files of the folder being scanned, and count tallies all of them for
     * progress.
     */
    public final class FolderScanTask extends AsyncTask<Void, Integer, Void> {
        ArrayList<File> items = new ArrayList<>();
        int mode;
        int count = 0;

        public FolderScanTask(int mode) {
            this.mode = mode;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the worker starts: shows the stop button and the
            // scanning animation and resets the tally.
            tv_stop.setVisibility(View.VISIBLE);
            lottie_scan.setVisibility(View.VISIBLE);
            lottie_image.setVisibility(View.GONE);
            count = 0;
            folders.clear();
        }

        @Override
        public Void doInBackground(Void... voidArr) {

            try {
                // Sleeps two seconds before scanning and three after, which adds about five
                // seconds of scanning state around the walk.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The primary volume path is read up front and scanned after the removable roots.
            String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            switch (mode) {
                case 0:
                    // photos scan mode
                    try {
                        // Each removable root is scanned first; f.listFiles() returns null for an
                        // unreadable root, and the resulting exception is caught per root, so the
                        // other roots still run.
                        String[] storageRoots = getStorageRoots();
                        if (storageRoots.length > 0) {
                            for (String root : storageRoots) {
                                File f = new File(root);
                                if (f.exists()) {
                                    try {
                                        scanFolder(root, f.listFiles());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        try {
                            scanFolder(imagePath, FileLister.listFiles(imagePath));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Sorted after both walks, so folders from every volume are ordered by
                    // modified time, newest first.
                    Collections.sort(AllVideosActivity.videoList, new DateDescComparator());
                    break;
            }
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... numArr) {
            super.onProgressUpdate(numArr);
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Setting resultsReady switches the scan button to opening the results on its next press.
            resultsReady = true;
            tv_scannow.setText(getResources().getString(R.string.show_dupl));
            tv_stop.setVisibility(View.INVISIBLE);
            lottie_scan.setVisibility(View.GONE);
            lottie_image.setVisibility(View.VISIBLE);
            // In mode 0 an empty videoList gives the no_photos_found toast, although resultsReady
            // has already been set above.
            switch (mode) {
                case 0:
                    // photos scan mode
                    if (AllVideosActivity.videoList.size() == 0) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.no_photos_found), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

        /**
         * Recurses into every non-empty subfolder except ".recover". It then records folderPath as one
         * folder if any qualifying image was collected, and always clears items on exit.
         */
        public final void scanFolder(String folderPath, File[] files) {
            for (File file : files) {
                if (file.isDirectory()) {
                    if (!file.getName().equals(".recover")) {
                        String path = file.getPath();
                        // Empty or unlistable subfolders are skipped without recursion, and an
                        // exception inside one subfolder is caught so its siblings are still
                        // scanned.
                        File[] listFiles = FileLister.listFiles(file.getPath());
                        if (listFiles != null && listFiles.length > 0) {
                            try {
                                scanFolder(path, listFiles);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inJustDecodeBounds makes BitmapFactory read only the header into options
                    // without allocating pixels; outWidth and outHeight stay -1 when it cannot
                    // decode the file.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getPath(), options);
                    if (options.outWidth != -1 && options.outHeight != -1) {
                        // Decodable files other than .jpg, .jpeg, .png and .gif need more than
                        // 50000 bytes to count, and those four need more than 10000; e.g. a
                        // 20000-byte .png counts and a 20000-byte .bmp does not.
                        if (!file.getPath().endsWith(".jpg") && !file.getPath().endsWith(".jpeg") && !file.getPath().endsWith(".png") && !file.getPath().endsWith(".gif")) {

                            String filePath = file.getPath();

                            File videoFile = new File(filePath);
                            int file_size = Integer.parseInt(String.valueOf(videoFile.length()));
                            if (file_size > 50000) {
                                File directoryItem = videoFile;
                                items.add(directoryItem);
                                count++;
                                publishProgress(new Integer[]{Integer.valueOf(count)});
                            }
                        } else {
                            String filePath = file.getPath();

                            File videoFile = new File(filePath);
                            int file_size = Integer.parseInt(String.valueOf(videoFile.length()));
                            if (file_size > 10000) {
                                File directoryItem = videoFile;
                                items.add(directoryItem);
                                count++;
                                publishProgress(new Integer[]{Integer.valueOf(count)});
                            }
                        }
                    }
                }
            }
            if (items.size() != 0) {
                // Folders whose path contains the path of AppUtils.restoredPhotosDir are left out.
                if (!folderPath.contains(AppUtils.restoredPhotosDir.getAbsolutePath())) {
                    FolderItem folderItem = new FolderItem();
                    // The FolderItem carries only this timestamp, which DateDescComparator sorts
                    // on.
                    folderItem.modified = new File(folderPath).lastModified();
                    AllVideosActivity.videoList.add(folderItem);
                }
            }
            items.clear();
        }
    }

    /**
     * Collects image files, finds byte-identical sets among them and appends them to
     * duplicateGroups as numbered DuplicateGroup entries.
     */
    public final class DuplicateSearchTask extends AsyncTask<String, Integer, ArrayList<File>> {

        int mode;

        public DuplicateSearchTask(int mode) {
            this.mode = mode;
            // A new scan always starts with the button in scan mode.
            resultsReady = false;
        }

        /**
         * Like collectFiles, but it checks stopped before each entry, so a stop skips the rest of
         * every folder still on the recursion stack.
         */
        public final void collectFilesUntilStopped(File[] files) {
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (!stopped) {
                        if (files[i].isDirectory()) {
                            collectFilesUntilStopped(FileLister.listFiles(files[i].getPath()));
                        } else {
                            classifyFile(files[i]);
                        }
                    }
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Clears stopped on the UI thread before the worker reads it.
            stopped = false;
            tv_stop.setVisibility(View.VISIBLE);
            lottie_scan.setVisibility(View.VISIBLE);
            lottie_image.setVisibility(View.GONE);
            duplicateGroups.clear();
        }

        @Override
        public ArrayList<File> doInBackground(String... params) {

            String rootSDCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

            // prepare an empty file list for each extension
            filesByExtension.clear();
            // Each run starts from fresh empty lists; classifyFile fills jpg, jpeg, png, bmp, gif,
            // nomedia and emptyshow, and leaves dat and cache empty.
            filesByExtension.put("jpg", new ArrayList<File>());
            filesByExtension.put("jpeg", new ArrayList<File>());
            filesByExtension.put("png", new ArrayList<File>());
            filesByExtension.put("bmp", new ArrayList<File>());
            filesByExtension.put("gif", new ArrayList<File>());
            filesByExtension.put("dat", new ArrayList<File>());
            filesByExtension.put("cache", new ArrayList<File>());
            filesByExtension.put("nomedia", new ArrayList<File>());
            filesByExtension.put("emptyshow", new ArrayList<File>());

            // Primary storage is walked with stop checks, and the removable roots after it with
            // collectFiles, which does not check stopped.
            collectFilesUntilStopped(FileLister.listFiles(rootSDCardPath));
            String[] storageRoots = getStorageRoots();
            if (storageRoots.length > 0) {
                for (String root : storageRoots) {
                    File f = new File(root);
                    if (f.exists()) {
                        try {
                            collectFiles(f.listFiles());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Only mode 1 fills the selection, with the five image lists; nomedia and emptyshow
            // are collected but never compared.
            switch (mode) {
                case 1:
                    // select only the image extensions
                    selectedFilesByExtension.put("jpg", filesByExtension.get("jpg"));
                    selectedFilesByExtension.put("jpeg", filesByExtension.get("jpeg"));
                    selectedFilesByExtension.put("png", filesByExtension.get("png"));
                    selectedFilesByExtension.put("bmp", filesByExtension.get("bmp"));
                    selectedFilesByExtension.put("gif", filesByExtension.get("gif"));
                    break;
            }

            // iterate over the filetext category
            ArrayList<String> keys = new ArrayList<>(selectedFilesByExtension.keySet());
            // Numbering runs across all extensions, so group titles keep counting from one
            // extension to the next.
            int numGroups = 1;
            for (int key = 0; key < keys.size(); key++) {
                // A stop skips the remaining extensions; groups already added stay in
                // duplicateGroups.
                if (stopped) continue;

                // get the files from map of selected file extensions
                ArrayList<File> allFiles = selectedFilesByExtension.get(keys.get(key));

                // start finding duplicates: group files by size, then compare the contents of files with equal size
                HashMap<Long, ArrayList<File>> storage = new HashMap<>();
                // sameStorage maps the allFiles index of a content's first file to every file
                // sharing that content.
                HashMap<Long, ArrayList<File>> sameStorage = new HashMap<>();

                if (allFiles != null) {
                    // step 1: group files by size, discard groups containing only 1 file

                    for (File aFile : allFiles) {
                        // Files are bucketed by exact byte length, e.g. three 4096-byte files
                        // share one bucket; only buckets with two or more files can hold
                        // duplicates.
                        long aFileSize = aFile.length();
                        if (storage.containsKey(aFileSize)) {
                            // The key already exists - collision. Add this file to the tally and put back in map
                            ArrayList<File> collisions = storage.get(aFileSize);
                            collisions.add(aFile);
                        } else {
                            // No collision, create a new value entry.
                            ArrayList<File> collisionSet = new ArrayList<>();
                            collisionSet.add(aFile);
                            storage.put(aFileSize, collisionSet);
                        }
                    }

                    // discard groups containing only 1 file
                    ArrayList<Long> sizes = new ArrayList<>(storage.keySet());
                    // The keys were copied into sizes first, so removing from storage does not
                    // disturb this loop.
                    for (int i = 0; i < sizes.size(); i++) {
                        try {
                            if (storage.get(sizes.get(i)).size() == 1) {
                                storage.remove(sizes.get(i));
                            }
                        } catch (Exception e) {
                        }

                    }


                    // step 2: for each group of files with matching file size (a hash collision), compare the files to see if their contents match
                    ArrayList<Long> sharedSizes = new ArrayList<>(storage.keySet());
                    // Each bucket is compared on its own, so files of different sizes are never
                    // passed to isSameContent.
                    for (int sizeIndex = 0; sizeIndex < sharedSizes.size(); sizeIndex++) {
                        ArrayList<File> filesWithSameSize2 = storage.get(sharedSizes.get(sizeIndex));
                        int nFileswithSameSize2 = filesWithSameSize2.size();
                        // now compare all the files with the same size
                        for (int i = 0; i < nFileswithSameSize2; i++) {
                            // Compares ordered pairs up to the first match of file i. A group of
                            // 4 files with no match makes 4 × 3 = 12 calls.
                            for (int j = 0; j < nFileswithSameSize2; j++) {
                                try {
                                    if (i != j && i < nFileswithSameSize2 && j < nFileswithSameSize2) {
                                        // compare the two files
                                        if (isSameContent(filesWithSameSize2.get(i), filesWithSameSize2.get(j))) {
                                            // The two files are the same
                                            File aFile = filesWithSameSize2.get(i);
                                            // Matches are keyed by the first file of their content
                                            // (j is the lowest other match), so two pairs of one
                                            // size with other content make two groups.
                                            long key1 = allFiles.indexOf(filesWithSameSize2.get(Math.min(i, j)));
                                            // Each matched file i is added once to the list of its
                                            // content's first file, and the break moves on to the
                                            // next i. Example: for same-size A, B and C where only
                                            // A and C match, A (i=0) matches C and C (i=2) matches
                                            // A, both keyed by A's index, giving the set [A, C]; B
                                            // matches nothing and joins no set.
                                            if (sameStorage.containsKey(key1)) {
                                                // The key already exists - collision. Add this file to the tally and put back in map
                                                ArrayList<File> collisions = sameStorage.get(key1);
                                                // check if file is already present in collision list
                                                if (!collisions.contains(aFile))
                                                    collisions.add(aFile);
                                            } else {
                                                // No collision, create a new value entry.
                                                ArrayList<File> collisionSet = new ArrayList<>();
                                                collisionSet.add(aFile);
                                                sameStorage.put(key1, collisionSet);
                                            }
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                }


                            }
                        }
                    }
                }
                // build a duplicate group for each set of identical files
                if (sameStorage.size() > 0) {

                    ArrayList<Long> firstIndexes = new ArrayList<>(sameStorage.keySet());
                    // Groups follow HashMap key order, not the order the files were found, so
                    // group numbers need not follow file order.
                    for (Long firstIndex : firstIndexes) {
                        if (stopped) continue;
                        DuplicateGroup duplicateGroup = new DuplicateGroup();
                        ArrayList<File> sameFileSet = sameStorage.get(firstIndex);
                        if (sameFileSet != null && sameFileSet.size() > 0) {

                            duplicateGroup.title = "Group: " + numGroups;
                            ArrayList<DuplicateFile> duplicateFiles = new ArrayList<>();
                            for (int i = 0; i < sameFileSet.size(); i++) {
                                if (stopped) continue;
                                DuplicateFile duplicateFile = new DuplicateFile();
                                duplicateFile.file = sameFileSet.get(i);
                                // The suffix checks run in order and the first match sets
                                // fileType; image suffixes give 0, and anything unmatched gives 8.
                                if (sameFileSet.get(i).getPath().endsWith(".apk")) {
                                    duplicateFile.fileType = 4;

                                } else if (sameFileSet.get(i).getPath().endsWith(".zip")) {
                                    duplicateFile.fileType = 6;

                                } else if (sameFileSet.get(i).getPath().endsWith(".vcf")) {
                                    duplicateFile.fileType = 5;

                                } else if (sameFileSet.get(i).getPath().endsWith(".mp3") || sameFileSet.get(i).getPath().endsWith(".aac")
                                        || sameFileSet.get(i).getPath().endsWith(".amr") || sameFileSet.get(i).getPath().endsWith(".m4a")
                                        || sameFileSet.get(i).getPath().endsWith(".ogg") || sameFileSet.get(i).getPath().endsWith(".wav") || sameFileSet.get(i).getPath().endsWith(".flac")) {
                                    duplicateFile.fileType = 1;
                                } else if (sameFileSet.get(i).getPath().endsWith(".3gp") || sameFileSet.get(i).getPath().endsWith(".mp4")
                                        || sameFileSet.get(i).getPath().endsWith(".mkv") || sameFileSet.get(i).getPath().endsWith(".webm")) {
                                    duplicateFile.fileType = 2;
                                } else if (sameFileSet.get(i).getPath().endsWith(".doc") || sameFileSet.get(i).getPath().endsWith(".docx") || sameFileSet.get(i).getPath().endsWith(".html") || sameFileSet.get(i).getPath().endsWith(".txt") || sameFileSet.get(i).getPath().endsWith(".xml") || sameFileSet.get(i).getPath().endsWith(".xlsx")) {
                                    duplicateFile.fileType = 3;
                                } else if (sameFileSet.get(i).getPath().endsWith(".jpg") ||
                                        sameFileSet.get(i).getPath().endsWith(".jpeg") ||
                                        sameFileSet.get(i).getPath().endsWith(".png") ||
                                        sameFileSet.get(i).getPath().endsWith(".bmp") ||
                                        sameFileSet.get(i).getPath().endsWith(".gif")) {
                                    duplicateFile.fileType = 0;
                                } else if (sameFileSet.get(i).getPath().endsWith(".pdf")) {
                                    duplicateFile.fileType = 7;
                                } else {
                                    duplicateFile.fileType = 8;
                                }


                                // Only the first file of each set gets selected = false here; the
                                // others keep whatever DuplicateFile sets by default.
                                if (i == 0) {
                                    // mark the first file is not selected by default
                                    duplicateFile.selected = false;
                                }
                                duplicateFiles.add(duplicateFile);
                            }
                            duplicateGroup.files = duplicateFiles;
                            // Progress goes out once per group; onProgressUpdate here only calls
                            // super, so it updates no view.
                            publishProgress(numGroups);
                            numGroups++;
                        }
                        duplicateGroups.add(duplicateGroup);
                    }
                }
            }
            // Always returns null; the groups are delivered through the static duplicateGroups
            // list.
            return null;
        }

        @Override
        public void onPostExecute(ArrayList<File> result) {
            super.onPostExecute(result);
            // Runs on the UI thread only when the task was not cancelled; tv_stop and onDestroy
            // cancel it, so a stopped scan never reaches the show_dupl label.
            resultsReady = true;
            lottie_scan.setVisibility(View.GONE);
            lottie_image.setVisibility(View.VISIBLE);
            tv_stop.setVisibility(View.INVISIBLE);
            tv_scannow.setText(getResources().getString(R.string.show_dupl));
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }
    }
}
