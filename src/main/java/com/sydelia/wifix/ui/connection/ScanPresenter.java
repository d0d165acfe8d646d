/*
 * Drives the main hotspot page: it scans for wifi networks, queries their access points, shows the
 * list and header state, and follows connect attempts. Work goes through postMessage into the
 * Handler given to initView, and comes back through handleMessage. ScanCallback, ResultCallback,
 * ConnectListener and WifiStateReceiver all post to it or call into it. A usual path is:
 * permissions are requested, a list posted as 3 is cached and triggers 8, loadCachedScan queries
 * access points, and ResultCallback posts 2 to redraw the list. connectState records whether the
 * shown connection is plain or encrypted, which decides how connect broadcasts are handled.
 */
package com.sydelia.wifix.ui.connection;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sydelia.wifix.WifixApplication;
import com.sydelia.wifix.analytics.AnalyticsHub;
import com.sydelia.wifix.data.AppState;
import com.sydelia.wifix.data.ConnectionManager;
import com.sydelia.wifix.data.InputState;
import com.sydelia.wifix.data.adapter.WifiListAdapter;
import com.sydelia.wifix.data.entity.ApInfo;
import com.sydelia.wifix.data.entity.WifiHotspots;
import com.sydelia.wifix.master.R;
import com.sydelia.wifix.permission.PermissionHelper;
import com.sydelia.wifix.permission.ConnectStateListener;
import com.sydelia.wifix.ui.activity.WifiXResultActivity;
import com.sydelia.wifix.ui.connect.WifiMainView;
import com.sydelia.wifix.util.ActivityUtils;
import com.sydelia.wifix.util.Logger;
import com.sydelia.wifix.util.WifiHelper;
import com.sydelia.wifix.util.LocationHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScanPresenter extends BasePresenter {
    /**
     * the listener for the actions happened in this page
     */
    PermissionCallback listener;
    /**
     * the manager for wifi hotspots connect
     */
    ConnectionManager connector;
    /**
     * scan results
     */
    List hotspots = null;
    /**
     * view of the page
     */
    WifiMainView mainView;
    /**
     * the view helper to deal with permissions
     */
    PermissionHelper permissionHelper;
    /**
     * check if the connection has been performed
     */
    InputState connectState = new InputState();
    /**
     * the application of this project
     */
    WifixApplication app;

    Resources resources;

    LocationHelper locationHelper;
    /**
     * the adapter of the hotspots list view
     */
    private WifiListAdapter adapter;
    /**
     * the handler that receives the messages of this page
     */
    private Handler handler;
    /**
     * Set by the first ScanCallback, so the scan-result count is logged once for this presenter.
     */
    AtomicBoolean scanned = new AtomicBoolean(false);
    /**
     * handler to catch listener events
     */
    private HotspotListener uiListener = new HotspotActionHandler(this);
    /**
     * callback of the permissions request
     */
    private ConnectStateListener permissionCallback = new ConnectionCallback(this);
    /**
     * Registered by registerReceiver and unregistered in onPause; it posts messages 296 to 299 to
     * this presenter.
     */
    BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);

    /**
     * update ssid list
     */
    private void updateHotspots(List list) {
        // hotspots is reused rather than replaced: it is created on first use, then cleared and
        // refilled from list.
        if (hotspots == null) {
            hotspots = new ArrayList();
        }
        hotspots.clear();
        hotspots.addAll(list);
        for (int i = 0; i < hotspots.size(); i++) {
            WifiHotspots hotspot = (WifiHotspots) hotspots.get(i);
            int networkId = WifiHelper.getInstance().findNetworkId(hotspot);
            // Only positive network ids are stored; a result of 0 or below leaves the hotspot's id
            // as it was.
            if (networkId > 0) {
                hotspot.setNetworkId(networkId);
            }
        }
        if (adapter == null) {
            // The first call builds the adapter from the incoming list; later calls pass hotspots
            // to updateData.
            adapter = new WifiListAdapter(activity, list);
            mainView.setWifiListAdapter(adapter);
        } else {
            adapter.updateData(hotspots);
        }
    }
    /**
     * show current connected state
     *
     * @param ssid ssid of the connected hotspot
     */
    void showConnecting(String ssid) {
        // show the state of connected hotspot
        connectState.setPlain(ssid);
        // The same code 30 is stored in connectState and shown on the header, so both agree on the
        // connected state.
        connectState.setCode(30);
        mainView.updateHeaderState(30, ssid);
    }

    /**
     * start an async scan task
     *
     * @param code  code for scan task
     * @param delay time to delay
     */
    void scanAsync(int code, long delay) {
        Logger.debug("code = " + code);
        try {
            // The callback later posts the merged, sorted list as message code after delay, so
            // code picks the handleMessage case that receives it.
            WifiHelper.getInstance().scanAsync(new ScanCallback(this, code, delay));
        } catch (Exception e) {
            // A scan that fails to start only shows the scan error text; no retry is scheduled.
            e.printStackTrace();
            mainView.showMessage(resources.getString(R.string.text_scan_error));
        }
    }
    /**
     * reuse the current hotspots list, or scan again when there is none
     */
    final void rescan() {
        WifiInfo wifiInfo = WifiHelper.getInstance().getConnectedInfo();
        if (hotspots != null && hotspots.size() > 0) {
            // Cached hotspot states are merged only when the cache holds entries; otherwise the
            // list is reposted as it is.
            if (AppState.hotspotCache.size() > 0) {
                WifiHelper.mergeHotspotStates(AppState.hotspotCache, hotspots);
                if (wifiInfo == null) {
                    listener.onBarColorChanged(35);
                    mainView.updateHeaderState(32, null);
                }
            }
            // A copy is posted because message 2 passes it to updateHotspots, which clears
            // hotspots before adding; posting hotspots itself would leave the list empty.
            List list = new ArrayList();
            list.addAll(hotspots);
            postMessage(2, list, 0);
        } else {
            Logger.debug("rescan and only scan");
            // With no current list, a fresh scan posts directly to message 2.
            scanAsync(2, 0);
        }
    }

    public ScanPresenter(Activity activity) {
        // Only the view and permission helpers are built here; the handler and app are set later
        // in initView.
        super(activity);
        resources = activity.getResources();
        mainView = new WifiMainView(activity);
        permissionHelper = new PermissionHelper(activity);
    }

    void connectTo(WifiHotspots hotspot) {
        mainView.showConnecting(true, hotspot.getSsid());
        // The connector comes from ConnectionManager.getInstance, and each attempt installs a new
        // ConnectListener as its callback.
        connector = ConnectionManager.getInstance(activity);
        connector.setCallback(new ConnectListener(this));
        // Marking the state encrypted before enqueueing makes broadcasts 299, 298 and 297 during
        // the attempt go to the connector as 99, 100 and 101.
        connectState.setEncrypted(hotspot.getSsid());
        Message message = Message.obtain();
        message.what = 98;
        message.obj = hotspot;
        // Message 98 carries the hotspot to the connector, which reports back through
        // ConnectListener.
        connector.enqueueMessage(message);
    }
    /**
     * show the given state on the header
     *
     * @param state state to show
     */
    private void showStatus(int state) {
        // Reset first so that only the new code remains in connectState.
        connectState.reset();
        connectState.setCode(state);
        mainView.updateHeaderState(state, null);
    }
    /**
     * refresh current connection to normal state
     */
    private void refreshCurrent() {
        WifiInfo wifiInfo = WifiHelper.getInstance().getConnectedInfo();
        if (wifiInfo != null) {
            // A current connection shows its unquoted SSID; without one, the header shows state
            // 31.
            showConnecting(wifiInfo.getSSID().replace("\"", ""));
        } else {
            showStatus(31);
        }
    }

    public View initView(Handler handler) {
        // Must run before any postMessage, which uses this handler directly.
        this.handler = handler;
        View contentView = mainView.createView();
        // The view reports user actions through HotspotActionHandler, and permission results
        // arrive through ConnectionCallback.
        mainView.setPresenter(uiListener);
        permissionHelper.setListener(permissionCallback);
        AnalyticsHub.getInstance().logNetworkStatus(activity);
        app = (WifixApplication) activity.getApplication();
        return contentView;
    }

    public void closeWifi() {
        try {
            // Failures while disabling wifi are only printed.
            WifiHelper.getInstance().disableWifi();
            Logger.info("closeWifi");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * show the wifi off state and reset the connect state
     *
     * @param state current wifi state
     */
    void showStatusAndReset(int state) {
        connectState.resume();
        mainView.showLoading(false);
        // resumeState passes either the disabled or the enabling state here.
        mainView.showWifiOff(state);
        connectState.reset();
        // After the reset, the header is set to state 29.
        mainView.updateHeaderState(29, null);
    }

    public void postMessage(int messageType, Object value, long delayTime) {
        Message message = Message.obtain();
        message.what = messageType;
        message.obj = value;
        // delayTime is in milliseconds; 0 queues the message to run on the handler's next pass.
        handler.sendMessageDelayed(message, delayTime);
    }
    /**
     * handle the callback result of the request of permissions
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void handleIntent(Intent intent) {
        // An intent without the extra yields -1 and reaches the default case, which does nothing.
        int startType = intent.getIntExtra("wifix_call_type", -1);
        Logger.debug("startType:" + startType);
        Logger.debug("action = " + intent.getAction());
        switch (startType) {
            case -10:
                AnalyticsHub.getInstance().logConnectBehavior("LJ_CLICK_NOTIFICATION_CONNECT");
                break;
            case -9:
                AnalyticsHub.getInstance().logOtherBehavior("LJ_CLICK_NOTIFICATION_HOME", null);
                break;
            case -8: {
                AnalyticsHub.getInstance().logShareBehavior("LJ_CLICK_NOTIFICATION_SHARE", null);
                // Sharing from the notification needs a current connection; without one, no dialog
                // opens.
                WifiInfo wifiInfo = WifiHelper.getInstance().getConnectedInfo();
                if (wifiInfo != null) {
                    WifiHotspots hotspot = new WifiHotspots();
                    hotspot.setSsid(wifiInfo.getSSID().replace("\"", ""));
                    hotspot.setBssid(wifiInfo.getBSSID());
                    // The hotspot built here has only the unquoted SSID and the BSSID; dialog 110
                    // receives it.
                    mainView.showInputDialog(110, hotspot);
                }
                break;
            }
            default:
                break;
        }
    }
    /**
     * handle messages from the listeners
     *
     * @param message message type
     */
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // wait until wifi is enabled
                int wifiState = WifiHelper.getInstance().getWifiState();
                if (WifiManager.WIFI_STATE_ENABLED == wifiState) {
                    listener.onRequestPermission();
                    requestPermissions();
                } else {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    // Polls once a second until wifi is enabled; each poll posts a new message 0,
                    // with no limit on attempts.
                    handler.sendMessageDelayed(msg, 1000);
                }
                break;
            case 8:
                loadCachedScan();
                break;
            case 3:
                // Caches the list in AppState, then message 8 runs loadCachedScan, which queries
                // this list's access points.
                postMessage(8, AppState.hotspotList = ((ArrayList) message.obj), 0);
                break;
            case 2:
                Logger.debug("MSG_UPDATE_WIFI_LIST");
                // The assignment also stores the list in AppState.hotspotList, which
                // loadCachedScan reads later.
                updateHotspots(AppState.hotspotList = (ArrayList) message.obj);
                break;
            case 299:
                Logger.debug("MSG_CONNECT_SUCCESS");
                WifiInfo wifiInfo = WifiHelper.getInstance().getConnectedInfo();
                if (wifiInfo != null) {
                    String ssid = wifiInfo.getSSID().replace("\"", "");
                    AppState.currentHotspot.ssid = ssid;
                    // AppState.currentHotspot is updated before the state check, so it tracks
                    // every reported connection.
                    AppState.currentHotspot.bssid = wifiInfo.getBSSID();
                    // During an encrypted attempt, message 99 lets the connector settle the
                    // result, which returns through ConnectListener.
                    if (connectState.isEncrypted()) {
                        if (connector != null) {
                            Message msg = Message.obtain();
                            msg.what = 99;
                            connector.enqueueMessage(msg);
                        }
                    } else {
                        // already showing this hotspot as connected
                        if (connectState.isPlain() && connectState.getValue().equals(ssid)) {
                            // Returning here skips the rescan, so repeated connected broadcasts
                            // for the shown SSID refresh the page only once.
                            return;
                        }
                        scanAsync(4, 0);
                        showConnecting(ssid);
                    }
                }
                break;
            case 298:
                // connection failed
                if (connectState.isEncrypted() && connector != null) {
                    // Only an encrypted attempt with a live connector gets message 100; otherwise
                    // 298 is ignored.
                    Message msg = Message.obtain();
                    msg.what = 100;
                    connector.enqueueMessage(msg);
                }
                break;
            case 297:
                // authentication error
                if (connectState.isEncrypted() && connector != null) {
                    // Forwarded as 101 under the same rule as 298; a plain connection ignores it.
                    Message msg = Message.obtain();
                    msg.what = 101;
                    connector.enqueueMessage(msg);
                }
                break;
            case 296:
                // Only a plain connection's disconnect clears AppState.currentHotspot, rescans and
                // resets the state; during an encrypted attempt, 296 is ignored.
                if (connectState.isPlain()) {
                    Logger.debug("MSG_DISCONNECT");
                    AppState.currentHotspot = new ApInfo();
                    scanAsync(4, 0);
                    connectState.reset();
                }
                break;
            case 4:
                Logger.debug("MSG_UPDATE_FROM_CACHE");
                // Replaces the current list with the message's list, which rescan then reposts as
                // message 2.
                hotspots = (ArrayList) message.obj;
                rescan();
                break;
            default:
                break;
        }
    }
    /**
     * open the result page for a hotspot
     *
     * @param hotspot   hotspot to show
     * @param startType type of the start event
     */
    public void openResult(WifiHotspots hotspot, int startType) {
        Intent intent = new Intent();
        intent.putExtra("start_type", startType);
        Bundle bundle = new Bundle();
        // The result page reads the hotspot under "WifiHotspot" and the start type under
        // "start_type".
        bundle.putSerializable("WifiHotspot", hotspot);
        intent.putExtras(bundle);
        intent.setClass(activity, WifiXResultActivity.class);
        activity.startActivity(intent);
    }
    /**
     * set listener of events
     */
    public void setListener(PermissionCallback listener) {
        this.listener = listener;
    }
    /**
     * show loading dialog with control
     */
    public void showProgress(boolean show) {
        mainView.showLoading(show);
    }
    /**
     * refresh the header and request location permissions
     */
    public synchronized void requestPermissions() {
        // The header is refreshed first; the result of the location request returns through
        // onRequestPermissionsResult with request code 133.
        refreshCurrent();
        permissionHelper.requestPermissions(
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}, 133);
    }
    /**
     * query the access points of the current list, or ask to check the connection when offline
     */
    public void loadCachedScan() {
        // Reads the list that message 3 cached in AppState. Each hotspot's access points are
        // queried only when wifi or mobile data is connected.
        if (ActivityUtils.isWifiConnected(activity) ||
                ActivityUtils.isMobileConnected(activity)) {
            // Access points of all hotspots are put into one list; for example, hotspots with 3
            // and 2 access points give 5 entries.
            List keySpots = new ArrayList();
            for (int i = 0; i < AppState.hotspotList.size(); i++) {
                keySpots.addAll(((WifiHotspots) AppState.hotspotList.get(i)).getAccessPoints());
            }
            // The start time goes to ResultCallback, which logs the elapsed query time.
            long startTime = System.currentTimeMillis();
            WifiHelper.submitHotspots(activity, keySpots, new ResultCallback(this, startTime));
        } else {
            // Offline, confirm dialog 113 is shown instead of querying.
            mainView.showConfirmDialog(113, null);
            mainView.showConnecting(false, null);
        }
    }
    /**
     * release the current list and adapter
     */
    public void clearCurrentData() {
        Logger.debug("clearCurrentData");
        // Nulling both makes the next updateHotspots build a new list and a new adapter.
        adapter = null;
        hotspots = null;
    }

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        // These are the two actions WifiStateReceiver handles.
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        activity.registerReceiver(wifiReceiver, filter);
    }

    public void unregisterReceiver() {
        // Must follow registerReceiver, because Android throws IllegalArgumentException for a
        // receiver that is not registered.
        activity.unregisterReceiver(wifiReceiver);
    }

    public void startListening() {
        registerReceiver();
    }
    /**
     * show the wifi off state or request permissions based on the current wifi state
     */
    public void resumeState() {
        int currentState = WifiHelper.getInstance().getWifiState();
        switch (currentState) {
            // Disabled and enabling both show the wifi-off view with bar color 33; disabling and
            // unknown states leave the page unchanged.
            case WifiManager.WIFI_STATE_DISABLED:
            case WifiManager.WIFI_STATE_ENABLING:
                listener.onBarColorChanged(33);
                showStatusAndReset(currentState);
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                // With wifi already on, this skips the polling of message 0 and requests
                // permissions directly.
                requestPermissions();
                break;
            default:
                break;
        }
    }

    public void onPause() {
        // Balances the registration made by startListening.
        unregisterReceiver();
        mainView.dismissItemMenu();
    }

    public void onDestroy() {
        clearCurrentData();
        // Releases the connector the same way ConnectListener does after a result.
        if (connector != null) {
            connector.clearCallback();
            connector.stopConnect();
            connector = null;
        }
    }
}
