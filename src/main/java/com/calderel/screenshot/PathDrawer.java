/*
 * Draws freehand strokes onto a bitmap from touch events. handleTouch shifts each event into
 * bitmap coordinates and routes down, move and up to moveTo, lineTo and finishStroke, which build
 * the live path and, on lift, copy it with the current paint into the strokes list. draw repaints
 * the live path and every recorded stroke onto the internal bitmap canvas, not the canvas passed
 * in. Color and width changes arrive through the PenChangeListener callbacks and affect the live
 * path and later strokes, since recorded strokes hold their own paint copies.
 */
package com.calderel.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

public class PathDrawer implements PenChangeListener
{
	private Path				path = null;
	private Paint				paint = null;
	private Bitmap				bitmap = null;

	private float				lastX;
	private float				lastY;
	private Canvas				canvas = null;
	
	private Context				context = null;
	
	/**
	 * Raw list of StrokeRecord copies, one per finished stroke, kept in drawing order.
	 */
	private List 				strokes = null;

	public PathDrawer(Context context, Bitmap bitmap)
	{
		this.context = context;
		path = new Path();
		this.bitmap = bitmap;
		
		// All drawing goes through this canvas, so the passed bitmap is changed in place and must
		// be mutable.
		canvas = new Canvas(this.bitmap);
        paint= new Paint();
    paint.setAntiAlias(true);
    paint.setDither(true);
   

   paint.setColor(Color.RED);
   paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setStrokeCap(Paint.Cap.ROUND);


   paint.setStrokeWidth(12);
		strokes = new ArrayList<StrokeRecord>();
	}

	private void moveTo(float x, float y)
	{
		// Reset drops the previous live path; a stroke that ended with an up event was already
		// copied into strokes.
		path.reset();
		
		path.moveTo(x, y);
		
		lastX = x;
		lastY = y;
	}

	private void lineTo(float x, float y)
	{
		// Moves under 4 pixels on both axes are ignored and lastX/lastY stay put, so jitter
		// accumulates until it crosses the threshold; from (10,10), a move to (12,13) is skipped
		// but (14,10) is taken since dx is 4.
		final float tolerance = 4;
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		if ( dx >= tolerance
				||
			dy >= tolerance)
		{
			// Curves to the midpoint using the previous point as control, smoothing the polyline;
			// last (0,0) and new (8,4) give control (0,0) and end (4,2).
			path.quadTo(
					lastX, lastY,
					(x + lastX) / 2, (y + lastY) / 2);
			
			lastX = x;
			lastY = y;
		}
		                         
	}

	private void finishStroke()
	{
		// quadTo stopped at a midpoint, so this line carries the path on to the last accepted
		// point.
		path.lineTo(lastX, lastY);
		
		StrokeRecord strokeRecord = new StrokeRecord(this);
		// Path.set and Paint.set copy contents, so later resets and paint changes leave the
		// recorded stroke as it was.
		strokeRecord.path.set(path);
		strokeRecord.paint.set(paint);
		this.strokes.add(strokeRecord);
	}
	
	public void showColorDialog()
	{
		PenWidthDialog customDlg = new PenWidthDialog(context, this, paint.getColor());
		customDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDlg.show();
	}

	// ===========================
	// PenChangeListener Impl
	@Override
	public void onColorChanged(int color)
	{
		paint.setColor(color);
	}
	// ===========================
	// PenChangeListener Impl
	@Override
	public void onPenWidthChanged(int strokeWidth)
	{
		paint.setStrokeWidth(strokeWidth);
	}    
	
	public void draw(Canvas canvas, Rect clipBounds)
	{
		// The live path is painted first and recorded strokes over it; each call draws again onto
		// the same bitmap.
		this.canvas.drawPath(this.path, this.paint);
		
		for (int i = 0; i < this.strokes.size(); i++)
		{
			StrokeRecord strokeRecord = (StrokeRecord)this.strokes.get(i);
			this.canvas.drawPath(strokeRecord.path, strokeRecord.paint);
		}		
	}
	
	public boolean handleTouch(MotionEvent motionEvent, float xOffset, float yOffset)
	{
		// Offsets convert view coordinates to bitmap coordinates; a touch at (150,200) with
		// offsets (50,100) draws at (100,100).
		float x = (motionEvent.getX() - xOffset);
		float y = (motionEvent.getY() - yOffset);

		switch (motionEvent.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			this.moveTo(x, y);
			break;
			
		case MotionEvent.ACTION_MOVE:
			this.lineTo(x, y);
			break;
			
		case MotionEvent.ACTION_UP:
			this.finishStroke();
			break;
		}
		// Returning true for every event keeps the move and up events of the gesture coming to
		// this handler.
		return true;
	}	
}
