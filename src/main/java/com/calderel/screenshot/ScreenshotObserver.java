/*
 * Holds the shared state for screenshot detection and registers a MediaStoreObserver on the
 * external images collection between startObserving and stopObserving. The observer reads context,
 * listener, watchPrefix and lastScreenshotPath from this object and calls isScreenshotName to
 * filter file names, writing back lastScreenshotPath after each report.
 */
package com.calderel.screenshot;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

public class ScreenshotObserver
{
	Context 			context = null;
	ScreenshotListener	listener = null;
	String				lastScreenshotPath = null;
	
	private boolean		observing = false;
	
	private ContentResolver 	resolver = null;
	private ContentObserver 	observer = null;

	String watchPrefix = null;
	
	public ScreenshotObserver(Context context, ScreenshotListener listener)
	{
		this.context = context;
		this.listener = listener;
		resolver = context.getContentResolver();	
		observing = false;
	}
	
	final boolean isScreenshotName(String name)
	{
		// Null or empty names are rejected before the regex runs.
		if (TextUtils.isEmpty(name))
		{
			return false;
		}

		// From API 23 the name must end in three digit groups, one dash or underscore, six digits
		// and .png, as in x_123456-654321.png; older releases need a separator between every
		// group, as in x_11-22-33-44-55-66.png.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			return name.matches(".*\\d{2,4}\\d{2,4}\\d{2,4}[-_]{1}\\d{2}\\d{2}\\d{2}\\.png");
		}
		else
		{
			return name.matches(".*\\d{2,4}[-_]{1}\\d{2,4}[-_]{1}\\d{2,4}[-_]{1}\\d{2}[-_]{1}\\d{2}[-_]{1}\\d{2}\\.png");
		}
	}
	

	public void startObserving()
	{
		// The observing flag makes repeated starts register only one observer; watchPrefix is
		// refreshed on each real start.
		if (observing == false)
		{
			watchPrefix = ScreenshotDirectory.getScreenshotDir();
			resolver = context.getContentResolver();

			Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	        // A Handler made this way binds to the calling thread's looper, so onChange runs on
	        // that thread, which must have a looper.
	        observer = new MediaStoreObserver(this, new Handler());
	        resolver.registerContentObserver(contentUri, false, this.observer);
	        
	        observing = true;
		}
	}

	public void stopObserving()
	{
		if (observing == true)
		{
	        resolver.unregisterContentObserver(this.observer);
	        observing = false;
	        // The resolver is cleared here and fetched again by the next startObserving.
	        resolver = null;
		}
	}

}
