/*
 * Flips the stored show-notification preference, switches the toggle icon to match the new value,
 * then sends ShotService command 1 when the setting turns on or command 2 when it turns off.
 */
package com.calderel.screenshot;

import android.view.View;

import com.calderel.screenshotzwb.R;

class CaptureToggleClickListener implements android.view.View.OnClickListener
{
	final SettingsActivity	activity;

	CaptureToggleClickListener(SettingsActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		boolean show = ScreenshotPrefs.isShowNotification(activity);
		
		ScreenshotPrefs.setShowNotification(activity, !show);
		
		activity.showNoteToggle.setImageResource(!show ? R.drawable.ic_setting_on : R.drawable.ic_setting_off);

		if (show == false)
		{
			activity.startService(ShotService.createCommandIntent(activity, 1));
		}
		else
		{
			activity.startService(ShotService.createCommandIntent(activity, 2));
		}
	}
}
