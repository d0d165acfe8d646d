/*
 * A Dialog with a fixed layout whose single TextView shows a message. resetMessage puts the
 * default loading string back, so one instance can be reused across steps.
 */
package com.sydelia.wifix.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.sydelia.wifix.master.R;

/**
 * A spinner with a message, "Loading" until setMessage changes it.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Activity activity, int style) {
        super(activity, style);
        setContentView(R.layout.dialog_wifix_loading);
        // The lookup must follow setContentView, because before that the dialog has no view tree
        // to search.
        messageView = (TextView) findViewById(R.id.loading_message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void resetMessage() {
        messageView.setText(R.string.dialog_loading);
    }
}
