package com.calderel.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * Draws the edited bitmap and pixelates it where the finger goes. process builds, on
 * ShotCaptureTask's worker thread, a copy of the bitmap in blocks of one colour each; a drag copies
 * every block that the finger's path crosses from that copy into the bitmap.
 */
public class MosaicTool
{
	final Bitmap			source;
	private volatile Bitmap	mosaic = null;
	private final Canvas	canvas;
	private final int		blockSize;
	private Point2D			lastPoint = null;

	public MosaicTool(Context context, Bitmap bitmap)
	{
		source = bitmap;
		canvas = new Canvas(bitmap);
		blockSize = Math.max(4, (int)(12 * context.getResources().getDisplayMetrics().density));
		new ShotCaptureTask(this).execute();
	}

	/**
	 * Each block of the copy takes the average colour of its pixels in the original.
	 */
	void process(Bitmap original)
	{
		int width = original.getWidth();
		int height = original.getHeight();
		int[] pixels = new int[width * height];
		original.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int top = 0; top < height; top += blockSize)
		{
			for (int left = 0; left < width; left += blockSize)
			{
				int bottom = Math.min(top + blockSize, height);
				int right = Math.min(left + blockSize, width);
				long a = 0, r = 0, g = 0, b = 0;
				for (int y = top; y < bottom; y++)
				{
					for (int x = left; x < right; x++)
					{
						int c = pixels[y * width + x];
						a += Color.alpha(c);
						r += Color.red(c);
						g += Color.green(c);
						b += Color.blue(c);
					}
				}
				int n = (bottom - top) * (right - left);
				int average = Color.argb((int)(a / n), (int)(r / n), (int)(g / n), (int)(b / n));
				for (int y = top; y < bottom; y++)
				{
					for (int x = left; x < right; x++)
					{
						pixels[y * width + x] = average;
					}
				}
			}
		}
		mosaic = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	public void draw(Canvas viewCanvas, Rect imageRect)
	{
		viewCanvas.drawBitmap(source, null, imageRect, null);
	}

	/**
	 * The coordinates less the offsets are the bitmap's; the segment from the previous point to
	 * this one pixelates every block that it crosses.
	 */
	public boolean handleTouch(MotionEvent event, float offsetX, float offsetY)
	{
		Point2D point = new Point2D(event.getX() - offsetX, event.getY() - offsetY);
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			lastPoint = point;
		}
		if (lastPoint != null && mosaic != null)
		{
			pixelate(lastPoint, point);
		}
		lastPoint = (event.getAction() == MotionEvent.ACTION_UP) ? null : point;
		return true;
	}

	private void pixelate(Point2D from, Point2D to)
	{
		int first = Math.max(0, (int)(Math.min(from.x, to.x) / blockSize));
		int last = (int)(Math.max(from.x, to.x) / blockSize);
		int firstRow = Math.max(0, (int)(Math.min(from.y, to.y) / blockSize));
		int lastRow = (int)(Math.max(from.y, to.y) / blockSize);
		Rect block = new Rect();
		for (int row = firstRow; row <= lastRow; row++)
		{
			for (int column = first; column <= last; column++)
			{
				block.set(column * blockSize, row * blockSize, (column + 1) * blockSize, (row + 1) * blockSize);
				if (GeometryUtils.segmentIntersectsRect(from, to, block))
				{
					canvas.drawBitmap(mosaic, block, block, null);
				}
			}
		}
	}
}
