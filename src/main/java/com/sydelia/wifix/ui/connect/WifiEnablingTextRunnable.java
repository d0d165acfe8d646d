package com.sydelia.wifix.ui.connect;

import com.sydelia.wifix.master.R;

/**
 * Sets WifiMainView's enable button and disabled-tips text. When enabling is true it uses the
 * enabling strings; otherwise it restores the enable and wifi-disabled strings. The flag is fixed
 * at construction, so the runnable can be handed to the UI thread and applied later.
 */
class WifiEnablingTextRunnable implements Runnable {
    final WifiMainView page;
    final boolean enabling;

    WifiEnablingTextRunnable(WifiMainView page, boolean enabling) {
        this.page = page;
        this.enabling = enabling;
    }

    @Override
    public void run() {
        if (enabling) {
            page.enableWifiButton.setText(page.resources.getString(R.string.text_enabling));
            page.wifiDisabledTips.setText(page.resources.getString(R.string.text_wifi_enabling));
        } else {
            page.enableWifiButton.setText(page.resources.getString(R.string.text_enable));
            page.wifiDisabledTips.setText(page.resources.getString(R.string.text_wifi_disabled));
        }
    }
}
