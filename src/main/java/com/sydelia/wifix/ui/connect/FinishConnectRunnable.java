/*
 * The UI-thread half of finishConnect. It stops the progress layout, then starts the success
 * animation with the given status text.
 */
package com.sydelia.wifix.ui.connect;

class FinishConnectRunnable implements Runnable {
    final ConnectResultPage page;
    final String status;

    FinishConnectRunnable(ConnectResultPage page, String status) {
        this.page = page;
        this.status = status;
    }

    @Override
    public void run() {
        page.progressLayout.stop();
        page.showSuccess(status);
    }
}
