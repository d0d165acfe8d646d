/*
 * Positive-button handler for ToolbarView's permission dialog. Each click is forwarded unchanged
 * to the listener given to showPermissionDialog, with the same dialog and button index.
 */
package com.sydelia.wifix.ui.connect;

import android.content.DialogInterface;
import android.support.annotation.NonNull;

class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    final ToolbarView toolbarView;

    final DialogInterface.OnClickListener listener;

    PermissionDialogClickListener(ToolbarView toolbarView, DialogInterface.OnClickListener clickListener) {
        this.toolbarView = toolbarView;
        listener = clickListener;
    }

    @Override
    public void onClick(@NonNull DialogInterface dialog, int which) {
        listener.onClick(dialog, which);
    }
}
