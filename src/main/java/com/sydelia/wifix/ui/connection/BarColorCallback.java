/*
 * Adapts toolbar-related events from the hotspot list to WifiListPresenter: permission requests
 * are passed on to it, and numeric bar codes become a toolbar background and shadow setting.
 */
package com.sydelia.wifix.ui.connection;

import android.content.res.Resources;

import com.sydelia.wifix.master.R;

class BarColorCallback implements PermissionCallback {
    final WifiListPresenter owner;
    BarColorCallback(WifiListPresenter owner) {
        this.owner = owner;
    }
    @Override
    public void onRequestPermission() {
        owner.requestWifiPermission();
    }

    @Override
    public void onBarColorChanged(int color) {
        // change tool bar color

        Resources res = owner.activity.getResources();
        // Codes map as follows: 33 gives transparent, 28 gives half_half_bar_back and 34 gives
        // bar_back, all without shadow; 35 gives bar_back with the shadow shown. Any other code
        // leaves the toolbar unchanged.
        switch (color) {
            case 33:
                owner.toolbarView.setShadowVisible(false);
                owner.toolbarView.setToolbarBackground(res.getDrawable(android.R.color.transparent));
                break;
            case 28:
                owner.toolbarView.setShadowVisible(false);
                owner.toolbarView.setToolbarBackground(res.getDrawable(R.color.half_half_bar_back));
                break;
            case 34:
                owner.toolbarView.setShadowVisible(false);
                owner.toolbarView.setToolbarBackground(res.getDrawable(R.color.bar_back));
                break;
            case 35:
                owner.toolbarView.setShadowVisible(true);
                owner.toolbarView.setToolbarBackground(res.getDrawable(R.color.bar_back));
                break;

        }
    }
}
