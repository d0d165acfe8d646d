/*
 * On a granted location permission, pauses the presenter's connect state, attaches a
 * LocationCallback that records coordinates, and tries to start a Wi-Fi scan. A started scan
 * dismisses the dialog and runs scanAsync; a refused one shows the location dialog. Denials show
 * the same dialog with different button listeners, and requestCode is never examined.
 */
package com.sydelia.wifix.ui.connection;

import com.sydelia.wifix.permission.ConnectStateListener;
import com.sydelia.wifix.util.LocationHelper;
import com.sydelia.wifix.util.WifiHelper;

/**
 * Reacts to the outcome of the location permission request for a ScanPresenter; every failure
 * dialog it shows ends by exiting the app.
 */
class ConnectionCallback implements ConnectStateListener {

    final ScanPresenter owner;

    ConnectionCallback(ScanPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onGranted(int requestCode) {
        owner.connectState.pause();
        try {
            // The helper and its listener are installed before startScan, so they are in place
            // whether or not the scan then starts.
            owner.locationHelper = LocationHelper.getInstance(owner.activity);
            owner.locationHelper.setListener(new LocationCallback(this));
            if (WifiHelper.getInstance().startScan()) {
                owner.mainView.dismissDialog();
                owner.scanAsync(4, 0);
            } else {
                owner.mainView.showLocationPermissionDialog(new ReconnectClickListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDenied(int requestCode) {
        owner.mainView.showLocationPermissionDialog(new RetryClickListener(this));
    }

    @Override
    public void onDeniedForever(int requestCode) {
        owner.mainView.showLocationPermissionDialog(new ExitClickListener(this));
    }

    @Override
    public void onInterrupted(int requestCode) {
        try {
            if (WifiHelper.getInstance().startScan()) {
                owner.mainView.dismissDialog();
                // An interrupted request rescans with type 2, unlike type 4 after a grant.
                owner.scanAsync(2, 0);
            } else {
                owner.mainView.showLocationPermissionDialog(new CancelClickListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
