/*
 * Runs as a sticky service that keeps one ScreenshotObserver and one Handler for its whole life.
 * Each detected screenshot cancels a pending FileSizePoller run, resets watchedPath, lastSize and
 * pollCount, and posts the poller again. The poller and ShowShotRunnable share these fields
 * through the service they are given. onStartCommand only shows or cancels the ongoing
 * notification, which opens SettingsActivity.
 */
package com.calderel.screenshot;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.calderel.screenshotzwb.R;

/**
 * Watches for new system screenshots and opens each in ShotShowActivity once its file stops
 * growing. Commands: 1 shows the ongoing notification, 2 removes it.
 */
public class ShotService extends Service implements ScreenshotListener
{
	private static final String	EXTRA_COMMAND = "command";
	private static final String	CHANNEL_ID = "screenshot";
	private static final int	NOTIFICATION_ID = 1;

	Handler				handler;
	FileSizePoller		sizePoller;
	ShowShotRunnable	showShotTask;
	/** The path of the screenshot being watched. */
	String				watchedPath;
	/** The file size at the previous poll. */
	long				lastSize;
	/** Polls so far. */
	int					pollCount;
	/** The path handed to ShotShowActivity. */
	String				readyPath;

	private ScreenshotObserver	observer;

	public static Intent createCommandIntent(Context context, int command)
	{
		Intent intent = new Intent(context, ShotService.class);
		intent.putExtra(EXTRA_COMMAND, command);
		return intent;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		handler = new Handler();
		sizePoller = new FileSizePoller(this);
		showShotTask = new ShowShotRunnable(this);
		observer = new ScreenshotObserver(this, this);
		observer.startObserving();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A restarted sticky service can receive a null intent; that, or a missing or unknown
		// command, changes nothing.
		int command = (intent == null) ? 0 : intent.getIntExtra(EXTRA_COMMAND, 0);
		NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		if (command == 1)
		{
			manager.notify(NOTIFICATION_ID, buildNotification(manager));
		}
		else if (command == 2)
		{
			manager.cancel(NOTIFICATION_ID);
		}
		// START_STICKY asks the system to recreate the service after it is killed, so observing
		// resumes without a new command.
		return START_STICKY;
	}

	private Notification buildNotification(NotificationManager manager)
	{
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, SettingsActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder;
		// From Android O a notification must name a channel. Creating an existing channel again
		// does not duplicate it, so this is done on every build.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		}
		else
		{
			builder = new Notification.Builder(this);
		}
		return builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(R.string.notification_text))
				.setContentIntent(contentIntent)
				.setOngoing(true)
				.build();
	}

	@Override
	public void onScreenshotDetected(String path, long size)
	{
		// Removing the pending poll first means a screenshot taken while another is still being
		// polled restarts the wait for the new path, instead of leaving two pollers running.
		handler.removeCallbacks(sizePoller);
		watchedPath = path;
		lastSize = 0;
		pollCount = 0;
		handler.post(sizePoller);
	}

	@Override
	public void onDestroy()
	{
		observer.stopObserving();
		handler.removeCallbacks(sizePoller);
		// Both runnables are removed so neither runs after the service is destroyed.
		handler.removeCallbacks(showShotTask);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// No binding is offered; the service is used only through startService.
		return null;
	}
}
