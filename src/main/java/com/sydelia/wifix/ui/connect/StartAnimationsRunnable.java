package com.sydelia.wifix.ui.connect;

/**
 * Starts the animations of WifiMainView's four wifi-off balloon views one after another, all
 * within a single run.
 */
class StartAnimationsRunnable implements Runnable {
    final WifiMainView page;

    StartAnimationsRunnable(WifiMainView page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.wifiOffBalloon1.startAnimation();
        page.wifiOffBalloon2.startAnimation();
        page.wifiOffBalloon3.startAnimation();
        page.wifiOffBalloon4.startAnimation();
    }
}
