package com.calderel.screenshot;

import android.content.Intent;
import android.view.View;

import com.calderel.screenshotzwb.R;

//Building a Share Intent
class ShareClickListener implements android.view.View.OnClickListener
{
	final SettingsActivity	activity;

	ShareClickListener(SettingsActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		// The message is formatted from the app name and a market link built from this package's
		// name. The chooser is shown every time.
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");

         String shareBody = activity.getResources().getString(R.string.app_name);
         String shareWebLink = "market://details?id=" + activity.getPackageName();

		// Add data to the intent, the receiving app will decide what to do with it.
      share.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.common_lang_share_message, shareBody, shareWebLink));

      activity.startActivity(Intent.createChooser(share, activity.getResources().getString(R.string.common_lang_share)));
	}
}
