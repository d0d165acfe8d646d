/*
 * Handles the toolbar's Wi-Fi switch. Turning it on logs the event and requests the Wi-Fi state
 * permissions with code 134, ignoring isChecked. Turning it off logs and has the list presenter
 * close Wi-Fi.
 */
package com.sydelia.wifix.ui.connection;

import android.Manifest;

import com.sydelia.wifix.analytics.AnalyticsHub;

class SwitchCallback implements SwitchListener {

    final WifiListPresenter owner;

    SwitchCallback(WifiListPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onSwitchOn(boolean isChecked) {
        AnalyticsHub.getInstance().logSwitchBehavior("LJ_CLICK_WIFI_SWITCH", "SWITCH_WIFI_ON");
        owner.permissionHelper.requestPermissions(new String[]{
                        Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE},
                134);
    }

    @Override
    public void onSwitchOff() {
        AnalyticsHub.getInstance().logSwitchBehavior("LJ_CLICK_WIFI_SWITCH", "SWITCH_WIFI_OFF");
        owner.listPresenter.closeWifi();
    }
}
