/*
 * Drives the duplicate finder end to end under Robolectric. It writes image files under external
 * storage, serves them as the MediaStore through MediaStoreStandIn, opens AllVideosActivity's
 * duplicate page and runs the scan's AsyncTask to its end. It then checks the static
 * DuplicateScanFragment.duplicateGroups, opens DuplicateImagesActivity from the intent the scan
 * button starts, and answers its delete dialog. Helpers must run in order: image files before
 * openScanPage, openScanPage before scan, scan before openResults. The After step drops the
 * database singleton so each test opens a new one.
 */
package app.media.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.activities.AllVideosActivity;
import jsn.hdvideoplayer.demo.duplicate.model.activitties.DuplicateImagesActivity;
import jsn.hdvideoplayer.host.MediaStoreStandIn;
import jsn.hdvideoplayer.videodatabase.VideoPlayedDatabase;
import model.DuplicateFile;
import model.DuplicateGroup;

/**
 * The duplicate finder on real images under the test's external storage: the scan page, then the
 * results screen that deletes the selected copies.
 */
@RunWith(RobolectricTestRunner.class)
public class DuplicateFinderTest {

    private final File storage = Environment.getExternalStorageDirectory();
    private ActivityController<AllVideosActivity> screen;
    private AllVideosActivity host;
    private DuplicateScanFragment fragment;

    /** 4000 bytes (sampled, not read whole), ending in the given byte; no UTF-8 text. */
    private File image(String name, int lastByte) throws Exception {
        // All images share the same first 3999 bytes and differ only in the last one. a.jpg and
        // b.jpg, both ending 0xFF, are identical, while c.jpg, ending 0xFE, has the same 4000-byte
        // size but different content.
        byte[] bytes = new byte[4000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (0x80 | i * 7);
        }
        bytes[bytes.length - 1] = (byte) lastByte;
        File file = new File(storage, "DCIM/" + name);
        FileUtils.writeByteArrayToFile(file, bytes);
        return file;
    }

    /** Home's fourth page, reached through its duplicate tab. */
    private void openScanPage() {
        // The root must be set before the provider is registered and the activity is built, so the
        // activity's queries list these files.
        MediaStoreStandIn.root = storage;
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        screen = Robolectric.buildActivity(AllVideosActivity.class).setup();
        host = screen.get();
        host.findViewById(R.id.ll_duplicate).performClick();
        // The duplicate tab moves the pager to index 3, its fourth page.
        assertEquals(3, host.viewPager.getCurrentItem());
        // Picks the DuplicateScanFragment among the attached fragments; if none is attached,
        // fragment stays null.
        for (Fragment page : host.getSupportFragmentManager().getFragments()) {
            if (page instanceof DuplicateScanFragment) {
                fragment = (DuplicateScanFragment) page;
            }
        }
    }

    @After
    public void closeDatabase() {
        // Closing and nulling the singleton makes the next test's getInstance build a database for
        // its own application.
        VideoPlayedDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
        VideoPlayedDatabase.instance = null;
    }

