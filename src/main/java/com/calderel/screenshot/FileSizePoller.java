package com.calderel.screenshot;

import java.io.File;

class FileSizePoller implements Runnable {
    final ShotService service;

    FileSizePoller(ShotService svc) {
        this.service = svc;
    }

    @Override
    public void run() {
        this.service.pollCount++;

        File file = new File(this.service.watchedPath);
        long fileSize = file.length();

        // A nonzero size equal to the previous poll means the file stopped growing, so hand its
        // path on and run showShotTask after 10 ms, replacing any queued run.
        if ((this.service.lastSize > 0) && (fileSize == this.service.lastSize)) {
            this.service.handler.removeCallbacks(this.service.showShotTask);
            this.service.readyPath = this.service.watchedPath;
            this.service.handler.postDelayed(this.service.showShotTask, 10L);
        } else if ((fileSize > this.service.lastSize) && (this.service.pollCount <= 8)) {
            this.service.handler.postDelayed(this.service.sizePoller, 1000L);
        } else if ((fileSize == 0L) && (this.service.pollCount <= 8)) {
            this.service.handler.postDelayed(this.service.sizePoller, 1000L);
        }
        // Kept for the next poll's comparison.
        this.service.lastSize = fileSize;
    }
}
