package com.calderel.commonlib.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog that shows a line of text while work goes on.
 */
public abstract class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public abstract void setLoadingText(String text);
}