    private static void waitFor(AsyncTask<?, ?, ?> task) throws Exception {
        // Polls up to 1000 times 10 ms, idling the main looper each time so the task's main-thread
        // results are delivered. After about 10 s it returns even if unfinished, and the
        // assertions that follow report it.
        for (int i = 0; i < 1000 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void scan() throws Exception {
        // The first tap starts the scan and stores its task in duplicateSearchTask.
        fragment.tv_scannow.performClick();
        waitFor(fragment.duplicateSearchTask);
    }

    private static Set<String> names(DuplicateGroup group) {
        Set<String> names = new TreeSet<>();
        for (DuplicateFile duplicateFile : group.files) {
            names.add(duplicateFile.file.getName());
        }
        return names;
    }

    private DuplicateImagesActivity openResults() {
        // After a finished scan the same button opens the results, so the started intent is caught
        // and used to build the results screen.
        fragment.tv_scannow.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(DuplicateImagesActivity.class, intent).setup().get();
    }

    private static void answerDialog(DuplicateImagesActivity results, int button) {
        // Delete-all opens a confirmation dialog, and the latest shown dialog is that one.
        results.tv_delete_all.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
    }

    @Test
    public void findsTheCopiesAndDeletesTheSelectedOne() throws Exception {
        File first = image("a.jpg", 0xFF);
        File second = image("b.jpg", 0xFF);
        File sameSize = image("c.jpg", 0xFE);
        // d.png has a size no other file has, so it forms no group.
        FileUtils.writeByteArrayToFile(new File(storage, "d.png"), new byte[]{1, 2, 3});
        openScanPage();

        scan();
        assertEquals(1, DuplicateScanFragment.duplicateGroups.size());
        assertEquals(Set.of("a.jpg", "b.jpg"), names(DuplicateScanFragment.duplicateGroups.get(0)));
        // A finished scan turns the button's text to show_dupl.
        assertEquals(host.getString(R.string.show_dupl), fragment.tv_scannow.getText().toString());

        DuplicateImagesActivity results = openResults();
        answerDialog(results, R.id.btn_cancel);
        assertTrue(first.exists() && second.exists());

        answerDialog(results, R.id.btn_delete);
        // Exactly one of the pair is gone, while c.jpg, same size but other content, is untouched.
        assertTrue(first.exists() != second.exists());
        assertTrue(sameSize.exists());
    }

    @Test
    public void twoPairsOfOneSizeAreTwoGroupsAndKeepACopyEach() throws Exception {
        File[] pairX = {image("a.jpg", 0xFF), image("b.jpg", 0xFF)};
        File[] pairY = {image("c.jpg", 0xFE), image("e.jpg", 0xFE)};
        openScanPage();
        scan();
        // Both pairs are 4000 bytes, yet they form two groups, so grouping needs equal content,
        // not only equal size.
        assertEquals(2, DuplicateScanFragment.duplicateGroups.size());

        DuplicateImagesActivity results = openResults();
        answerDialog(results, R.id.btn_delete);
        assertTrue(pairX[0].exists() != pairX[1].exists());
        assertTrue(pairY[0].exists() != pairY[1].exists());

        // Nothing is left selected after the deletion, so delete-all only shows the pleas_img_sel
        // toast.
        results.tv_delete_all.performClick();
        assertEquals(results.getString(R.string.pleas_img_sel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stopEndsTheScanWithoutResults() throws Exception {
        image("a.jpg", 0xFF);
        image("b.jpg", 0xFF);
        openScanPage();
        fragment.tv_scannow.performClick();
        // The reference is kept because the next scan replaces duplicateSearchTask.
        AsyncTask<?, ?, ?> task = fragment.duplicateSearchTask;
        fragment.tv_stop.performClick();
        waitFor(task);

        assertTrue(task.isCancelled());
        assertFalse(fragment.resultsReady);
        assertEquals(host.getString(R.string.scan_now), fragment.tv_scannow.getText().toString());
        // With no results, the button starts a new scan instead of opening results, and that new
        // task is waited for so it ends within this test.
        fragment.tv_scannow.performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertNotSame(task, fragment.duplicateSearchTask);
        waitFor(fragment.duplicateSearchTask);
    }

    @Test
    public void leavingTheScreenBeforeTheScanRunsEndsIt() throws Exception {
        image("a.jpg", 0xFF);
        image("b.jpg", 0xFF);
        openScanPage();
        List<Runnable> background = new ArrayList<>();
        // Background runnables are collected instead of run, so the scan is queued but has not
        // started when the screen goes.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        fragment.tv_scannow.performClick();
        AsyncTask<?, ?, ?> task = fragment.duplicateSearchTask;
        screen.pause().stop().destroy();

        // Running the queued work afterwards lets the cancelled task reach FINISHED.
        background.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isCancelled());
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
    }
}
