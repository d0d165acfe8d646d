package com.sydelia.wifix.ui.connect;

/**
 * Stops the wifi-off balloons.
 */
class ReloadRunnable implements Runnable {
    final WifiMainView page;

    ReloadRunnable(WifiMainView page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.stopBalloons();
    }
}
