/*
 * Turns supplicant and network-state broadcasts into ScanPresenter messages posted with no delay.
 * It posts 297 on an authentication error, 299 when fully connected with a BSSID, 298 on FAILED,
 * and 296 on a disconnect without a BSSID. ScanPresenter.handleMessage then uses connectState to
 * decide whether each message goes to the connector or refreshes the page. Each network-state
 * broadcast is also logged in detail at the end.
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

class WifiStateReceiver extends BroadcastReceiver {
    final ScanPresenter owner;

    WifiStateReceiver(ScanPresenter owner){

        this.owner = owner;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("action = " + intent.getAction());
        if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
            SupplicantState supl = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
            Logger.debug("SupplicantState : " + supl);
            // A missing error extra defaults to 0, so only an explicit authentication error posts
            // 297.
            int err = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
            if (WifiManager.ERROR_AUTHENTICATING == err) {
                Logger.debug("ERROR_AUTHENTICATING");
                owner.postMessage(297, null, 0);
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
                    // Comparing enum names gives the same result as comparing the constants.
                    if (state.name().equals(NetworkInfo.DetailedState.CONNECTED.name())) {
                        String bssid = intent.getStringExtra(WifiManager.EXTRA_BSSID);
                        // A missing BSSID and the literal text "null" are both treated as no
                        // BSSID, so no 299 is posted.
                        if (bssid != null && !bssid.equals("null")) {
                            Logger.debug("DetailedState.CONNECTED->MSG_CONNECT_SUCCESS");
                            owner.postMessage(299, null, 0);
                        }
                    }
                } else if (info.isConnectedOrConnecting()) {
                    //wifi is connecting,do not change anything
                    Logger.debug(info.getExtraInfo() + " is connecting," +
                            "current state is " + state.name());
                } else {
                    // Unlike the connected case, FAILED posts 298 without checking for a BSSID.
                    if (state.name().equals(NetworkInfo.DetailedState.FAILED.name())) {
                        Logger.debug("DetailedState.FAILED");
                        owner.postMessage(298, null, 0);
                    }
                    // The two checks are separate: DISCONNECTED posts 296 only when the broadcast
                    // has no BSSID extra, so a disconnect that names a BSSID posts nothing.
                    if ((state.compareTo(NetworkInfo.DetailedState.DISCONNECTED) == 0) &&
                            intent.getStringExtra(WifiManager.EXTRA_BSSID) == null) {
                        owner.postMessage(296, null, 0);
                    }
                }
            }
            Logger.debug("isConnectedOrConnecting = " + info.isConnectedOrConnecting());
            Logger.debug("isConnected = " + info.isConnected());
            Logger.debug("getExtraInfo = " + info.getExtraInfo());
            Logger.debug("state = " + info.getDetailedState().name());

            Logger.debug("EXTRA_BSSID = " + intent.getStringExtra(WifiManager.EXTRA_BSSID));
            // The wifi info extra is read here only for logging; nothing is posted from it.
            WifiInfo wInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
            if (wInfo != null) {
                Logger.debug("ssid:" + wInfo.getSSID());
                Logger.debug("bssid:" + wInfo.getBSSID());
            }
        }
    }
}
