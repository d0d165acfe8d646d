/*
 * Dialog button handler used after the location permission is denied forever: it dismisses the
 * dialog and exits the app through the ScanPresenter's activity.
 */
package com.sydelia.wifix.ui.connection;

import android.content.DialogInterface;

import com.sydelia.wifix.util.ActivityUtils;

class ExitClickListener implements DialogInterface.OnClickListener {

    final ConnectionCallback owner;

    ExitClickListener(ConnectionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityUtils.exitApp(owner.owner.activity);
    }
}
