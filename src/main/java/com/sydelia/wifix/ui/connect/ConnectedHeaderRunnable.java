/*
 * A Runnable that calls startRipple on its page, so the ripples begin when the posted work runs
 * after the header is built.
 */
package com.sydelia.wifix.ui.connect;

/**
 * Posted once the list header is built: starts the connected header's ripples.
 */
class ConnectedHeaderRunnable implements Runnable {
    final WifiMainView page;

    ConnectedHeaderRunnable(WifiMainView page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.startRipple();
    }
}
