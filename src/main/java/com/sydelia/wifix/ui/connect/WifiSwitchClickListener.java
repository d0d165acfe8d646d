/*
 * Toggles Wi-Fi from the toolbar switch. When wifiOn is true it calls onSwitchOff, otherwise
 * onSwitchOn(true), so the presenter must be set first.
 */
package com.sydelia.wifix.ui.connect;

import android.view.View;

class WifiSwitchClickListener implements View.OnClickListener {
    final ToolbarView toolbarView;

    WifiSwitchClickListener(ToolbarView toolbarView) {
        this.toolbarView = toolbarView;
    }

    @Override
    public void onClick(View v) {
        if (toolbarView.wifiOn) {
            toolbarView.presenter.onSwitchOff();
        } else {
            toolbarView.presenter.onSwitchOn(true);
        }
    }
}
