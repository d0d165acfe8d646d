/*
 * Calls the page's showBalloons when run, so whatever executes this Runnable decides when the
 * balloons appear.
 */
package com.sydelia.wifix.ui.connect;

/**
 * Shows the not-connected header's balloons.
 */
class ShowBalloonsRunnable implements Runnable {
    final WifiMainView page;

    ShowBalloonsRunnable(WifiMainView page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.showBalloons();
    }
}
