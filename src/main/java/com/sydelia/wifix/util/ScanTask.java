/*
 * Runs a wifi scan off the calling thread and is started by scanAsync. It busy-polls
 * getScanResults until the list is non-empty or 5000 ms pass. It then refreshes WifiHelper's
 * cached saved networks and scan list, and securityType reads that list when buildConfiguration
 * picks a key type.
 */
package com.sydelia.wifix.util;

import java.util.ArrayList;
import java.util.List;

class ScanTask implements Runnable {
    final WifiHelper wifiHelper;
    final ResultListener callback;

    ScanTask(WifiHelper wifiHelper, ResultListener callback) {
        this.wifiHelper = wifiHelper;
        this.callback = callback;
    }

    @Override
    public void run() {
        // If startScan fails, only the log line is skipped; polling still reads whatever results
        // the manager already holds.
        if (wifiHelper.wifiManager.startScan()) {
            Logger.log("Scan successfully");
        }

        // Poll for scan results for up to 5 seconds
        List scanResults = wifiHelper.wifiManager.getScanResults();
        long startTime = System.currentTimeMillis();
        long elapsedTime = System.currentTimeMillis();
        while (scanResults.size() == 0) {
            scanResults = wifiHelper.wifiManager.getScanResults();
            elapsedTime = System.currentTimeMillis();
            if (elapsedTime - startTime >= 5000) {
                break;
            }
        }

        Logger.log("Size = " + scanResults.size());

        wifiHelper.configuredNetworks = wifiHelper.wifiManager.getConfiguredNetworks();
        if (wifiHelper.scanResults == null) {
            wifiHelper.scanResults = new ArrayList();
        }
        wifiHelper.scanResults.clear();
        wifiHelper.scanResults.addAll(scanResults);

        // The code is 200 even when the list is still empty after the timeout.
        callback.onResult(scanResults, 200);
    }
}
