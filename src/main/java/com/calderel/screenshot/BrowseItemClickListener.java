/*
 * Handles taps on the browse list: outside select mode it opens the tapped file name in
 * ShotShowActivity and closes the browser, and in select mode it only toggles that row's selection
 * in the adapter.
 */
package com.calderel.screenshot;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BrowseItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final BrowseActivity	browseActivity;

	BrowseItemClickListener(BrowseActivity activity)
	{
		browseActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (browseActivity.selectMode == false)
		{
			String fileName = (String) browseActivity.adapter.getItem(position);

			Intent showIntent = new Intent(browseActivity, ShotShowActivity.class);

			// CLEAR_TOP clears any activities above an existing ShotShowActivity in the task
			// instead of stacking another copy.
			showIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			showIntent.putExtra("file_path_from_browse", fileName);

			browseActivity.startActivity(showIntent);

			browseActivity.finish();
		}
		else
		{
			browseActivity.adapter.toggleSelection(position);
		}
	}
}
