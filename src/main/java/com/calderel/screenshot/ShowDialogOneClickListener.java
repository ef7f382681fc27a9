/*
 * Click handler that asks the settings activity to show its managed dialog with id 1.
 */
package com.calderel.screenshot;

import android.view.View;

class ShowDialogOneClickListener implements android.view.View.OnClickListener
{
	final SettingsActivity	activity;

	ShowDialogOneClickListener(SettingsActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		activity.showDialog(1);
	}
}
