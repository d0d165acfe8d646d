/*
 * Drives one connection attempt on the result page. init reads the hotspot and start type from the
 * launching intent and creates the ConnectionManager with a ConnectCallback. startConnect then
 * queues a message whose code is that start type. While connecting is true, handleMessage turns
 * Wi-Fi events into connector codes, and disconnect ends the attempt by stopping and releasing the
 * connector.
 */
package com.sydelia.wifix.ui.connection;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.sydelia.wifix.data.ConnectionManager;
import com.sydelia.wifix.data.entity.WifiHotspots;
import com.sydelia.wifix.master.R;
import com.sydelia.wifix.ui.connect.ConnectResultPage;
import com.sydelia.wifix.util.Logger;
import com.sydelia.wifix.util.WifiHelper;

public class HotspotConnectPresenter extends BasePresenter {

    ConnectionManager connector;
    WifiHotspots hotspot;
    ConnectResultPage resultPage;
    BroadcastReceiver wifiReceiver = new OwnerStateReceiver(this);
    /**
     * Gate for handleMessage: startConnect sets it and disconnect clears it, and events arriving
     * while it is false are dropped.
     */
    boolean connecting = false;
    /**
     * Taken from the start_type intent extra, and -1 when that extra is absent.
     */
    int startType = -1;
    Handler handler;
    Resources resources;
    String connectedSsid = "";

    public HotspotConnectPresenter(Activity a) {
        super(a);
        resultPage = new ConnectResultPage(a);
        resources = a.getResources();
    }

    /**
     * Exceptions thrown while submitting show the failure toast at once; outcomes that arrive
     * later go to ShareResultCallback.
     */
    void shareHotspot(WifiHotspots hotspot) {
        try {
            WifiHelper.submitHotspot(activity, hotspot, new ShareResultCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            resultPage.showToast(resources.getString(R.string.text_share_failure));
        }
    }

    private void initConnector() {
        connector = ConnectionManager.getInstance(activity);
        connector.setCallback(new ConnectCallback(this));
    }

    final void startConnectedReport() {
        new Thread(new ConnectedReportTask(this)).start();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {

    }

    /**
     * Must run before startConnect and sendDelayedMessage, which rely on the hotspot, start type,
     * connector and handler set here.
     */
    public void init(Handler handler, Intent intent) {
        this.handler = handler;
        resultPage.createView();
        hotspot = (WifiHotspots) intent.getExtras().getSerializable("WifiHotspot");
        startType = intent.getIntExtra("start_type", -1);
        initConnector();
    }

    /**
     * Synchronized, so events from different threads are translated one at a time. Each code is
     * forwarded only while connecting and a connector exists: 297 becomes 101, 298 becomes 100 and
     * 299 becomes 99.
     */
    public synchronized void handleMessage(Message message) {
        Message newMessage = Message.obtain();
        switch (message.what) {
            case 297:
                Logger.debug("MSG_WIFI_ERROR_AUTHENTICATION");
                if (connecting) {
                    // wrong password
                    newMessage.what = 101;
                    if (connector != null) {
                        connector.enqueueMessage(newMessage);
                    }
                }
                break;
            case 298:
                if (connecting) {
                    newMessage.what = 100;
                    if (connector != null) {
                        connector.enqueueMessage(newMessage);
                    }
                }
                break;
            case 299:
                Logger.debug("MSG_CONNECT_SUCCESS");
                Logger.debug("isConnecting = " + connecting);
                // A success event counts only if WifiHelper also reports a current connection.
                if (connecting && WifiHelper.getInstance().getConnectedInfo() != null) {
                    Logger.debug("SIGNAL_CONNECT_SUCCESS");
                    newMessage.what = 99;
                    if (connector != null) {
                        connector.enqueueMessage(newMessage);
                    }
                }
                break;
            default:
        }
    }

    public void registerStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        activity.registerReceiver(wifiReceiver, filter);
    }

    /**
     * Posts through the Handler given to init, so init must come first.
     */
    public void sendDelayedMessage(int signal, Object obj, long delay) {
        Message message = Message.obtain();
        message.what = signal;
        message.obj = obj;
        handler.sendMessageDelayed(message, delay);
    }

    public void unregisterStateReceiver() {
        activity.unregisterReceiver(wifiReceiver);
    }

    public void startConnect() {
        try {
            // The flag is set before the message is queued, so events triggered by this attempt
            // are not dropped.
            connecting = true;
            Message connectMsg = Message.obtain();
            connectMsg.what = startType;
            connectMsg.obj = hotspot;
            resultPage.updateStatus(hotspot.getName(), connectMsg.what);
            resultPage.startConnecting();
            connector.enqueueMessage(connectMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroyAd() {
        resultPage.destroyAd();
    }

    public void disconnect() {
        // Afterwards handleMessage forwards nothing, as connecting is false and connector is null;
        // because of the null check, a second call does nothing.
        connecting = false;
        if (connector != null) {
            connector.stopConnect();
            connector.clearCallback();
            connector = null;
        }
    }
}
