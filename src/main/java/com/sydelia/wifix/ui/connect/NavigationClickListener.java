package com.sydelia.wifix.ui.connect;

import android.view.View;

import com.sydelia.wifix.analytics.AnalyticsHub;

/**
 * Toolbar back handler for the result page. It logs a cancel event while connecting is true, or a
 * success-back event otherwise, then closes the page.
 */
class NavigationClickListener implements View.OnClickListener {
    final ConnectResultPage page;

    NavigationClickListener(ConnectResultPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        if (page.connecting) {
            AnalyticsHub.getInstance().logConnectBehavior("LJ_CLICK_CANCEL_CONNECT");
        } else {
            AnalyticsHub.getInstance().logConnectBehavior("LJ_CLICK_CONNECT_SUCCESS_BACK");
        }

        page.close();


    }
}
