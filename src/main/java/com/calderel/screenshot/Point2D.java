/*
 * Mutable float x/y pair; copy and clone both return a new Point2D with the same coordinates.
 */
package com.calderel.screenshot;

public class Point2D
{
	public float	x;
	public float	y;
	
	public Point2D(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	
	public Point2D copy()
	{
		return new Point2D(this.x, this.y);
	}

	/*
	 * Unchecked version of clone()
	 */
	@Override
	public Object		clone()
	{
		return copy();
	}

}
