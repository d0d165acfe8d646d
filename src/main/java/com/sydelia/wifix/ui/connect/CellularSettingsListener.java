/*
 * Handles the positive button of a dialog raised from WifiMainView. The action depends on the
 * request code the listener was built with.
 */
package com.sydelia.wifix.ui.connect;

import android.content.DialogInterface;

import com.sydelia.wifix.analytics.AnalyticsHub;
import com.sydelia.wifix.data.entity.WifiHotspots;
import com.sydelia.wifix.util.ActivityUtils;

class CellularSettingsListener implements DialogInterface.OnClickListener {
    final WifiMainView page;
    final int requestCode;
    final WifiHotspots hotspot;

    CellularSettingsListener(WifiMainView page, int requestCode, WifiHotspots hotspot) {
        this.page = page;
        this.requestCode = requestCode;
        this.hotspot = hotspot;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Request code 113 logs the go-to-settings choice and opens settings from the page's
        // activity. Any other code asks the presenter to forget the hotspot by its network id.
        if (113 == requestCode) {
            AnalyticsHub.getInstance().logSwitchBehavior("LJ_CLICK_GO_TO_ENABLE_CELLULAR", "GOTO_SETTINGS");
            ActivityUtils.openSettings(page.activity);
        } else {
            page.presenter.onForget(hotspot.getNetworkId());
        }
    }
}
