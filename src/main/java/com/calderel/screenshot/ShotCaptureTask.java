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
	
	//onPrepare is optional
	@Override
	protected void onPrepare()
	{
		super.onPrepare();
	}
	
	/**
	 * Runs the host's process on its own source. Exceptions are printed and not rethrown.
	 */
	@Override
	protected void runCapture()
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
	
	//onCleanup is optional
	@Override
	protected void onCleanup()
	{
		super.onCleanup();
	}
}
