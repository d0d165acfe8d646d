/*
 * Receives the three actions WiFiService registers and drives the service's notification
 * controller. The Wi-Fi state action shows on or off. The network state action shows the connected
 * SSID with the share intent bound, or drops the share intent on disconnect. Any other action
 * toggles Wi-Fi through the service.
 */
package com.sydelia.wifix.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.sydelia.wifix.master.R;
import com.sydelia.wifix.util.Logger;
import com.sydelia.wifix.util.WifiHelper;

/**
 * Turns Wi-Fi broadcasts into notification updates: on, off, "<ssid> connected" with the share
 * button, or not connected without it. The notification's switch broadcast toggles Wi-Fi.
 */
class NotificationStateReceiver extends BroadcastReceiver {
    final WiFiService owner;

    NotificationStateReceiver(WiFiService owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug("action = " + action);
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // Enabling and disabling change nothing; the final state follows.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                    WifiManager.WIFI_STATE_UNKNOWN);
            if (WifiManager.WIFI_STATE_ENABLED == wifiState) {
                owner.notificationController.showWifiOn();
            } else if (WifiManager.WIFI_STATE_DISABLED == wifiState) {
                owner.notificationController.showWifiOff();
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            // The connected flag comes from the broadcast, but the SSID is read from the current
            // connection. Both must be present before the notification names a network.
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            WifiInfo wifiInfo = WifiHelper.getInstance().getConnectedInfo();
            if (info.isConnected() && wifiInfo != null) {
                // getSSID wraps a UTF-8 name in double quotes, so "Home" becomes Home. Every quote
                // character is removed, including any inside the name.
                String ssid = wifiInfo.getSSID().replace("\"", "");
                owner.notificationController.bindShareIntent();
                owner.notificationController.notifyStatus(ssid,
                        ssid + " " + owner.getString(R.string.text_connected));
            } else if (NetworkInfo.State.DISCONNECTED == info.getState()) {
                // The share action is dropped on every disconnect, whatever the Wi-Fi state.
                // States between connected and disconnected change nothing.
                owner.notificationController.resetShareIntent();
                // Wi-Fi going off also disconnects; the off notification stays then.
                if (WifiManager.WIFI_STATE_ENABLED == WifiHelper.getInstance().getWifiState()) {
                    owner.notificationController.showWifiOn();
                }
            }
        } else {
            // Only the switch action gets here, since the service's filter lists just three
            // actions.
            owner.toggleWifi();
        }
    }
}
