/*
 * Exercises small public helpers under Robolectric: companion-app detection and shown-flag storage
 * in AppWallState, segment geometry in GeometryUtils, screenshot file-name matching in
 * ScreenshotObserver, and touch selection in TextColorPickerView. Each test builds its own inputs,
 * calls the helper, and checks either the returned value or the stored side effect. No test
 * depends on another.
 */
package com.calderel.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.calderel.commonlib.ui.AppWallState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PublicHelpersTest {
    /**
     * The Robolectric application is the Context passed to every helper, and it owns the shadow
     * package manager that install adds to.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers a bare PackageInfo that carries only a package name, which is enough for a lookup
     * by name to find the package.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void appWallDetectsInstalledCompanionsAndStoresShownFlags() {
        install("com.calderel.applockpro");
        install("com.calderel.eyeprotection");
        // Detection writes its results into static fields, so the assertions below read those
        // fields directly. Only the two packages installed above should read true.
        AppWallState.detectInstalledApps(app);
        assertTrue(AppWallState.appLockProInstalled);
        assertTrue(AppWallState.eyeProtectionInstalled);
        assertFalse(AppWallState.callBlockerInstalled);
        assertFalse(AppWallState.qrScannerProInstalled);
        assertFalse(AppWallState.cropProInstalled);
        assertFalse(AppWallState.screenshotAppInstalled);

        // Opposite values (true, then false) show that each flag is stored under its own key. The
        // defaults passed to getBoolean below are the opposite of the expected values, so a
        // missing key fails the check.
        AppWallState.setFlickerUpdateShown(app, true);
        AppWallState.setCornerIconUpdateShown(app, false);
        SharedPreferences prefs = app.getSharedPreferences("common_app_wall_preference", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("Is_Flicker_Update_2", false));
        assertFalse(prefs.getBoolean("Show_Corner_Icon_Update_2", true));
    }

    private static Point2D p(float x, float y) {
        return new Point2D(x, y);
    }

    @Test
    public void segmentRectAndSegmentIntersection() {
        // Rect(10, 10, 20, 20) spans 10 to 20 on both axes.
        Rect rect = new Rect(10, 10, 20, 20);
        Point2D start = p(0, 15);
        // The line y=15 runs from x=0 to x=30 and passes straight through the rectangle.
        assertTrue(GeometryUtils.segmentIntersectsRect(start, p(30, 15), rect));
        // The inputs are left as they were.
        assertEquals(0f, start.x, 0f);
        assertEquals(15f, start.y, 0f);
        // This segment lies along y=10, the bottom edge of Rect(5, 0, 15, 10), so it touches only
        // the border.
        assertTrue(GeometryUtils.segmentIntersectsRect(p(0, 10), p(5, 10), new Rect(5, 0, 15, 10)));
        // Both ends lie inside the rectangle, so the segment counts as intersecting even though it
        // crosses no side.
        assertTrue(GeometryUtils.segmentIntersectsRect(p(12, 12), p(18, 18), rect));
        // From (0,0) to (30,5) the segment never rises above y=5, which is below the rectangle's
        // top at 10.
        assertFalse(GeometryUtils.segmentIntersectsRect(p(0, 0), p(30, 5), rect));

        // The two diagonals of a 10 by 10 square cross at (5,5).
        assertTrue(GeometryUtils.segmentsIntersect(p(0, 0), p(10, 10), p(0, 10), p(10, 0)));
        // These are parallel horizontal segments 5 apart.
        assertFalse(GeometryUtils.segmentsIntersect(p(0, 0), p(10, 0), p(0, 5), p(10, 5)));
        // These collinear segments overlap from x=5 to x=10.
        assertTrue(GeometryUtils.segmentsIntersect(p(0, 0), p(10, 0), p(5, 0), p(15, 0)));
        // Collinear segments count as crossing even apart, as the method documents.
        assertTrue(GeometryUtils.segmentsIntersect(p(0, 0), p(1, 0), p(5, 0), p(6, 0)));
    }

    @Test
    public void screenshotNamesOfNewReleases() {
        // A null callback is enough here, because this test calls only the name check.
        ScreenshotObserver observer = new ScreenshotObserver(app, null);
        // Of these names, only the compact date-time form ending in .png is accepted. The dashed
        // form, a .jpg ending and an empty name are all refused.
        assertTrue(observer.isScreenshotName("Screenshot_20160512-093015.png"));
        assertFalse(observer.isScreenshotName("Screenshot_2014-05-12-09-30-15.png"));
        assertFalse(observer.isScreenshotName("Screenshot_20160512-093015.jpg"));
        assertFalse(observer.isScreenshotName(""));
    }

    /**
     * Calls onTouchEvent directly instead of dispatching the event. The event is recycled
     * afterwards, because MotionEvent.obtain takes it from a pool.
     */
    private static void touch(TextColorPickerView view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void textColorPickerSelectsColourOfTouchedAngle() {
        TextColorPickerView picker = new TextColorPickerView(app);
        // Before any touch, the picker reports opaque red.
        assertEquals(0xFFFF0000, picker.getSelectColor());
        // Centre (120, 120) and radius 104 at this density; the left of the ring is cyan.
        touch(picker, MotionEvent.ACTION_DOWN, 70, 120);
        touch(picker, MotionEvent.ACTION_UP, 70, 120);
        assertEquals(0xFF00FFFF, picker.getSelectColor());

        // At x=235 the touch is 115 from the centre at 120, beyond the radius of 104, so the
        // earlier cyan choice is kept.
        touch(picker, MotionEvent.ACTION_DOWN, 235, 120);
        touch(picker, MotionEvent.ACTION_UP, 235, 120);
        assertEquals(0xFF00FFFF, picker.getSelectColor());
    }
}
