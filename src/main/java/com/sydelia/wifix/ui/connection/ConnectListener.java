/*
 * Receives connect results for ScanPresenter. Both paths hide the connecting indicator, update the
 * owner's connectState, and hand follow-up work to the activity's UI thread. They then release the
 * connector by clearing its callback, stopping it and nulling the owner's reference, so the next
 * connectTo must get a connector again.
 */
package com.sydelia.wifix.ui.connection;

import android.net.wifi.WifiInfo;

import com.sydelia.wifix.data.entity.WifiHotspots;
import com.sydelia.wifix.master.R;
import com.sydelia.wifix.util.WifiHelper;

/**
 * listener for the async callback of connect
 */
class ConnectListener implements com.sydelia.wifix.data.ConnectCallback {
    final ScanPresenter owner;

    ConnectListener(ScanPresenter owner){

        this.owner = owner;

    }
    @Override
    public void onSuccess(WifiHotspots hotspot) {
        owner.mainView.showConnecting(false, null);
        WifiInfo wifiInfo = WifiHelper.getInstance().getConnectedInfo();
        // The connector is released on success only when a current connection is found; otherwise
        // it stays attached.
        if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID().replace("\"", "");
            // Marking the state plain lets a later connected broadcast for the same SSID be
            // skipped in handleMessage.
            owner.connectState.setPlain(ssid);
            // SsidSuccessTask rescans with code 4 and shows this SSID in the header.
            owner.activity.runOnUiThread(new SsidSuccessTask(this, ssid));
            // release the connector
            owner.connector.clearCallback();
            owner.connector.stopConnect();
            owner.connector = null;
        }
    }
    @Override
    public void onFailure(WifiHotspots hotspot, int signal) {
        owner.mainView.showConnecting(false, null);
        owner.mainView.showMessage(owner.resources.getString(R.string.text_connect_failure));
        // Signal 95 forgets the saved network for this hotspot.
        if (95 == signal) {
            WifiHelper.getInstance().forgetNetwork(hotspot);
        }
        // Resetting connectState means later 298 and 297 messages are no longer forwarded to a
        // connector.
        owner.connectState.reset();
        owner.activity.runOnUiThread(new FailureTask(this));
        // release the connector
        owner.connector.clearCallback();
        owner.connector.stopConnect();
        owner.connector = null;
    }
}
