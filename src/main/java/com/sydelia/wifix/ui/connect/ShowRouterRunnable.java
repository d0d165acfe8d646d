/*
 * Makes the page's router image visible when run; it only ever sets VISIBLE and never hides the
 * image.
 */
package com.sydelia.wifix.ui.connect;

import android.view.View;

class ShowRouterRunnable implements Runnable {
    final WifiMainView page;

    ShowRouterRunnable(WifiMainView page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.routerImage.setVisibility(View.VISIBLE);
    }
}
