/*
 * Hands nearly every lifecycle step to a WifiListPresenter built in onCreate, with a handler that
 * routes messages back to it. Notification intents reach the presenter both at launch and through
 * onNewIntent. Permission results are forwarded so the presenter can finish its requests, and the
 * analytics hub is told of each resume and pause.
 */
package com.sydelia.wifix.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sydelia.wifix.analytics.AnalyticsHub;
import com.sydelia.wifix.master.R;
import com.sydelia.wifix.ui.connection.WifiListPresenter;

/**
 * The launcher: the Wi-Fi list screen. Its lifecycle is handed to WifiListPresenter.
 */
public class WifiXEntryActivity extends AppCompatActivity {

    WifiListPresenter presenter;

    /**
     * The Wi-Fi receiver is registered after start: its sticky state broadcast shows the list or
     * the wifi-off view. A notification intent that launched this screen is handled last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifix_entry);
        presenter = new WifiListPresenter(this);
        presenter.start(new EntryMessageHandler(presenter));
        presenter.registerWifiReceiver();
        presenter.onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent on the newest intent, so later reads do not see the one that
        // launched the screen.
        setIntent(intent);
        presenter.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHub.getInstance().activateApp(this);
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHub.getInstance().flushFacebookEvents(this);
        presenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        // Presenter teardown and the release of the receiver registered in onCreate both run
        // before super.onDestroy.
        presenter.onDestroy();
        presenter.unregisterWifiReceiver();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This is called only for changes the activity handles without being recreated, so the
        // presenter has to adjust the views already shown.
        presenter.onConfigChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
