/*
 * Processes the response of the access-point query that ScanPresenter.loadCachedScan submits, and
 * turns it into the list the page shows. It merges duplicates, drops the hotspot the device is
 * connected to, saves the hotspots that have a password, and logs their count with the elapsed
 * time. It then posts message 2 to redraw the list. With no data, or on any exception, it falls
 * back to owner.rescan.
 */
package com.sydelia.wifix.ui.connection;

import android.net.wifi.WifiInfo;

import com.sydelia.wifix.analytics.AnalyticsHub;
import com.sydelia.wifix.data.entity.WifiHotspots;
import com.sydelia.wifix.util.Logger;
import com.sydelia.wifix.util.ResultListener;
import com.sydelia.wifix.util.WifiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * async callback for available result from network request
 */
class ResultCallback implements ResultListener {
    /**
     * Time in milliseconds when the query was submitted; used to measure how long the response
     * took.
     */
    final long startTime;
    final ScanPresenter owner;

    ResultCallback(ScanPresenter owner, long startTime) {
        this.owner = owner;
        this.startTime = startTime;
    }
    @Override
    public void onResult(Object data, int resultCode) {
        try {
            List<WifiHotspots> hotspots = new ArrayList<>();
            if (data != null) {
                hotspots = WifiHelper.mergeDuplicates((ArrayList<WifiHotspots>) data);
                List<WifiHotspots> keyHotspots = new ArrayList<WifiHotspots>();
                WifiInfo wifiInfo = WifiHelper.getInstance().getConnectedInfo();
                // Indexed loop because the same list is modified inside it; size() is re-read on
                // every pass.
                for (int i = 0; i < hotspots.size(); i++) {
                    WifiHotspots hotspot = hotspots.get(i);
                    if (wifiInfo != null && WifiHelper.isConnectedTo(wifiInfo, hotspot)) {
                        hotspots.remove(hotspot);
                        // the next hotspot moved into this index
                        i--;
                    } else if (hotspot.hasPassword()) {
                        keyHotspots.add(hotspot);
                    }
                }
                if (keyHotspots.size() > 0) {
                    Logger.debug("hasKeySpots.size() = " + keyHotspots.size());
                    // Hotspots are saved only when at least one has a password.
                    WifiHelper.saveHotspots(keyHotspots);
                }
                long endTime = System.currentTimeMillis();
                long useTime = endTime - startTime;
                // Milliseconds are converted to seconds, e.g. 2500 ms becomes 2.5.
                float timePoint = useTime / 1000.0f;
                // The logged count is the number of hotspots with a password, not the size of the
                // shown list.
                AnalyticsHub.getInstance().logQueryResult(keyHotspots.size(), timePoint);
                owner.postMessage(2, hotspots, 0);
                // Without a current connection, the bar color is set to 35 and the header to state
                // 32.
                if (wifiInfo == null) {
                    owner.listener.onBarColorChanged(35);
                    owner.mainView.updateHeaderState(32, null);
                }
            } else {
                owner.rescan();
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.rescan();
        }
        // Runs after either the success or the fallback path, so the connecting indicator is
        // hidden whatever the response.
        owner.mainView.showConnecting(false, null);
    }
}
