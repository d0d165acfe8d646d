/*
 * Turns raw scan results into hotspots, merges duplicates and sorts them. The list, without the
 * connected hotspot, is then posted to ScanPresenter under the scan code and delay given at
 * construction. The scan-result count is logged once per presenter, guarded by its scanned flag.
 */
package com.sydelia.wifix.ui.connection;

import com.sydelia.wifix.analytics.AnalyticsHub;
import com.sydelia.wifix.util.ResultListener;
import com.sydelia.wifix.util.WifiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * async callback for scan result
 */
class ScanCallback implements ResultListener {
    final int scanCode;
    final long delay;
    final ScanPresenter owner;

    ScanCallback(ScanPresenter owner, int scanCode, long delay) {
        this.owner = owner;
        this.scanCode = scanCode;
        this.delay = delay;
    }
    @Override
    public void onResult(Object data, int resultCode) {
        List list = WifiHelper.toHotspots((List) data);
        // compareAndSet flips the flag only for the first callback, so later scans are not logged
        // again.
        if (owner.scanned.compareAndSet(false, true) ) {
            AnalyticsHub.getInstance().logScanResult(list.size());
        }
        List mergedDuplicates = new ArrayList<>();
        mergedDuplicates.addAll(WifiHelper.mergeDuplicates(list));
        // The sort uses the hotspot type's natural ordering.
        Collections.sort(mergedDuplicates);

        // The scan code selects which handleMessage case consumes the list; for example, code 4
        // lands in the case that stores it and calls rescan.
        owner.postMessage(scanCode, WifiHelper.removeConnected(mergedDuplicates), delay);
    }
}
