/*
 * Drives SettingsActivity under Robolectric and checks what each control does. The tests cover the
 * notification toggle's icon and stored preference, the command that reaches ShotService, and the
 * activities or intents started by the browse, share, feedback, ad and close buttons. Started
 * services and activities are read from the shadow application's queues. Each helper call removes
 * one queued entry, so a test must drain any entries it does not check before reading the ones it
 * does.
 */
package com.calderel.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.calderel.screenshotzwb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Identifies the toggle's current image by the drawable resource it was created from.
     */
    private int toggleIcon(SettingsActivity activity) {
        return shadowOf(activity.showNoteToggle.getDrawable()).getCreatedFromResId();
    }

    /** Runs the service command that the activity sent, as the system would. */
    private int runSentCommand() {
        // Takes the next queued service start, checks that it targets ShotService, and replays it
        // in a freshly built service.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(ShotService.class.getName(), intent.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(ShotService.class, intent).create().startCommand(0, 1);
        // The number of posted notifications shows whether the service put up its notification: 1
        // when the preference is on, 0 when it is off.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).size();
    }

    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startShowsToggleStartsServiceAndSplash() {
        // The preference is turned off before the activity is built, so the very first icon and
        // command already reflect off.
        ScreenshotPrefs.setShowNotification(app, false);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        assertEquals(R.drawable.ic_setting_off, toggleIcon(activity));
        // Even with notifications off, opening the activity still sends a command to ShotService.
        assertEquals(0, runSentCommand());
        Intent splash = nextActivity();
        assertEquals(StartActivity.class.getName(), splash.getComponent().getClassName());
        // The splash opened at setup carries no start_reason, unlike the one the ad button opens
        // below.
        assertFalse(splash.hasExtra("start_reason"));
    }

    @Test
    public void notificationToggleFlipsPreferenceIconAndNotification() {
        // No preference is set first, so the stored default is expected to read as on.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(R.drawable.ic_setting_on, toggleIcon(activity));
        assertEquals(1, runSentCommand());

        // Each click flips the stored preference, swaps the icon, and sends a new command whose
        // notification count follows the new value.
        activity.findViewById(R.id.settings_show_note).performClick();
        assertFalse(ScreenshotPrefs.isShowNotification(app));
        assertEquals(R.drawable.ic_setting_off, toggleIcon(activity));
        assertEquals(0, runSentCommand());

        activity.findViewById(R.id.settings_show_note).performClick();
        assertTrue(ScreenshotPrefs.isShowNotification(app));
        assertEquals(R.drawable.ic_setting_on, toggleIcon(activity));
        assertEquals(1, runSentCommand());
    }

    @Test
    public void buttonsOpenTheirScreensAndIntents() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Dropping the splash start first leaves only the starts caused by the clicks below.
        nextActivity(); // the splash

        activity.findViewById(R.id.settings_browse).performClick();
        assertEquals(BrowseActivity.class.getName(), nextActivity().getComponent().getClassName());

        activity.findViewById(R.id.settings_share).performClick();
        // Share starts a wrapping intent, and the actual ACTION_SEND intent travels in its
        // EXTRA_INTENT.
        Intent send = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Try Screenshot: market://details?id=com.calderel.screenshotzwb", send.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.settings_feedback).performClick();
        // Feedback first shows an alert dialog. Only its positive button leads to the mailto
        // intent, once the main looper has run the posted work.
        AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = nextActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        activity.findViewById(R.id.settings_ad).performClick();
        Intent ad = nextActivity();
        assertEquals(StartActivity.class.getName(), ad.getComponent().getClassName());
        // The ad button reopens StartActivity with start_reason 2.
        assertEquals(2, ad.getIntExtra("start_reason", 0));

        activity.findViewById(R.id.settings_close).performClick();
        // Close finishes the activity instead of starting another one.
        assertTrue(activity.isFinishing());
    }
}
