/*
 * Static getters and setters over the private screenshots_preference SharedPreferences file; each
 * call opens the file and each write commits before returning. Keys held are a rate-prompt chance
 * count (default 0), capture state (default false), show-notification flag (default true) and
 * rate-prompt flag (default true).
 */
package com.calderel.screenshot;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class ScreenshotPrefs
{
	public static void setPromptRateChanceCount(Context context, int count)
	{
		SharedPreferences pref = context.getSharedPreferences(
				"screenshots_preference",
				Context.MODE_PRIVATE);
		
		Editor editor = pref.edit();
		
		// commit writes synchronously on the calling thread and returns only after the write,
		// unlike apply.
		editor.putInt("Prompt_Rate_Chance_Count", count).commit();
	}

	public static void setCaptureState(Context context, boolean show)
	{
		SharedPreferences pref = context.getSharedPreferences(
				"screenshots_preference",
				Context.MODE_PRIVATE);
		
		Editor editor = pref.edit();
		
		editor.putBoolean("capture_state", show).commit();
	}

	public static boolean isCaptureState(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(
				"screenshots_preference",
				Context.MODE_PRIVATE);

		// Reads false until setCaptureState has stored a value.
		return pref.getBoolean("capture_state", false);
	}

	public static void setShowNotification(Context context, boolean show)
	{
		SharedPreferences pref = context.getSharedPreferences(
				"screenshots_preference",
				Context.MODE_PRIVATE);
		
		Editor editor = pref.edit();
		
		editor.putBoolean("show_notification", show).commit();
	}
	
	public static boolean isShowNotification(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(
				"screenshots_preference",
				Context.MODE_PRIVATE);

		// Reads true until the user turns it off, so the notification is shown on a fresh install.
		return pref.getBoolean("show_notification", true);
	}

	public static void setPromptRate(Context context, boolean prompt)
	{
		SharedPreferences pref = context.getSharedPreferences(
				"screenshots_preference",
				Context.MODE_PRIVATE);
		
		Editor editor = pref.edit();
		
		editor.putBoolean("Prompt_Rate", prompt).commit();
	}

	public static boolean isPromptRate(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(
				"screenshots_preference",
				Context.MODE_PRIVATE);

		// Reads true until setPromptRate stores false.
		return pref.getBoolean("Prompt_Rate", true);
	}

	public static int getPromptRateChanceCount(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(
				"screenshots_preference",
				Context.MODE_PRIVATE);

		// Reads 0 until setPromptRateChanceCount stores a count.
		return pref.getInt("Prompt_Rate_Chance_Count", 0);
	}
}
