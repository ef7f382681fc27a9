/*
 * Click handler that finishes the settings activity it was given, closing that screen.
 */
package com.calderel.screenshot;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener
{
	final SettingsActivity	activity;

	FinishClickListener(SettingsActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		activity.finish();
	}
}
