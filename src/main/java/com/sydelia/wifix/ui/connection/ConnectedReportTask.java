/*
 * Logs a connect-success analytics event. Its label depends on whether the internet is reachable
 * when the task runs, not when it was created.
 */
package com.sydelia.wifix.ui.connection;

import com.sydelia.wifix.analytics.AnalyticsHub;
import com.sydelia.wifix.util.ActivityUtils;

class ConnectedReportTask implements Runnable {
    final HotspotConnectPresenter owner;

    ConnectedReportTask(HotspotConnectPresenter owner){

        this.owner = owner;

    }
    @Override
    public void run(){
        String label = "";
        if (ActivityUtils.isInternetReachable()) {
            label = "CONNECTED_GOOD";
        } else {
            label = "CONNECTED_BAD";
        }
        AnalyticsHub.getInstance().logAppExecution("LJ_CONNECT_SUCCESS", label);
    }
}
