/*
 * Wraps another dialog click listener and passes every click straight through to it, with the same
 * dialog and button index.
 */
package com.sydelia.wifix.ui.connect;

import android.content.DialogInterface;
import android.support.annotation.NonNull;

class DelegatingDialogListener implements DialogInterface.OnClickListener {
    final WifiMainView page;
    final DialogInterface.OnClickListener listener;

    DelegatingDialogListener(WifiMainView page, DialogInterface.OnClickListener listener) {
        this.page = page;
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull DialogInterface dialog, int which) {
        listener.onClick(dialog, which);
    }
}
