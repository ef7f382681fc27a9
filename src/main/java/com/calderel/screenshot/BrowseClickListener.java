/*
 * Click handler that opens BrowseActivity, using the settings activity it holds both as the
 * intent's context and as the launcher.
 */
package com.calderel.screenshot;

import android.content.Intent;
import android.view.View;

class BrowseClickListener implements android.view.View.OnClickListener
{
	final SettingsActivity	activity;

	BrowseClickListener(SettingsActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		Intent browseIntent = new Intent(activity, BrowseActivity.class);
		activity.startActivity(browseIntent);			
	}
}
