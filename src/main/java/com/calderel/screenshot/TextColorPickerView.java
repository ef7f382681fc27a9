/*
 * Custom view drawing a sweep-gradient color disc: a down or move touch inside it picks a color
 * from the touch's angle around the centre, tints the indicator swatch and redraws. init scales
 * the geometry by screen density and loads the pen icon; onDraw paints the disc, the swatch to its
 * right and the icon above the swatch; getSelectColor returns the latest pick, red until a touch.
 */
package com.calderel.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calderel.screenshotzwb.R;

public class TextColorPickerView extends View
{
	private Paint				ringPaint;
	private Paint				indicatorPaint;
	private Context				context = null;
	/**
	 * Seven stops that start and end on the same value, so both ends of the sweep meet without a
	 * seam.
	 */
	private final int[]			colors = { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };

	private int 				centerX = 120;
	private int 				centerY = 120;

	private int 				strokeWidth = 42;
	
	private float				pi = 3.1415925f;

	private int					selectedColor = Color.RED;

	private Bitmap				penIcon = null;
	private Rect				iconRect = null;


	public TextColorPickerView(Context c)
	{
		super(c);
		context = c;

		init(context, Color.RED);
	}

	public TextColorPickerView(Context c, AttributeSet attrs)
	{
		super(c, attrs);
		context = c;

		init(context, Color.RED);
	}

	public TextColorPickerView(Context c, AttributeSet attrs, int defStyle)
	{
		super(c, attrs, defStyle);
		context = c;

		init(context, Color.RED);
	}

	private int lerpChannel(int a, int b, float t)
	{
		// Linear blend rounded to the nearest integer; a=0, b=255, t=0.5 gives 0+round(127.5) =
		// 128.
		return a + Math.round(t * (b - a));
	}

   private int interpolateColor(int[] colors, float unit)
	{
		// Angles at or past either end clamp to the first or last stop, which keeps index+1 inside
		// the array below.
		if (unit <= 0.0f)
			return colors[0];
		if (unit >= 1.0f)
			return colors[colors.length - 1];

		// Maps unit onto the 6 segments between the 7 stops; unit 0.25 gives 1.5, so the result
		// lies halfway between colors[1] and colors[2].
		float scaledUnit = unit * (colors.length - 1);
		int index = (int) scaledUnit;
		float localUnit = scaledUnit - index;
		int previousColor = colors[index];
		int currentColor = colors[index + 1];
	
		int a = lerpChannel(Color.alpha(previousColor), Color.alpha(currentColor), localUnit);
		int r = lerpChannel(Color.red(previousColor), Color.red(currentColor), localUnit);
		int g = lerpChannel(Color.green(previousColor), Color.green(currentColor), localUnit);
		int b = lerpChannel(Color.blue(previousColor), Color.blue(currentColor), localUnit);

		return Color.argb(a, r, g, b);
	}

	public void init(Context context, int defColor)
	{
		// Centred on (0,0) because onDraw translates the canvas to the disc centre before drawing.
		SweepGradient sg = new SweepGradient(0,  0, colors, null);
		
		float ringWidth = 32.0f;
		
		float scale = context.getResources().getDisplayMetrics().density;

		// At density 1 or below the defaults stay; above 1 the base 120 is halved then scaled, so
		// density 2 gives centre 120 and ring width 64, and density 3 gives centre 180 and ring
		// width 96.
		if (scale > 1.0f)
		{
			centerX = (int)(centerX * 0.5f * scale);
			centerY = (int)(centerY * 0.5f * scale);
			strokeWidth = (int)(16.0f * scale);

			ringWidth = 32.0f * scale;
		}

		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setShader(sg);
		// FILL style paints a solid gradient disc; the stroke width only shrinks the radius
		// computed in onDraw and onTouchEvent.
		ringPaint.setStyle(Paint.Style.FILL);
		ringPaint.setStrokeWidth(ringWidth);

		indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		indicatorPaint.setColor(Color.RED);
		indicatorPaint.setStyle(Paint.Style.FILL);

		penIcon = BitmapFactory.decodeResource(getResources(), R.drawable.pen_color);
		
		iconRect = new Rect();
	}

	public int getSelectColor()
	{
		return selectedColor;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Centre 120 with ring width 64 gives radius 120 - 32 = 88.
		int radius = (int) (centerX - ringPaint.getStrokeWidth() * 0.5f);

	    // Translates by centerX on both axes; init scales centerX and centerY alike, so the two
	    // stay equal.
	    canvas.translate(centerX, centerX);

	    canvas.drawCircle(0, 0, radius, ringPaint);
		// The swatch sits right of the disc, spanning from 2 to 3 radii across and from a quarter
		// to a half of centerX down.
		canvas.drawRect(radius * 2, centerX / 4, radius * 3, centerX / 4 + centerX / 4, indicatorPaint);
		
		iconRect.set(radius * 2, centerX / 4 - radius, radius * 3, centerX / 4 - 5);
		canvas.drawBitmap(penIcon, null, iconRect, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Width is twice the height to leave room for the swatch and icon beside the disc; centre
		// 120 gives 480 by 240, whatever the parent's measure specs ask.
		setMeasuredDimension(centerX * 4, centerY * 2);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int radius = (int) (centerX - ringPaint.getStrokeWidth() * 0.5);

		float x = event.getX() - centerX;
		float y = event.getY() - centerY;

		// Tests against the disc radius, so points exactly on the edge count as inside and touches
		// on the swatch or icon do not.
		boolean inRing = (x * x + y * y > radius * radius) == false;

		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (inRing)
			{
				// atan2 yields -π to π with 0 pointing right and positive angles downward on
				// screen; a touch straight above the centre gives -π/2, unit -0.25, wrapped to
				// 0.75.
				float angle = (float) Math.atan2(y, x);
				// need to turn angle [-PI ... PI] into unit [0....1]
				float unit = angle / (2 * pi);
				if (unit < 0)
				{
					unit += 1;
				}

				this.selectedColor = interpolateColor(this.colors, unit);				
				this.indicatorPaint.setColor(this.selectedColor);

				invalidate();
			}
			break;

		case MotionEvent.ACTION_UP:
			if (inRing)
			{
				// The color set by the last down or move becomes the selection; a lift outside the
				// disc keeps the earlier pick.
				this.selectedColor = this.indicatorPaint.getColor();
				invalidate();
			}
			break;

		default:
			break;
		}

		// Returning true for every event keeps move and up events arriving even after the touch
		// strays outside the disc.
		return true;
	}
}
