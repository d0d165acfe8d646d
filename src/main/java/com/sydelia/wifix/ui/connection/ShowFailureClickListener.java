/*
 * Button handler for WifiListPresenter's permission failure dialog; unlike the location dialog
 * handlers, it exits the app straight away without dismissing the dialog first.
 */
package com.sydelia.wifix.ui.connection;

import android.content.DialogInterface;

import com.sydelia.wifix.util.ActivityUtils;

class ShowFailureClickListener implements DialogInterface.OnClickListener {

    final WifiListPresenter owner;

    ShowFailureClickListener(WifiListPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityUtils.exitApp(owner.activity);
    }
}
