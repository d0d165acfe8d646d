/*
 * Builds an AlertDialog around an inflated password field. The request code chooses the confirm
 * label once in the constructor; setConfirmListener and setCancelListener attach the buttons
 * later, and getPassword reads whatever is typed at the moment it is called.
 */
package com.sydelia.wifix.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.sydelia.wifix.master.R;

/**
 * Asks for a hotspot's password. Request code 112 connects with it, any other code shares it, and
 * the confirm button says which.
 */
public class PasswordDialog extends AlertDialog {

    private final EditText passwordView;
    private final String confirmText;

    public PasswordDialog(Activity activity, int requestCode) {
        super(activity);
        View view = View.inflate(activity, R.layout.dialog_wifix_password, null);
        passwordView = (EditText) view.findViewById(R.id.dialog_password);
        setView(view);
        // The label is resolved here once and stored, so setConfirmListener can reuse it. Code 112
        // gives the connect label and any other code gives the share label.
        confirmText = activity.getString(112 == requestCode ? R.string.dialog_connect : R.string.dialog_share);
    }

    /**
     * False hides the typed characters.
     */
    public void setPasswordVisible(boolean visible) {
        // A variation only takes effect under TYPE_CLASS_TEXT, so the class is always ORed in.
        // Visible uses the visible-password variation, which keeps password-style input without
        // masking.
        passwordView.setInputType(InputType.TYPE_CLASS_TEXT | (visible
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
    }

    public void setConfirmListener(DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, confirmText, listener);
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

    public String getPassword() {
        // Returns the current text as typed, not trimmed; it is an empty string when nothing was
        // entered.
        return passwordView.getText().toString();
    }
}
