package com.calderel.screenshot;

/**
 * Callback receiving a detected screenshot's file path and its media store size in bytes.
 */
public interface ScreenshotListener
{
	void onScreenshotDetected(String path, long size);
}
