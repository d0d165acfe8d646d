/*
 * A Handler built in the result activity's onCreate, so it runs on the main looper. It is given to
 * the connect presenter's init and sends every message back to that presenter.
 */
package com.sydelia.wifix.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.sydelia.wifix.ui.connection.HotspotConnectPresenter;

/**
 * The result screen's UI-thread handler: every message goes to the connect presenter.
 */
class ResultMessageHandler extends Handler {
    final HotspotConnectPresenter presenter;

    ResultMessageHandler(HotspotConnectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        presenter.handleMessage(msg);
    }
}
