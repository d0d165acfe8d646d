/*
 * Passes the Enable button's click, with the clicked view, to the page's presenter. The page's
 * presenter field must be set before a click arrives.
 */
package com.sydelia.wifix.ui.connect;

import android.view.View;

/**
 * The wifi-off screen's Enable button: hands the click to the presenter, which acts on the view id.
 */
class EnableWifiClickListener implements View.OnClickListener {
    final WifiMainView page;

    EnableWifiClickListener(WifiMainView page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.presenter.onButtonClick(view);
    }
}
