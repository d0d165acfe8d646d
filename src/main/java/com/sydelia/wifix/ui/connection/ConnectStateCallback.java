/*
 * Receives the outcome of the Wi-Fi state permission request for WifiListPresenter. A grant
 * switches Wi-Fi on through WifiHelper. A denial, a permanent denial or an interruption shows the
 * failure dialog, whose button exits the app; requestCode is never examined.
 */
package com.sydelia.wifix.ui.connection;

import com.sydelia.wifix.permission.ConnectStateListener;
import com.sydelia.wifix.util.WifiHelper;

class ConnectStateCallback implements ConnectStateListener {

    final WifiListPresenter owner;

    ConnectStateCallback(WifiListPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onGranted(int requestCode) {
        try {
            WifiHelper.getInstance().enableWifi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDenied(int requestCode) {
        owner.showFailureDialog();
    }

    @Override
    public void onDeniedForever(int requestCode) {
        owner.showFailureDialog();
    }

    @Override
    public void onInterrupted(int requestCode) {
        owner.showFailureDialog();
    }
}
