/*
 * Builds a dialog without a title from the common_loading_dialog layout. It keeps that layout's
 * loading_text view so setLoadingText can replace the shown text.
 */
package com.calderel.commonlib.dialog;

import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.calderel.screenshotzwb.R;

/**
 * A spinner beside the loading text.
 */
public class LoadingDialog extends CommonDialog {
    private final TextView loadingText;

    public LoadingDialog(Context context) {
        super(context);
        // The window feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_loading_dialog);
        loadingText = (TextView) findViewById(R.id.loading_text);
    }

    @Override
    public void setLoadingText(String text) {
        loadingText.setText(text);
    }
}
