package com.sydelia.wifix.ui.connect;

/**
 * Posted 1100 ms into startAnimations to start the progress layout.
 */
class StartProgressRunnable implements Runnable {
    final ConnectResultPage page;

    StartProgressRunnable(ConnectResultPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.progressLayout.start();
    }
}
