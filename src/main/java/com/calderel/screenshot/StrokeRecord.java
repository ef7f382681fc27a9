package com.calderel.screenshot;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One finished stroke's own Path and Paint copies, plus a reference to the PathDrawer that
 * recorded it.
 */
public class StrokeRecord
{
	final PathDrawer	owner;

	public Path			path;
	public Paint		paint;
	
	public StrokeRecord(PathDrawer owner)
	{
		this.owner = owner;
		
		path = new Path();
		paint = new Paint();
	}
}
