package com.sydelia.wifix.ui.connect;

import android.view.View;

class ShowCloudRunnable implements Runnable {
    final WifiMainView page;

    ShowCloudRunnable(WifiMainView page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.routerImage.setVisibility(View.VISIBLE);
    }
}
