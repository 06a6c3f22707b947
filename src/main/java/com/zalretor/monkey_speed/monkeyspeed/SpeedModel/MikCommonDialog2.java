/*
 * Wraps an AlertDialog.Builder. The constructors fix the title, message and button texts, a
 * listener setter adds the buttons, and showDialog builds and shows the dialog. Buttons exist only
 * once a setter has run, so a setter must be called before showDialog.
 */
package com.zalretor.monkey_speed.monkeyspeed.SpeedModel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's message dialog: a title, a message and one (ok) or two (ok, cancel) buttons. A button
 * press calls its listener with the button, the dialog and which button, and closes the dialog.
 */
public class MikCommonDialog2 {

    private final AlertDialog.Builder builder;
    private final String ok;
    /**
     * Null when the four-argument constructor was used, which leaves out the negative button.
     */
    private final String cancel;

    public interface OnDialogListenerSingle {
        void dialogPositiveListener(View view, DialogInterface dialog, int which);
    }

    public interface OnDialogListener extends OnDialogListenerSingle {
        void dialogNegativeListener(View view, DialogInterface dialog, int which);
    }

    public MikCommonDialog2(Context context, String msg, String title, String ok) {
        this(context, msg, title, ok, null);
    }

    public MikCommonDialog2(Context context, String msg, String title, String ok, String cancel) {
        this.builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg);
        this.ok = ok;
        this.cancel = cancel;
    }

    /**
     * Adds the positive button through setOnDiaLogListener2, then the negative button only when
     * cancel text was given; both buttons report to the same listener.
     */
    public MikCommonDialog2 setOnDiaLogListener(final OnDialogListener listener) {
        setOnDiaLogListener2(listener);
        if (cancel != null) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // getButton(which) gives the pressed Button to the listener as its view.
                    listener.dialogNegativeListener(((AlertDialog) dialog).getButton(which), dialog, which);
                }
            });
        }
        return this;
    }

    public MikCommonDialog2 setOnDiaLogListener2(final OnDialogListenerSingle listener) {
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the dialog's positive-button constant, and getButton turns it into that
                // Button view.
                listener.dialogPositiveListener(((AlertDialog) dialog).getButton(which), dialog, which);
            }
        });
        return this;
    }

    /**
     * Each call creates a new dialog from the same builder, so two calls show two dialogs.
     */
    public void showDialog() {
        builder.create().show();
    }
}
