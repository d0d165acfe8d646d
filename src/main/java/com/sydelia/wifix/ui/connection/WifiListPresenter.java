/*
 * Top-level presenter for the Wi-Fi list screen, owning a ScanPresenter for the list, a
 * ToolbarView for the switch and bar, and a PermissionHelper for Wi-Fi state permissions. start
 * wires these together, starts WiFiService and sets up the AES helpers. Afterwards messages, new
 * intents and permission results are routed to the right owner, and lifecycle calls are forwarded
 * to ScanPresenter methods.
 */
package com.sydelia.wifix.ui.connection;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.sydelia.wifix.data.crypto.AesDecryptor;
import com.sydelia.wifix.data.crypto.AesEncryptor;
import com.sydelia.wifix.permission.PermissionHelper;
import com.sydelia.wifix.service.WiFiService;
import com.sydelia.wifix.ui.connect.ToolbarView;
import com.sydelia.wifix.ui.notification.NotificationController;
import com.sydelia.wifix.util.ActivityUtils;
import com.sydelia.wifix.util.EncriptionJni;
import com.sydelia.wifix.util.WifiHelper;

public class WifiListPresenter extends BasePresenter {

    PermissionHelper permissionHelper;
    ScanPresenter listPresenter;
    ToolbarView toolbarView;
    BroadcastReceiver wifiReceiver = new WifiStateReceiver2(this);
    Handler handler;

    public WifiListPresenter(Activity a) {
        super(a);
        listPresenter = new ScanPresenter(a);
        toolbarView = new ToolbarView(a);
        permissionHelper = new PermissionHelper(a);
    }

    /**
     * Relies on handler already being set, so start assigns it before calling here;
     * BarColorCallback lets bar codes from the list restyle this toolbar.
     */
    private void setupListeners() {
        listPresenter.initView(handler);
        listPresenter.setListener(new BarColorCallback(this));
    }

    final void showFailureDialog() {
        toolbarView.showPermissionDialog(new ShowFailureClickListener(this));
    }

    /**
     * Uses code 134, which onRequestPermissionsResult hands back to permissionHelper, whose
     * listener set in start is a ConnectStateCallback.
     */
    public void requestWifiPermission() {
        permissionHelper.requestPermissions(new String[]{
                        Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE},
                134);
    }


    /**
     * Results for code 133 go to the list presenter; any other code is ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 134:
                permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            case 133:
                listPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onNewIntent(Intent intent) {
        listPresenter.handleIntent(intent);
    }

    public void start(Handler handler) {
        this.handler = handler;
        try {
            // A failure here is only printed, so the rest of start still runs.
            WifiHelper.getInstance().init(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NotificationController.getInstance(activity).bindClickIntents();
        toolbarView.refreshToolbar();

        toolbarView.setPresenter(new SwitchCallback(this));

        setupListeners();
        permissionHelper.setListener(new ConnectStateCallback(this));
        Intent wiFiService = new Intent(activity, WiFiService.class);
        activity.startService(wiFiService);

        // Decryptor and encryptor share one transformation and the same two key sources.
        AesDecryptor.getInstance().init("AES/CBC/PKCS5Padding",
                EncriptionJni.getAK(), EncriptionJni.getIK());
        AesEncryptor.getInstance().init("AES/CBC/PKCS5Padding",
                EncriptionJni.getAK(), EncriptionJni.getIK());

        WifiHelper.uploadMapDefault(activity, ActivityUtils.buildUploadMap(activity.getApplicationContext()));

    }


    public void handleMessage(Message message) {
        listPresenter.handleMessage(message);
    }

    /**
     * Pairs with unregisterWifiReceiver; Android throws if a receiver that was never registered is
     * unregistered.
     */
    public void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        activity.registerReceiver(wifiReceiver, filter);
    }

    public void unregisterWifiReceiver() {
        activity.unregisterReceiver(wifiReceiver);
    }

    /**
     * Lifecycle calls map to differently named list methods: onResume to startListening, onPause
     * to resumeState, onDestroy to onPause and onConfigChanged to onDestroy; onStop does nothing.
     */
    public void onResume() {
        listPresenter.startListening();
    }

    public void onPause() {
        listPresenter.resumeState();
    }

    public void onStop() {

    }

    public void onDestroy() {
        listPresenter.onPause();
    }

    public void onConfigChanged() {
        listPresenter.onDestroy();
    }
}
