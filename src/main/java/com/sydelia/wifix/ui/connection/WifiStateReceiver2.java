/*
 * Keeps the toolbar icon and the hotspot list in step with the Wi-Fi radio state reported by
 * WIFI_STATE_CHANGED broadcasts, for WifiListPresenter.
 */
package com.sydelia.wifix.ui.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.sydelia.wifix.util.Logger;

class WifiStateReceiver2 extends BroadcastReceiver {

    final WifiListPresenter owner;

    WifiStateReceiver2(WifiListPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("action = " + intent.getAction());
        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // A missing extra counts as disabled; the disabling and unknown states match no check
            // below and change nothing.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                    WifiManager.WIFI_STATE_DISABLED);
            // Off disables the icon, shows the off icon and resets the list with status 3.
            if (WifiManager.WIFI_STATE_DISABLED == wifiState) {
                owner.toolbarView.setIconEnabled(false);
                owner.toolbarView.setWifiOffIcon();
                owner.listPresenter.showStatusAndReset(3);
            }
            // On re-enables the icon, shows the list's Wi-Fi-on view and asks for the list's
            // permissions before switching the icon.
            if (WifiManager.WIFI_STATE_ENABLED == wifiState) {
                owner.toolbarView.setIconEnabled(true);
                owner.listPresenter.mainView.showWifiOn();
                owner.listPresenter.requestPermissions();
                owner.toolbarView.setWifiOnIcon();
            }

            if (WifiManager.WIFI_STATE_ENABLING == wifiState) {
                owner.listPresenter.showProgress(true);
            }
        }
    }
}
