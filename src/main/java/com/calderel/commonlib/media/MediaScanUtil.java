package com.calderel.commonlib.media;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScanUtil {

    /**
     * Asks the media scanner to scan the file, so galleries see its new content.
     */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
