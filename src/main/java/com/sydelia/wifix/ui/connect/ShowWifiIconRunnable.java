package com.sydelia.wifix.ui.connect;

/**
 * Posted 900 ms into startAnimations to reveal the wifi icon and pop it in.
 */
class ShowWifiIconRunnable implements Runnable {
    final ConnectResultPage page;

    ShowWifiIconRunnable(ConnectResultPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.animateWifiIcon();
    }
}
