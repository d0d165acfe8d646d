/*
 * Run on the UI thread by close. It stops the progress layout, then starts the entry activity from
 * the page's activity.
 */
package com.sydelia.wifix.ui.connect;

import android.content.Intent;

import com.sydelia.wifix.ui.activity.WifiXEntryActivity;

class OpenEntryRunnable implements Runnable {
    final ConnectResultPage page;

    OpenEntryRunnable(ConnectResultPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.progressLayout.stop();
        page.activity.startActivity(new Intent(page.activity, WifiXEntryActivity.class));
    }
}
