package com.sydelia.wifix.ui.connect;

import com.sydelia.wifix.ui.widget.rippleLayout.RippleLayoutListener;

/**
 * Ripple listener for the result page's query ripple. Its onFinish is empty, so nothing chains off
 * the ripple's end.
 */
class QueryRippleListener implements RippleLayoutListener {
    final ConnectResultPage page;

    QueryRippleListener(ConnectResultPage page) {
        this.page = page;
    }

    @Override
    public void onFinish() {

    }
}
