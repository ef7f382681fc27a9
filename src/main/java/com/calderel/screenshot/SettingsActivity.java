/*
 * Sets up the main screen. It wires each settings row to a click listener, shows the notification
 * toggle as stored in ScreenshotPrefs, and sends ShotService command 1 or 2 to match it.
 * onCreateDialog builds dialogs 1 to 3 on demand: how-to, feedback and about. StartActivity is
 * launched over this screen only when the activity is first created.
 */
package com.calderel.screenshot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calderel.screenshotzwb.R;

/**
 * The main screen: the app's settings and its other screens. Opening it keeps ShotService in
 * step with the notification setting and, on a fresh start, shows the splash over it.
 */
public class SettingsActivity extends Activity
{
	ImageView	showNoteToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		findViewById(R.id.settings_browse).setOnClickListener(new BrowseClickListener(this));
		findViewById(R.id.settings_show_note).setOnClickListener(new CaptureToggleClickListener(this));
		findViewById(R.id.settings_share).setOnClickListener(new ShareClickListener(this));
		findViewById(R.id.settings_how_to).setOnClickListener(new ShowDialogOneClickListener(this));
		findViewById(R.id.settings_feedback).setOnClickListener(new ShowDialogTwoClickListener(this));
		findViewById(R.id.settings_about).setOnClickListener(new ShowDialogThreeClickListener(this));
		findViewById(R.id.settings_close).setOnClickListener(new FinishClickListener(this));

		boolean show = ScreenshotPrefs.isShowNotification(this);
		showNoteToggle = (ImageView)findViewById(R.id.settings_show_note_toggle);
		showNoteToggle.setImageResource(show ? R.drawable.ic_setting_on : R.drawable.ic_setting_off);

		// The service is started whatever the setting; only the notification follows it.
		startService(ShotService.createCommandIntent(this, show ? 1 : 2));

		// savedInstanceState is null only on a fresh creation, so a recreation, for example on
		// rotation, does not show the splash again.
		if (savedInstanceState == null)
		{
			startActivity(new Intent(this, StartActivity.class));
		}
	}

	public void onAdButtonClicked(View view)
	{
		Intent intent = new Intent(this, StartActivity.class);
		// Opens the same screen as the splash in onCreate, but with start_reason set to 2, which
		// that launch does not carry.
		intent.putExtra("start_reason", 2);
		startActivity(intent);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
		case 1:
			return new AlertDialog.Builder(this)
					.setMessage(R.string.how_to_message)
					.setPositiveButton(R.string.common_lang_ok, null)
					.create();
		case 2:
			return new AlertDialog.Builder(this)
					.setMessage(R.string.feedback_message)
					.setPositiveButton(R.string.settings_feedback, new FeedbackMailListener(this))
					.setNegativeButton(R.string.common_lang_cancel, null)
					.create();
		case 3:
			// The about text shows an empty version if the package lookup fails.
			String version = "";
			try
			{
				version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			}
			catch (PackageManager.NameNotFoundException e)
			{
			}
			return new AlertDialog.Builder(this)
					.setTitle(R.string.settings_about)
					.setMessage(getString(R.string.about_message, getString(R.string.app_name), version))
					.setPositiveButton(R.string.common_lang_ok, null)
					.create();
		}
		// Any other id falls through to the platform default.
		return super.onCreateDialog(id);
	}
}
