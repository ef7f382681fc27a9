package com.calderel.screenshot;

import com.calderel.commonlib.task.BackgroundTask;

class ShotCaptureTask extends BackgroundTask
{
	final MosaicTool captureHost;

	ShotCaptureTask(MosaicTool host)
	{
		super();

		captureHost = host;
	}
	
	//onBeforeRun is optional
	@Override
	protected void onBeforeRun()
	{
		super.onBeforeRun();
	}
	
	/**
	 * Runs the host's process on its own source. Exceptions are printed and not rethrown.
	 */
	@Override
	protected void runInBackground()
	{
		try
		{
			captureHost.process(captureHost.source);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	//onAfterRun is optional
	@Override
	protected void onAfterRun()
	{
		super.onAfterRun();
	}
}
