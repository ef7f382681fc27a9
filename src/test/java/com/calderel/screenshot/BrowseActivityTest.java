/*
 * Robolectric tests of BrowseActivity against real files placed in the screenshot directory. Each
 * test starts with two images and one text file, so the grid should list only the images. The
 * tests cover opening a picture in ShotShowActivity, select mode with sharing and deleting, and
 * the switch from the native ad to the banner view. NativeAd.failLoads is a static flag, reset
 * after each test so a failing-load case cannot leak into the next test.
 */
package com.calderel.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calderel.screenshotzwb.R;
import com.facebook.ads.NativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BrowseActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File png;
    private File jpg;

    /**
     * Writes a blank 200x300 bitmap in the given format; try-with-resources closes the stream even
     * if compress throws.
     */
    static File writeImage(File file, Bitmap.CompressFormat format) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(format, 100, out);
        }
        return file;
    }

    @Before
    public void setUp() throws IOException {
        File dir = new File(ScreenshotDirectory.getScreenshotDir());
        // Emptying the directory first keeps files from earlier tests out of the count. listFiles
        // returns null for a missing directory, so the directory must already exist.
        for (File old : dir.listFiles()) {
            old.delete();
        }
        png = writeImage(new File(dir, "a.png"), Bitmap.CompressFormat.PNG);
        jpg = writeImage(new File(dir, "b.jpg"), Bitmap.CompressFormat.JPEG);
        // A non-image file that the grid is expected to leave out.
        new File(dir, "notes.txt").createNewFile();
    }

    @After
    public void tearDown() {
        NativeAd.failLoads = false;
    }

    private static BrowseActivity open() {
        BrowseActivity activity = Robolectric.buildActivity(BrowseActivity.class).setup().get();
        // Runs whatever setup posted to the main looper, so the screen has settled before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent shared() {
        // The next started activity is expected to carry the share intent in EXTRA_INTENT;
        // getNextStartedActivity also removes it from the queue.
        return shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void gridListsImagesAndTapOpensEditor() {
        BrowseActivity activity = open();
        GridView grid = activity.findViewById(R.id.browse_grid);
        // Two, not three: the text file is left out.
        assertEquals(2, grid.getAdapter().getCount());

        shadowOf(grid).performItemClick(1);
        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(ShotShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(activity.adapter.getItem(1), show.getStringExtra("file_path_from_browse"));
        // Opening a picture also finishes the browser.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectModeSharesAndDeletesSelectedPictures() {
        BrowseActivity activity = open();
        GridView grid = activity.findViewById(R.id.browse_grid);
        TextView title = activity.findViewById(R.id.browse_title_text);
        View share = activity.findViewById(R.id.browse_share);
        View selectAll = activity.findViewById(R.id.browse_select_all);

        // Each click on select-all toggles select mode, so three clicks leave it on.
        selectAll.performClick();
        assertEquals(activity.getString(R.string.multi_select), title.getText().toString());
        assertEquals(View.VISIBLE, share.getVisibility());
        selectAll.performClick();
        assertEquals(activity.getString(R.string.common_lang_edit), title.getText().toString());
        assertEquals(View.INVISIBLE, share.getVisibility());
        selectAll.performClick();

        activity.findViewById(R.id.browse_discard).performClick();
        // With nothing selected, discard opens no confirmation dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(grid).performItemClick(0);
        // Padding above zero is the frame PictureAdapter draws around a selected cell.
        assertTrue(activity.adapter.getView(0, null, grid).getPaddingLeft() > 0);
        assertEquals(0, activity.adapter.getView(1, null, grid).getPaddingLeft());
        share.performClick();
        assertEquals(Intent.ACTION_SEND, shared().getAction());
        shadowOf(grid).performItemClick(1);
        share.performClick();
        // One selected picture is shared with ACTION_SEND, two with ACTION_SEND_MULTIPLE. The null
        // check below shows that each share started exactly one activity.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shared().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());

        activity.findViewById(R.id.browse_discard).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets any work posted by the confirm button run before checking that both files and both
        // grid entries are gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(png.exists());
        assertFalse(jpg.exists());
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void nativeAdShowsOrBannerTakesOver() {
        BrowseActivity loaded = open();
        assertEquals(View.VISIBLE, loaded.adContainer.getVisibility());
        assertEquals(View.GONE, loaded.adView.getVisibility());
        TextView title = loaded.adUnitView.findViewById(R.id.nativeAdTitle);
        assertEquals(loaded.nativeAd.getAdTitle(), title.getText().toString());
        // After seven seconds of looper time, a successfully loaded ad is still held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNotNull(loaded.nativeAd);

        NativeAd.failLoads = true;
        BrowseActivity failed = open();
        assertEquals(View.GONE, failed.adContainer.getVisibility());
        assertEquals(View.VISIBLE, failed.adView.getVisibility());
        assertNotNull(failed.nativeAd);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // When loading fails the banner shows instead, and the ad object is dropped within seven
        // seconds of looper time.
        assertNull(failed.nativeAd);
    }
}
