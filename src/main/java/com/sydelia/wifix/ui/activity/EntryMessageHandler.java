/*
 * A Handler made on the entry screen's thread and given to WifiListPresenter.start. It passes each
 * message unchanged to the presenter on the looper it was built with.
 */
package com.sydelia.wifix.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.sydelia.wifix.ui.connection.WifiListPresenter;

/**
 * The entry screen's UI-thread handler: every message goes to the list presenter.
 */
class EntryMessageHandler extends Handler {
    final WifiListPresenter presenter;

    EntryMessageHandler(WifiListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        presenter.handleMessage(msg);
    }
}
