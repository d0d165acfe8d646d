package com.sydelia.wifix.ui.connect;

import android.widget.Toast;

/**
 * Shows msg as a short toast from the result page's activity. showToast runs it on the UI thread.
 */
class ShowToastRunnable implements Runnable {
    final ConnectResultPage page;
    final String msg;

    ShowToastRunnable(ConnectResultPage page, String msg) {
        this.page = page;
        this.msg = msg;
    }

    @Override
    public void run() {
        Toast.makeText(page.activity, msg, Toast.LENGTH_SHORT).show();
    }
}
