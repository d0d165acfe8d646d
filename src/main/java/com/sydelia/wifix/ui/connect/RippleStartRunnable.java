/*
 * Starts the page's rippleLayout whenever the Runnable is run, by whatever runs it.
 */
package com.sydelia.wifix.ui.connect;

class RippleStartRunnable implements Runnable {
    final WifiMainView page;

    RippleStartRunnable(WifiMainView page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.rippleLayout.start();
    }
}
