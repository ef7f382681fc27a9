package com.calderel.screenshot;

import java.io.File;

class FileSizePoller implements Runnable {
    final ShotService service;

    FileSizePoller(ShotService svc) {
        this.service = svc;
    }

    @Override
    public void run() {
        this.service.pendingCount++;

        File file = new File(this.service.lastPackageName);
        long fileSize = file.length();

        // A nonzero size equal to the previous poll means the file stopped growing, so hand its
        // path on and run cleanupTask after 10 ms, replacing any queued run.
        if ((this.service.pendingDelay > 0) && (fileSize == this.service.pendingDelay)) {
            this.service.handler.removeCallbacks(this.service.cleanupTask);
            this.service.unusedPath = this.service.lastPackageName;
            this.service.handler.postDelayed(this.service.cleanupTask, 10L);
        } else if ((fileSize > this.service.pendingDelay) && (this.service.pendingCount <= 8)) {
            this.service.handler.postDelayed(this.service.delayedTask, 1000L);
        } else if ((fileSize == 0L) && (this.service.pendingCount <= 8)) {
            this.service.handler.postDelayed(this.service.delayedTask, 1000L);
        }
        // Kept for the next poll's comparison.
        this.service.pendingDelay = fileSize;
    }
}
