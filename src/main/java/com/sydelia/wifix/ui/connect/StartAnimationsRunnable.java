package com.sydelia.wifix.ui.connect;

/**
 * Starts all four wifi-off balloons in the same run.
 */
class StartAnimationsRunnable implements Runnable {
    final WifiMainView page;

    StartAnimationsRunnable(WifiMainView page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.wifiOffBalloon1.start();
        page.wifiOffBalloon2.start();
        page.wifiOffBalloon3.start();
        page.wifiOffBalloon4.start();
    }
}
