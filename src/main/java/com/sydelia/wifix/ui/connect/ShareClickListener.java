/*
 * Keeps the page rather than its presenter, so a click goes to whichever presenter the page holds
 * at click time.
 */
package com.sydelia.wifix.ui.connect;

import android.view.View;

/**
 * The share button of the connected header: hands the click to the presenter, which acts on the view id.
 */
class ShareClickListener implements View.OnClickListener {
    final WifiMainView page;

    ShareClickListener(WifiMainView page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.presenter.onButtonClick(view);
    }
}
