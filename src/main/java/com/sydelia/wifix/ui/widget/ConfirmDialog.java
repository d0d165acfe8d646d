/*
 * An AlertDialog whose title and confirm label both follow the action code fixed at construction.
 * The message is drawn in an inflated TextView rather than the built-in message area. Callers set
 * the message and the two listeners on the instance.
 */
package com.sydelia.wifix.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.sydelia.wifix.master.R;

/**
 * Asks before an action: 113 turns on mobile data in the settings, any other action forgets the
 * network named in the message.
 */
public class ConfirmDialog extends AlertDialog {

    private final TextView messageView;
    private final int action;

    public ConfirmDialog(Activity activity, int action) {
        super(activity);
        this.action = action;
        // The layout's root must itself be a TextView, because the inflated view is cast directly
        // and used as the whole content.
        messageView = (TextView) View.inflate(activity, R.layout.dialog_wifix_confirm, null);
        setView(messageView);
        // Action 113 gets the cellular title; every other value, including 0, gets the forget
        // title.
        setTitle(113 == action ? R.string.dialog_cellular_title : R.string.dialog_forget_title);
    }

    @Override
    public void setMessage(CharSequence message) {
        // This overrides AlertDialog's own setMessage, so the text reaches the inflated view and
        // not the standard message slot.
        messageView.setText(message);
    }

    public void setConfirmListener(DialogInterface.OnClickListener listener) {
        // The label follows the same 113 test as the title, so the title and the button always
        // agree.
        setButton(BUTTON_POSITIVE, getContext().getString(113 == action
                ? R.string.dialog_settings : R.string.dialog_forget), listener);
    }

    public void setCancelListener(DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.dialog_cancel), listener);
    }

    /**
     * Whether a touch outside the dialog closes it.
     */
    public void setDismissable(boolean dismissable) {
        setCanceledOnTouchOutside(dismissable);
    }
}
