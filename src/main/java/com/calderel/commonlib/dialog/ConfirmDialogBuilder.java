/*
 * Overrides four AlertDialog.Builder setters to return ConfirmDialogBuilder instead of the parent
 * type, so a chain of these calls keeps the subclass type. Each override hands its arguments to
 * the parent setter and then returns this.
 */
package com.calderel.commonlib.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * An AlertDialog.Builder whose setters used in a chain return this type.
 */
public class ConfirmDialogBuilder extends AlertDialog.Builder {

    public ConfirmDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public ConfirmDialogBuilder setMessage(int messageId) {
        // The parent's own return value is dropped. Returning this is what keeps the narrower type
        // for the next call in the chain.
        super.setMessage(messageId);
        return this;
    }

    @Override
    public ConfirmDialogBuilder setIcon(int iconId) {
        super.setIcon(iconId);
        return this;
    }

    @Override
    public ConfirmDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(textId, listener);
        return this;
    }

    @Override
    public ConfirmDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(textId, listener);
        return this;
    }
}
