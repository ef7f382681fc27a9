/*
 * Click handler that asks the settings activity to show its managed dialog with id 3.
 */
package com.calderel.screenshot;

import android.view.View;

class ShowDialogThreeClickListener implements android.view.View.OnClickListener
{
	final SettingsActivity	activity;

	ShowDialogThreeClickListener(SettingsActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		activity.showDialog(3);
	}
}
