/*
 * Opens the screenshot viewer from the service, passing readyPath as the file_path_from_service
 * extra. FLAG_ACTIVITY_NEW_TASK is required because a service has no task of its own.
 */
package com.calderel.screenshot;

import android.content.Intent;

class ShowShotRunnable implements Runnable {
    final ShotService service;

    ShowShotRunnable(ShotService svc) {
        this.service = svc;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.service, ShotShowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("file_path_from_service", this.service.readyPath);
        this.service.startActivity(intent);
    }
}
