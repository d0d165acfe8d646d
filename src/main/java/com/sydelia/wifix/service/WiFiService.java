/*
 * Runs as a started service that cannot be bound. It holds one NotificationStateReceiver,
 * registered from onCreate to onDestroy, for the Wi-Fi state, network state and switch actions.
 * The receiver reads notificationController and calls toggleWifi on this service.
 */
package com.sydelia.wifix.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import com.sydelia.wifix.ui.notification.NotificationController;
import com.sydelia.wifix.util.Logger;
import com.sydelia.wifix.util.WifiHelper;

/**
 * Keeps the ongoing notification in step with the Wi-Fi state and connection, and toggles Wi-Fi
 * when the notification's switch is tapped.
 */
public class WiFiService extends Service {

    /**
     * Created with this service as its owner. It receives nothing until onCreate registers it.
     */
    BroadcastReceiver wifiReceiver = new NotificationStateReceiver(this);
    NotificationController notificationController;

    /**
     * The Wi-Fi state action comes first, so its sticky broadcast arrives before the connection's.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the receiver is registered, since every broadcast the receiver handles reads
        // this field.
        notificationController = NotificationController.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction("com.sydelia.wifix.SWITCH");
        registerReceiver(wifiReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service runs only when started.
        return null;
    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in onCreate; a receiver left registered past onDestroy
        // leaks the service.
        unregisterReceiver(wifiReceiver);
        super.onDestroy();
    }

    /**
     * Turns Wi-Fi off when it is on, else on. Either throws while the radio is between states;
     * the tap is then dropped.
     */
    final void toggleWifi() {
        try {
            // Any state but enabled asks to turn Wi-Fi on, including enabling, disabling and
            // unknown.
            if (WifiManager.WIFI_STATE_ENABLED == WifiHelper.getInstance().getWifiState()) {
                WifiHelper.getInstance().disableWifi();
            } else {
                WifiHelper.getInstance().enableWifi();
            }
        } catch (Exception e) {
            Logger.error("switch wifi failed: " + e.getMessage());
        }
    }
}
