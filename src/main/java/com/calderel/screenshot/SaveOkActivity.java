package com.calderel.screenshot;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calderel.screenshotzwb.R;

/**
 * Shows the result of the last save that ShotSaveTask stored in ShotShowActivity.saveResult.
 */
public class SaveOkActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_ok);
		((TextView)findViewById(R.id.save_ok_text)).setText(ShotShowActivity.saveResult);
	}

	public void onButtonOkClicked(View view)
	{
		finish();
	}
}
