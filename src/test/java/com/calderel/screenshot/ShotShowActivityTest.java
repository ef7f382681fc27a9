/*
 * Drives ShotShowActivity, the editor that receives a picture path under the extra
 * "file_path_from_browse" or "file_path_from_service". The tests cover the path label and picture,
 * crop and save behind a rate prompt, saving a service screenshot to browsePath, the
 * missing-storage message, share with a save first, delete, and the rate buttons. The static
 * helpers open, draw, touch, drag and awaitSave are also used by ShotEditToolsTest. Saving runs on
 * a worker thread, and the static touchLocked flag stays true until the result is back on the main
 * thread; awaitSave polls that flag.
 */
package com.calderel.screenshot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calderel.screenshotzwb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShotShowActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Storage is reported as mounted for every test. One test switches it to removed to reach
        // the no-storage message.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The flag is static and survives from one activity to the next, so it is cleared before
        // each test.
        ShotShowActivity.touchLocked = false;
    }

    /**
     * Builds the editor through setup with the file's absolute path under the given key. The key
     * decides whether the picture is treated as browsed or as detected by the service.
     */
    static ShotShowActivity open(String extra, File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShotShowActivity.class)
                .putExtra(extra, file.getAbsolutePath());
        return Robolectric.buildActivity(ShotShowActivity.class, intent).setup().get();
    }

    /** Draws the editor's picture once, as the screen would; the first draw lays the bitmap out. */
    static ShotView draw(ShotShowActivity activity) {
        ShotView view = activity.findViewById(R.id.shot_img);
        // Drawing into an off-screen bitmap of the view's size runs the view's drawing as a screen
        // frame would.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        return view;
    }

    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        // Unlike a direct onTouchEvent call, dispatchTouchEvent lets touch listeners and child
        // views take the event.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Moves in 10 equal steps. For example, a drag from (0,0) to (100,50) sends moves at (10,5),
     * (20,10) and so on up to (100,50), then an up at the end.
     */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    /** Waits for ShotSaveTask's worker and its return to the main thread. */
    static void awaitSave() throws InterruptedException {
        // Polls at most 500 rounds of 10 ms, about five seconds. Each round idles the main looper
        // so the posted completion can clear the lock.
        for (int i = 0; i < 500 && ShotShowActivity.touchLocked; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShotShowActivity.touchLocked);
    }

    private File screenshot(String name) throws IOException {
        // Writes a PNG test image into the editor's screenshot directory.
        return BrowseActivityTest.writeImage(new File(ScreenshotDirectory.getScreenshotDir(), name), Bitmap.CompressFormat.PNG);
    }

    private File systemScreenshot() throws IOException {
        // The Screenshots folder under the cache directory is where ShotServiceTest places system
        // screenshots too.
        File dir = new File(app.getCacheDir(), "Screenshots");
        dir.mkdirs();
        return BrowseActivityTest.writeImage(new File(dir, "Screenshot_20161212-101010.png"), Bitmap.CompressFormat.PNG);
    }

    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    private String savedMessage() {
        // SaveOkActivity is built with no intent yet shows the saved path, so its text comes from
        // state the save left behind.
        SaveOkActivity ok = Robolectric.buildActivity(SaveOkActivity.class).setup().get();
        return ((TextView) ok.findViewById(R.id.save_ok_text)).getText().toString();
    }

    @Test
    public void opensPictureFromBrowserAndFromService() throws IOException {
        File shot = screenshot("open.png");
        ShotShowActivity browsed = open("file_path_from_browse", shot);
        // The label reads the picture_path string, a colon, then the absolute path.
        assertEquals(app.getString(R.string.picture_path) + ":" + shot.getAbsolutePath(),
                ((TextView) browsed.findViewById(R.id.image_path)).getText().toString());
        assertNotNull(draw(browsed).getBitmap());

        File system = systemScreenshot();
        ShotShowActivity detected = open("file_path_from_service", system);
        // A service picture gets a browsePath in the app's screenshot directory with the same file
        // name, while its label still shows the original path.
        assertEquals(ScreenshotDirectory.getScreenshotDir() + system.getName(), detected.browsePath);
        assertEquals(app.getString(R.string.picture_path) + ":" + system.getAbsolutePath(),
                ((TextView) detected.findViewById(R.id.image_path)).getText().toString());
        assertNotNull(draw(detected).getBitmap());
    }

    @Test
    public void cropAndSaveWritesCroppedPictureAfterRatePrompt() throws Exception {
        File shot = screenshot("crop.png");
        ShotShowActivity activity = open("file_path_from_browse", shot);
        ShotView view = draw(activity);
        // The size before cropping is kept for comparison with the saved picture.
        int width = view.getBitmap().getWidth();
        int height = view.getBitmap().getHeight();

        activity.findViewById(R.id.clip_btn).performClick();
        // Crops from the bitmap's top-left corner 40 right and 30 down, so the saved picture
        // should shrink by those amounts.
        drag(view, view.offsetX, view.offsetY, view.offsetX + 40, view.offsetY + 30);

        activity.findViewById(R.id.save_btn).performClick();
        // The first save shows the rate dialog instead of saving. "No thanks" closes the dialog
        // and leaves the lock clear, so the second click goes on to save.
        assertNotNull(activity.rateDialog);
        activity.rateDialog.findViewById(R.id.rate_5star_dialog_no_thanks).performClick();
        assertNull(activity.rateDialog);
        assertFalse(ShotShowActivity.touchLocked);

        activity.findViewById(R.id.save_btn).performClick();
        awaitSave();
        // Saving a browsed picture finishes the editor and starts both BrowseActivity and
        // SaveOkActivity.
        assertTrue(activity.isFinishing());
        // The last start comes out first.
        assertEquals(SaveOkActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals(BrowseActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals(shot.getAbsolutePath(), savedMessage());

        Bitmap saved = BitmapFactory.decodeFile(shot.getAbsolutePath());
        // A one-pixel tolerance allows for rounding between screen and picture scale.
        assertEquals(width - 40, saved.getWidth(), 1);
        assertEquals(height - 30, saved.getHeight(), 1);
    }

    @Test
    public void saveFromServiceUpdatesOriginalAndReportsMissingStorage() throws Exception {
        // With the rate prompt off, the first click saves straight away.
        ScreenshotPrefs.setPromptRate(app, false);
        File system = systemScreenshot();
        ShotShowActivity activity = open("file_path_from_service", system);
        draw(activity);
        activity.findViewById(R.id.save_btn).performClick();
        awaitSave();
        assertEquals(SaveOkActivity.class.getName(), nextActivity().getComponent().getClassName());
        byte[] saved = Files.readAllBytes(new File(activity.browsePath).toPath());
        // After saving, the copy at browsePath and the original system screenshot hold identical
        // bytes.
        assertArrayEquals(saved, Files.readAllBytes(system.toPath()));

        // With storage removed, the same save ends with the no_sdcard message instead of a path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ShotShowActivity unmounted = open("file_path_from_service", system);
        draw(unmounted);
        unmounted.findViewById(R.id.save_btn).performClick();
        awaitSave();
        assertEquals(app.getString(R.string.no_sdcard), savedMessage());
    }

    @Test
    public void shareSendsPictureAndSavesAnEditFirst() throws Exception {
        File shot = screenshot("share.png");
        ShotShowActivity activity = open("file_path_from_browse", shot);
        ShotView view = draw(activity);

        activity.findViewById(R.id.share_btn).performClick();
        Intent send = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // An unedited picture is shared as its file straight away, without waiting for a save.
        assertEquals(Uri.fromFile(shot), send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.clip_btn).performClick();
        // Choosing crop counts as an edit even without a drag, so this share saves first.
        activity.findViewById(R.id.share_btn).performClick();
        awaitSave();
        // The saved picture has the size shown on screen, not the original 200x300.
        assertEquals(view.getBitmap().getWidth(), BitmapFactory.decodeFile(shot.getAbsolutePath()).getWidth());
        send = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(shot), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Sharing leaves the editor open, unlike saving.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deleteRemovesFileAndReturnsToBrowserUnlessFromService() throws IOException {
        File shot = screenshot("delete.png");
        ShotShowActivity activity = open("file_path_from_browse", shot);
        activity.findViewById(R.id.discard_btn).performClick();
        // Delete asks for confirmation first. The positive button deletes the file, and idling
        // runs the work it posts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shot.exists());
        assertEquals(BrowseActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        ShotShowActivity detected = open("file_path_from_service", systemScreenshot());
        detected.findViewById(R.id.discard_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // For a picture from the service, deleting opens no browser.
        assertNull(nextActivity());
        assertTrue(detected.isFinishing());
    }

    @Test
    public void rateStarOrSureOpensMarketAndStopsPrompting() throws IOException {
        ShotShowActivity activity = open("file_path_from_browse", screenshot("rate.png"));
        int[] buttons = {R.id.rate_5star_img, R.id.rate_5star_dialog_ok_sure};
        for (int button : buttons) {
            // Prompting is switched back on and the chance count set to 3 in each round, so the
            // save click shows the dialog again after the previous round turned prompting off.
            ScreenshotPrefs.setPromptRate(app, true);
            ScreenshotPrefs.setPromptRateChanceCount(app, 3);
            activity.findViewById(R.id.save_btn).performClick();
            activity.rateDialog.findViewById(button).performClick();

            Intent market = nextActivity();
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            // The market link names the app's own package id.
            assertEquals("market://details?id=com.calderel.screenshotzwb", market.getDataString());
            assertFalse(ScreenshotPrefs.isPromptRate(app));
            assertNull(activity.rateDialog);
        }
    }
}
