/*
 * Reacts to changes in the external images collection by reading the newest row and, when its file
 * name looks like a screenshot and it lies outside the owner's watchPrefix, passing its path and
 * size to the owner's listener. The owner's lastScreenshotPath makes repeat notifications for the
 * same row report it only once. Query errors are logged, and the cursor is closed in finally
 * whether or not the query succeeded.
 */
package com.calderel.screenshot;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;

class MediaStoreObserver extends ContentObserver
{
	final ScreenshotObserver	owner;
	
	MediaStoreObserver(ScreenshotObserver owner, Handler handler)
	{
		super(handler);
		
		this.owner = owner;		
	}
	
	@Override
    public void onChange(boolean selectionChange)
    {
        Cursor cursor = null;
        try
        {
        	// Sorting by _id descending with LIMIT 1 returns only the most recently inserted
        	// image; the null projection reads every column.
        	cursor = owner.context.getContentResolver().query(
        			MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null,
        			null, "_id DESC LIMIT 1");
            // A null cursor throws here, and the catch logs it along with any other query failure.
            if (cursor.moveToNext())
            {
                String path = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                // Images whose path starts with watchPrefix are skipped, so only screenshots
                // stored elsewhere are reported.
                if (path != null &&
                		path.startsWith(owner.watchPrefix) == false)
                {
                	// Keeps the text after the last slash; for a path with no slash lastIndexOf
                	// gives -1 and the whole path becomes the name.
                	String name = path.substring(path.lastIndexOf("/") + 1);
                	
    				if (owner.isScreenshotName(name) == true)
    				{
                    	if (owner.lastScreenshotPath != null)
                        {
                        	// Comparison ignores case, so a path differing only in letter case
                        	// counts as already reported.
                        	if (owner.lastScreenshotPath.equalsIgnoreCase(path) == false)
                        	{
                        		owner.lastScreenshotPath = path;
                        		
               					owner.listener.onScreenshotDetected(path, size);
                        	}
                        }
                        else
                        {
                        	owner.lastScreenshotPath = path;
           					owner.listener.onScreenshotDetected(path, size);
                        }
    				}
                }
            }
        }
        catch(Exception e)
        {
        	// Any exception inside the try ends here and is only logged, so it never reaches the
        	// handler's thread.
        	Logger.log("query screenshot error!" + e);
        }
        finally
        {
        	if (cursor != null)
        	{
        		cursor.close();
        	}
        }
    }
}
