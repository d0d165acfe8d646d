package com.sydelia.wifix.ui.connect;

import com.sydelia.wifix.ui.widget.rippleLayout.RippleLayoutListener;

/**
 * Ripple listener holding a WifiMainView. Its onFinish is empty, so a finished ripple leads to
 * nothing further.
 */
class ListRippleListener implements RippleLayoutListener {
    final WifiMainView page;

    ListRippleListener(WifiMainView page) {
        this.page = page;
    }

    @Override
    public void onFinish() {

    }

}
