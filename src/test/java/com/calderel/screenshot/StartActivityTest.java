/*
 * Tests StartActivity's two start paths under Robolectric. Without extras it shows the splash logo
 * and then finishes itself; with start_reason 2 it shows the ad page. On the ad page, the NativeAd
 * stub posts its answer to the main looper, so each ad test must idle the looper before checking
 * the screen. StartActivity.nativeAd is static and the stub's failLoads flag is static, so both
 * outlive a single test and are reset after each one.
 */
package com.calderel.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calderel.screenshotzwb.R;
import com.facebook.ads.NativeAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @After
    public void tearDown() {
        // failLoads is static, so without this reset a failing test would make every later test's
        // ad fail too.
        NativeAd.failLoads = false;
        // Called after every test because StartActivity.nativeAd is static and would otherwise
        // carry one test's ad into the next.
        StartActivity.clearAdResources();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Animations move the host's clock on while the looper idles, so waits are measured from a start. */
    private static void idleUntil(long uptime) {
        // For example, with created at 1000 and a target of 3500, if animations have already moved
        // the clock to 3300, only 200 ms is idled; max keeps the wait at zero once the clock has
        // passed the target.
        idleFor(Math.max(0, uptime - SystemClock.uptimeMillis()));
    }

    private static StartActivity startAdPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class).putExtra("start_reason", 2);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        // Draining the looper runs the stub's posted load answer, so the ad is bound before the
        // caller checks the views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void splashFinishesAfterLogoAndDismissAnimation() {
        long created = SystemClock.uptimeMillis();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_start_loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_start_ad).getVisibility());

        // Back is ignored while the logo plays.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Following the test's name, 2500 ms is still inside the logo, which the later wait counts
        // as 2600 ms.
        idleUntil(created + 2500);
        assertFalse(activity.isFinishing());

        // The wait adds 2600 ms for the logo, 700 ms for the dismiss animation and 100 ms to
        // spare.
        idleUntil(created + 2600 + 700 + 100);
        assertTrue(activity.isFinishing());
        assertEquals(View.INVISIBLE, activity.rootLayout.getVisibility());
        // The mask slid towards the ad button at the bottom right.
        assertTrue(activity.rootLayout.getX() > 0 && activity.rootLayout.getY() > 0);
    }

    @Test
    public void adPageShowsLoadedAdAndCancelDismissesIt() {
        StartActivity activity = startAdPage();
        NativeAd ad = StartActivity.nativeAd;

        assertEquals(View.GONE, activity.loadingProgress.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_nativeAdContainer).getVisibility());
        assertEquals(ad.getAdTitle(), ((TextView) activity.findViewById(R.id.nativeAdTitle)).getText().toString());
        assertEquals(ad.getAdBody(), ((TextView) activity.findViewById(R.id.nativeAdBody)).getText().toString());
        assertEquals(ad.getAdCallToAction(), ((TextView) activity.findViewById(R.id.nativeAdCallToAction)).getText().toString());

        activity.findViewById(R.id.start_cancel).performClick();
        // Cancel appears to dismiss through an animation, so the looper is idled before finishing
        // is checked.
        idleFor(800);
        assertTrue(activity.isFinishing());
        // A null here shows that cancel releases the static ad as well as closing the page.
        assertNull(StartActivity.nativeAd);
    }

    @Test
    public void adStillLoadingWhenPageIsRecreatedShowsOnTheNewPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class).putExtra("start_reason", 2);
        // The page is turned before the ad has answered; it answers while the new page is built.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).create().start().resume().recreate().get();

        // The new page reads the same static StartActivity.nativeAd, so an answer that arrives
        // after recreation still reaches it.
        assertEquals(View.GONE, activity.loadingProgress.getVisibility());
        assertEquals(StartActivity.nativeAd.getAdTitle(), ((TextView) activity.findViewById(R.id.nativeAdTitle)).getText().toString());
    }

    @Test
    public void failedAdOnlyHidesTheSpinner() {
        // This must be set before the page starts, because the stub's loadAd reads failLoads when
        // it is called, not when it answers.
        NativeAd.failLoads = true;
        StartActivity activity = startAdPage();

        assertEquals(View.GONE, activity.loadingProgress.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.start_nativeAdContainer).getVisibility());
        // An empty title shows that nothing was bound, since the stub's getters return null until
        // a load succeeds.
        assertEquals("", ((TextView) activity.findViewById(R.id.nativeAdTitle)).getText().toString());
    }
}
