/*
 * Passes the list header's find-free-Wi-Fi click, with the clicked view, to the page's presenter.
 * The presenter tells buttons apart by the view's id.
 */
package com.sydelia.wifix.ui.connect;

import android.view.View;

/**
 * The find-free-Wi-Fi button of the list header: hands the click to the presenter, which acts on the view id.
 */
class FindFreeWifiClickListener implements View.OnClickListener {
    final WifiMainView page;

    FindFreeWifiClickListener(WifiMainView page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.presenter.onButtonClick(view);
    }
}
