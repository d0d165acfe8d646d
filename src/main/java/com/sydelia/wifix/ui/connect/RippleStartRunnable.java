package com.sydelia.wifix.ui.connect;

class RippleStopRunnable implements Runnable {
    final WifiMainView page;

    RippleStopRunnable(WifiMainView page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.rippleLayout.start();
    }
}
