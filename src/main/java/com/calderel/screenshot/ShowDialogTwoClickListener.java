/*
 * Click handler that asks the settings activity to show its managed dialog with id 2.
 */
package com.calderel.screenshot;

import android.view.View;

class ShowDialogTwoClickListener implements android.view.View.OnClickListener
{
	final SettingsActivity	activity;

	ShowDialogTwoClickListener(SettingsActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		activity.showDialog(2);
	}
}
