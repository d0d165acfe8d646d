/*
 * Builds a HotspotConnectPresenter, gives it a handler and the launching intent, registers its
 * state receiver and starts connecting, in that order. onDestroy stops the attempt and then
 * releases the ad and the receiver.
 */
package com.sydelia.wifix.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sydelia.wifix.master.R;
import com.sydelia.wifix.ui.connection.HotspotConnectPresenter;

/**
 * The result screen: connects to the hotspot in its intent and shows how it went.
 */
public class WifiXResultActivity extends AppCompatActivity {

    HotspotConnectPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifix_result);
        presenter = new HotspotConnectPresenter(this);
        presenter.init(new ResultMessageHandler(presenter), getIntent());
        // The receiver is registered before startConnect, so no state change caused by the attempt
        // comes before it is listening.
        presenter.registerStateReceiver();
        presenter.startConnect();
    }

    /**
     * Stops the attempt first, so no late Wi-Fi event reaches the connector.
     */
    @Override
    protected void onDestroy() {
        presenter.disconnect();
        presenter.destroyAd();
        presenter.unregisterStateReceiver();
        super.onDestroy();
    }
}
