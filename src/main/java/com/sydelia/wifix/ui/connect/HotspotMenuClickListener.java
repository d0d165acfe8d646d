package com.sydelia.wifix.ui.connect;

import android.view.View;
import android.widget.AdapterView;

import com.sydelia.wifix.analytics.AnalyticsHub;
import com.sydelia.wifix.data.entity.WifiHotspots;
import com.sydelia.wifix.util.Logger;

/**
 * Handles the long-press menu for one hotspot. Positions 0, 1 and 2 log the connect, share and
 * forget menu events, then open the matching dialog or presenter action.
 */
class HotspotMenuClickListener implements AdapterView.OnItemClickListener {
    final WifiMainView page;
    final WifiHotspots hotspot;

    HotspotMenuClickListener(WifiMainView page, WifiHotspots hotspot) {
        this.page = page;
        this.hotspot = hotspot;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // With a null hotspot, the only action is logging an error.
        if (hotspot != null) {
            switch (i) {
                case 0:
                    AnalyticsHub.getInstance().logUserBehavior("LJ_LONGPRESS_HOTSPOT_CONNECT");
                    // A hotspot that is not open gets the input dialog with request code 112. An
                    // open one goes straight to the presenter with action 23.
                    if (!hotspot.isOpen()) {
                        page.showInputDialog(112, hotspot);
                    } else {
                        page.presenter.onHotspotAction(hotspot, 23);
                    }
                    break;
                case 1:
                    AnalyticsHub.getInstance().logUserBehavior("LJ_LONGPRESS_HOTSPOT_SHARE");
                    // Share opens the input dialog with request code 110 whether the hotspot is
                    // open or not.
                    page.showInputDialog(110, hotspot);
                    break;
                case 2:
                    AnalyticsHub.getInstance().logUserBehavior("LJ_LONGPRESS_HOTSPOT_FORGET");
                    // Forget goes through a confirm dialog with request code 114.
                    page.showConfirmDialog(114, hotspot);
                    break;
            }

        } else {
            Logger.error("hotspot is null");
        }

        // Runs for every position, including unmatched ones and a null hotspot, so the popup
        // always closes.
        page.itemMenuPopup.dismiss();
    }
}
