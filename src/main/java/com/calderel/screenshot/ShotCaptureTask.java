package com.calderel.screenshot;

import com.calderel.commonlib.task.BackgroundTask;

class ShotCaptureTask extends BackgroundTask
{
	final MosaicTool mosaicTool;

	ShotCaptureTask(MosaicTool mosaicTool)
	{
		super();

		this.mosaicTool = mosaicTool;
	}
	
	//onBeforeRun is optional
	@Override
	protected void onBeforeRun()
	{
		super.onBeforeRun();
	}
	
	/**
	 * Runs the mosaic tool's process on its own source. Exceptions are printed and not rethrown.
	 */
	@Override
	protected void runInBackground()
	{
		try
		{
			mosaicTool.process(mosaicTool.source);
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
