package jsn.hdvideoplayer.statuses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

import jsn.hdvideoplayer.NewAds.admob.AppOpenManager;
import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.activities.AllVideosActivity;
import jsn.hdvideoplayer.host.MediaStoreStandIn;
import jsn.hdvideoplayer.statuses.activities.MyCreation;
import jsn.hdvideoplayer.statuses.activities.WAppActivity;
import jsn.hdvideoplayer.statuses.utils.StatusUtils;
import jsn.hdvideoplayer.videodatabase.VideoPlayedDatabase;

/**
 * The status saver (WAppActivity) and the saved-statuses screen (MyCreation), on real files in a
 * WhatsApp status folder and the saved folder under the test's external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {

    /** A 1x1 PNG image. */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", Base64.DEFAULT);

    private File storage;
    private File savedDir;

    @Before
    public void pinStorage() throws Exception {
        // StatusUtils keeps the saved folder from its first load: the storage stays that folder's root.
        savedDir = StatusUtils.downloadWhatsAppDir;
        storage = savedDir.getParentFile().getParentFile().getParentFile().getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        FileUtils.deleteDirectory(storage);
        storage.mkdirs();
    }

    private File statusFolder() throws Exception {
        File folder = new File(storage, "WhatsApp/Media/.Statuses");
        FileUtils.writeByteArrayToFile(new File(folder, "photo.png"), PNG);
        try (InputStream clip = getClass().getResourceAsStream("/trimmer/clip.mp4")) {
            FileUtils.copyInputStreamToFile(clip, new File(folder, "clip.mp4"));
        }
        FileUtils.writeByteArrayToFile(new File(folder, ".nomedia"), new byte[0]);
        return folder;
    }

    private static RecyclerView.ViewHolder row(Activity activity, int id, int position) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    @After
    public void closeDatabase() {
        VideoPlayedDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
        VideoPlayedDatabase.instance = null;
    }

    @Test
    public void listsTheStatusesAndSavesEachOnce() throws Exception {
        statusFolder();
        MediaStoreStandIn.root = storage;
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        AllVideosActivity home = Robolectric.buildActivity(AllVideosActivity.class).setup().get();
        home.findViewById(R.id.ll_wa_status).performClick();
        Intent statusTab = shadowOf(home).getNextStartedActivity();
        assertEquals(WAppActivity.class.getName(), statusTab.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(WAppActivity.class, statusTab).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.rv_status);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.guide_pager).getVisibility());

        RecyclerView.ViewHolder holder = row(activity, R.id.rv_status, 0);
        holder.itemView.findViewById(R.id.tv_status_save).performClick();
        assertEquals("Status saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, savedDir.list().length);

        holder.itemView.findViewById(R.id.tv_status_save).performClick();
        assertEquals("Image already downloaded.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.iv_status_saved).getVisibility());
        assertEquals(1, savedDir.list().length);
    }

    @Test
    public void showsTheGuideWhenWhatsAppKeepsNoStatusFolder() {
        Activity activity = Robolectric.buildActivity(WAppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.guide_pager).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.status_pager).getVisibility());
    }

    @Test
    public void savedScreenListsSharesAndDeletesAfterConfirmation() throws Exception {
        File folder = statusFolder();
        FileUtils.copyDirectory(folder, savedDir);
        new File(savedDir, ".nomedia").delete();
        new File(savedDir, "photo.png").setLastModified(2_000_000_000_000L);
        new File(savedDir, "clip.mp4").setLastModified(1_000_000_000_000L);

        ActivityController<MyCreation> screen = Robolectric.buildActivity(MyCreation.class).setup();
        Activity activity = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder first = row(activity, R.id.my_recycler_view_1, 0);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.my_recycler_view_1)).getAdapter().getItemCount());

        first.itemView.findViewById(R.id.tv_download_share).performClick();
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", shared.getType());
        assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("clip.mp4"));
        assertFalse(AppOpenManager.getInstance().enabled);

        first.itemView.findViewById(R.id.tv_download_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(new File(savedDir, "clip.mp4").exists());

        first.itemView.findViewById(R.id.tv_download_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(savedDir, "clip.mp4").exists());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.my_recycler_view_1)).getAdapter().getItemCount());

        // app-open ads, off for the share, come back once the screen closes
        screen.pause().stop().destroy();
        assertTrue(AppOpenManager.getInstance().enabled);
    }
}
