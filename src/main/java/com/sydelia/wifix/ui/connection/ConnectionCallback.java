package com.sydelia.wifix.ui.connection;

import com.sydelia.wifix.permission.ConnectStateListener;
import com.sydelia.wifix.util.LocationHelper;
import com.sydelia.wifix.util.WifiHelper;

/**
 * Reacts to the outcome of a connect attempt for a ScanPresenter; every failure dialog it shows
 * ends by exiting the app.
 */
class ConnectionCallback implements ConnectStateListener {

    final ScanPresenter owner;

    ConnectionCallback(ScanPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int idx) {
        owner.connectState.pause();
        // Exceptions here are printed and swallowed, so a failure leaves the state dialog
        // dismissed and no scan started.
        try {
            owner.currentSsid = LocationHelper.getInstance(owner.activity);
            owner.currentSsid.setListener(new LocationCallback(this));
            // If the scan cannot start, the user only gets an error dialog whose button exits the
            // app.
            if (WifiHelper.getInstance().startScan()) {
                owner.resultView.dismissDialog();
                owner.scanAsync(4, 0);
            } else {
                owner.resultView.showLocationPermissionDialog(new ReconnectClickListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRetry(int idx) {
        owner.resultView.showLocationPermissionDialog(new RetryClickListener(this));
    }

    @Override
    public void onDisconnect(int idx) {
        owner.resultView.showLocationPermissionDialog(new ExitClickListener(this));
    }

    @Override
    public void onTimeout(int idx) {
        try {
            if (WifiHelper.getInstance().startScan()) {
                owner.resultView.dismissDialog();
                // A timeout rescans with type 2, unlike type 4 after a success.
                owner.scanAsync(2, 0);
            } else {
                owner.resultView.showLocationPermissionDialog(new CancelClickListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
