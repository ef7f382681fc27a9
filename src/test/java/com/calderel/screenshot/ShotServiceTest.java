/*
 * Checks how ShotService and ScreenshotObserver react to new rows in MediaStore's images table. A
 * ContentProvider registered under the "media" authority answers every query with one row for the
 * path held in a static field. announce sets that path, notifies the images URI, advances the main
 * looper three seconds, and returns the file path carried by any ShotShowActivity start. The tests
 * expect the editor to open only for .png screenshot names in the Screenshots folder, once per
 * path, and expect a stopped and restarted observer to still report.
 */
package com.calderel.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShotServiceTest {

    /** The host's part: a MediaStore whose newest image row the test sets. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Holds the path of the single row that every query returns. It is static so the test can
         * set it on the provider that Robolectric builds.
         */
        static String newestPath;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The row has columns _id, DATA and SIZE. The size is read from the file on disk,
            // which is 100 bytes for files made by writeFile.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE});
            cursor.addRow(new Object[]{1, newestPath, new File(newestPath).length()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Registering under "media", the authority of the MediaStore URIs, routes the resolver's
        // image queries to this provider.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        // Creating the service, with no start command, is enough for the announcements below to
        // reach it.
        Robolectric.buildService(ShotService.class).create();
    }

    private static String writeFile(File dir, String name) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes 100 zero bytes. Only the file's name, location and size matter here.
            out.write(new byte[100]);
        }
        return file.getAbsolutePath();
    }

    /** A new image row appears; returns the ShotShowActivity start that follows, if any. */
    private String announce(String path) {
        MediaProvider.newestPath = path;
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Three seconds of looper time let delayed main-thread work run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        android.content.Intent started = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing was started.
        return started == null ? null : started.getStringExtra("file_path_from_service");
    }

    @Test
    public void newScreenshotOpensEditorOnceItsSizeHolds() throws IOException {
        File shots = new File(app.getCacheDir(), "Screenshots");
        String shot = writeFile(shots, "Screenshot_20161212-101010.png");

        assertEquals(shot, announce(shot));

        // A screenshot name in the app's own screenshot directory is ignored.
        assertNull(announce(writeFile(new File(ScreenshotDirectory.getScreenshotDir()), "Screenshot_20161212-101011.png")));
        // A .jpg name that is not a screenshot name is ignored, even inside the Screenshots
        // folder.
        assertNull(announce(writeFile(shots, "IMG_20161212_101012.jpg")));
        String second = writeFile(shots, "Screenshot_20161212-101013.png");
        assertEquals(second, announce(second));
        // Announcing the same path a second time starts nothing.
        assertNull(announce(second));
    }

    @Test
    public void observerStoppedAndStartedAgainStillReports() throws IOException {
        List<String> found = new ArrayList<>();
        // The callback records each reported path and ignores the size.
        ScreenshotObserver observer = new ScreenshotObserver(app, (path, size) -> found.add(path));
        observer.startObserving();
        observer.stopObserving();
        observer.startObserving();

        String shot = writeFile(new File(app.getCacheDir(), "Screenshots"), "Screenshot_20161212-101014.png");
        announce(shot);
        // Exactly one report is expected, so the restart neither lost the registration nor added a
        // second one.
        assertEquals(Collections.singletonList(shot), found);
    }
}
