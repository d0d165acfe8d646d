/*
 * Turns wifi supplicant and network-state broadcasts into immediate messages on a
 * HotspotConnectPresenter. It sends 297 for an authentication error, 299 for a completed
 * connection with a known BSSID, and 298 for a failed connection. When connected, it also stores
 * the broadcast's raw SSID in owner.connectedSsid, which ConnectCallback later reads and strips of
 * quotes.
 */
package com.sydelia.wifix.ui.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.sydelia.wifix.util.Logger;

class OwnerStateReceiver extends BroadcastReceiver {
    final HotspotConnectPresenter owner;

    OwnerStateReceiver(HotspotConnectPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("action = " + intent.getAction());
        if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
            SupplicantState supl = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
            Logger.debug("SupplicantState : " + supl);
            // A missing error extra defaults to 0, so only an explicit authentication error sends
            // 297.
            int err = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
            if (WifiManager.ERROR_AUTHENTICATING == err) {
                owner.sendDelayedMessage(297, null, 0);
            }
        }

        // judge detail if the network state change broadcast
        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info != null) {
                NetworkInfo.DetailedState state = info.getDetailedState();
                // isConnected implies isConnectedOrConnecting, so this branch is the fully
                // connected case and the next branch only covers connecting.
                if (info.isConnectedOrConnecting() && info.isConnected()) {
                    if (state.compareTo(NetworkInfo.DetailedState.CONNECTED) == 0) {
                        WifiInfo wInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                        if (wInfo != null) {
                            // The SSID is stored before the check below, so connectedSsid is set
                            // even when no 299 message follows.
                            owner.connectedSsid = wInfo.getSSID();
                            // The platform reports "<unknown ssid>" before the network is
                            // identified, so that name, or a missing BSSID, holds back the success
                            // message.
                            if (wInfo.getBSSID() != null && !owner.connectedSsid.contains("unknown")) {
                                owner.sendDelayedMessage(299, null, 0);
                            }
                        }
                    }
                } else if (info.isConnectedOrConnecting()) {
                    //wifi is connecting,do not change anything
                    Logger.debug(info.getExtraInfo() + " is connecting," +
                            "current state is " + state.name());
                } else {
                    // Disconnected states other than FAILED send nothing from this receiver.
                    if (state.compareTo(NetworkInfo.DetailedState.FAILED) == 0) {
                        owner.sendDelayedMessage(298, null, 0);
                    }
                }
            }
        }
    }
}
