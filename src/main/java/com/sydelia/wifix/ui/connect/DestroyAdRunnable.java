package com.sydelia.wifix.ui.connect;

/**
 * Destroys the result page's AdView. destroyAd posts this so the call happens on the UI thread.
 */
class DestroyAdRunnable implements Runnable {
    final ConnectResultPage page;

    DestroyAdRunnable(ConnectResultPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.adView.destroy();
    }
}
