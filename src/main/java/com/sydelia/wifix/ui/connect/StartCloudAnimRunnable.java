package com.sydelia.wifix.ui.connect;

/**
 * Posted 2000 ms into startAnimations to raise the clouds and fade them in.
 */
class StartCloudAnimRunnable implements Runnable {
    final ConnectResultPage page;

    StartCloudAnimRunnable(ConnectResultPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.animateClouds();
    }
}
