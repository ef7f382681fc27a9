package com.calderel.screenshot;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateStarListener extends DismissDialogListener {

    RateStarListener(ShotShowActivity act) {
        super(act);
    }

    @Override
    public void onClick(View v) {
        // Opens the app's market page and stops further prompts; a missing market app is ignored.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (Exception e) {
        }
        ScreenshotPrefs.setPromptRate(activity, false);
        super.onClick(v);
    }
}
