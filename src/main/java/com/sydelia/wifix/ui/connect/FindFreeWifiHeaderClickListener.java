/*
 * Passes the not-connected header's find-free-Wi-Fi click to the page's presenter. The clicked
 * view goes along, so the presenter can tell this button from the others by its id.
 */
package com.sydelia.wifix.ui.connect;

import android.view.View;

/**
 * The find-free-Wi-Fi button of the not-connected header: hands the click to the presenter, which acts on the view id.
 */
class FindFreeWifiHeaderClickListener implements View.OnClickListener {
    final WifiMainView page;

    FindFreeWifiHeaderClickListener(WifiMainView page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.presenter.onButtonClick(view);
    }
}
