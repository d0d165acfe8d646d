/*
 * Turns user actions on the ScanPresenter's hotspot list, header buttons and item menu into Wi-Fi
 * operations. Clicks and long clicks first reorder the presenter's shared hotspot list so
 * connectable entries come first, then index it by position. The chosen hotspot is then handed to
 * openResult with a start type, connected through connectTo, or sent to an input dialog. Item
 * clicks and menu actions record an ApInfo with the SSID and a type in AppState.currentHotspot.
 */
package com.sydelia.wifix.ui.connection;

import android.net.wifi.WifiInfo;
import android.view.View;

import com.sydelia.wifix.analytics.AnalyticsHub;
import com.sydelia.wifix.data.AppState;
import com.sydelia.wifix.data.ConnectionManager;
import com.sydelia.wifix.data.crypto.AesEncryptor;
import com.sydelia.wifix.data.entity.ApInfo;
import com.sydelia.wifix.data.entity.WifiHotspots;
import com.sydelia.wifix.master.R;
import com.sydelia.wifix.util.Logger;
import com.sydelia.wifix.util.WifiHelper;

import java.util.ArrayList;
import java.util.List;

class HotspotActionHandler implements HotspotListener {

    final ScanPresenter owner;

    HotspotActionHandler(ScanPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onForget(int networkId) {
        // A successful removal refreshes the list with a type-2 scan, the only call here with a
        // non-zero second argument (2000); a failed removal only shows a message.
        if (WifiHelper.getInstance().removeNetwork(networkId)) {
            owner.scanAsync(2, 2000);
        } else {
            owner.mainView.showMessage(owner.resources.getString(R.string.text_forget_failed));
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        if (owner.hotspots != null) {
            // Connectable hotspots move to the front in their existing relative order, so position
            // indexes the list in that order. For example, [A, B, C] with only C connectable
            // becomes [C, A, B], and position 0 is C.
            List<WifiHotspots> connectableSpots = WifiHelper.filterConnectable(owner.hotspots);
            owner.hotspots.removeAll(connectableSpots);
            owner.hotspots.addAll(0, connectableSpots);
        }
        WifiHotspots hotspot = (WifiHotspots) owner.hotspots.get(position);

        String passwordAttr = hotspot.hasPassword() ? "WITH_PASSWORD" : "WITHOUT_PASSWORD";
        AnalyticsHub.getInstance().logHotspotClick(passwordAttr);

        ApInfo info = new ApInfo();
        info.ssid = hotspot.getSsid();
        int networkId = WifiHelper.getInstance().findNetworkId(hotspot);
        // A positive id means WifiHelper found a saved network for this hotspot. The hotspot is
        // marked private and carries that id, and the current connection is dropped before
        // openResult with type 98.
        if (networkId > 0) {
            info.type = "private";
            hotspot.markPrivate();
            hotspot.setNetworkId(networkId);
            WifiHelper.getInstance().disconnect();
            owner.openResult(hotspot, 98);

        } else if (hotspot.hasPassword()) {
            info.type = "shared";
            WifiHelper.getInstance().disconnect();
            owner.openResult(hotspot, 98);
        } else {
            // Otherwise nothing connects yet; input dialog 112 is shown for the hotspot.
            info.type = "private";
            owner.mainView.showInputDialog(112, hotspot);
        }
        AppState.currentHotspot = info;
    }

    @Override
    public void onButtonClick(View view) {
        // The three find-Wi-Fi style buttons behave alike, showing the connecting state and
        // running a type-3 scan; they differ only in the analytics event.
        switch (view.getId()) {
            case R.id.btn_wifi_enable:
                AnalyticsHub.getInstance().logSwitchBehavior("LJ_CLICK_WIFI_ENABLE", null);
                owner.listener.onRequestPermission();
                break;
            case R.id.find_free_wifi:
                AnalyticsHub.getInstance().logUserBehavior("LJ_REFRESS_FIND_FREEWIFI");
                owner.mainView.showConnecting(true, null);
                owner.scanAsync(3, 0);
                break;
            case R.id.button_find_free_wifi_on_not_connected_header:
                AnalyticsHub.getInstance().logUserBehavior("LJ_CLICK_FIND_FREE_WIFI");
                owner.mainView.showConnecting(true, null);
                owner.scanAsync(3, 0);
                break;
            case R.id.button_other_pwd_on_connected_header:
                AnalyticsHub.getInstance().logUserBehavior("LJ_CLICK_FIND_OTHERPASSWORD");
                owner.mainView.showConnecting(true, null);
                owner.scanAsync(3, 0);
                break;
            case R.id.button_share_on_connected_header:
                AnalyticsHub.getInstance().logShareBehavior("LJ_CLICK_SHARE", null);
                WifiInfo wifiInfo = WifiHelper.getInstance().getConnectedInfo();
                if (wifiInfo != null) {
                    WifiHotspots hotspot = new WifiHotspots();
                    // WifiInfo wraps a UTF-8 SSID in double quotes, so a reported "Cafe" becomes
                    // Cafe before input dialog 110 opens. With no current connection, the click
                    // only logs the event.
                    hotspot.setSsid(wifiInfo.getSSID().replace("\"", ""));
                    hotspot.setBssid(wifiInfo.getBSSID());
                    owner.mainView.showInputDialog(110, hotspot);
                }
                break;
        }
    }

    @Override
    public void onSlotChanged(int barCode) {
        // Bar codes reach the presenter's listener unchanged.
        owner.listener.onBarColorChanged(barCode);
    }

    @Override
    public void onItemLongClick(int position, View view) {
        AnalyticsHub.getInstance().logUserBehavior("LJ_LONGPRESS_HOTSPOT");
        if (owner.hotspots != null) {
            List<WifiHotspots> connectableSpots = WifiHelper.filterConnectable(owner.hotspots);
            owner.hotspots.removeAll(connectableSpots);
            owner.hotspots.addAll(0, connectableSpots);
        }
        WifiHotspots hotspot = (WifiHotspots) owner.hotspots.get(position);
        // The menu gets the saved network id when one exists; otherwise the hotspot keeps whatever
        // id it already had.
        int networkId = WifiHelper.getInstance().findNetworkId(hotspot);
        if (networkId > 0) {
            hotspot.setNetworkId(networkId);
        }
        Logger.debug("hotspot:" + hotspot.toString());
        owner.mainView.showItemMenu(view, hotspot);
    }

    @Override
    public void onItemIdle(int position) {

    }

    @Override
    public void onHotspotAction(WifiHotspots hotspot, int action) {
        // These defaults apply to any action not listed below: no connect, no ApInfo type, and
        // connectTo is called.
        boolean needConnect = false;
        int startType = 98;

        ApInfo info = new ApInfo();
        info.ssid = hotspot.getSsid();

        switch (action) {
            // Action 24 marks the hotspot private and goes through connectTo instead of the result
            // page.
            case 24:
                needConnect = false;
                info.type = "private";
                hotspot.markPrivate();
                startType = 98;
                break;
            case 23:
                needConnect = true;
                info.type = "shared";
                hotspot.markShared();
                startType = 98;
                break;
            case 21:
            case 25:
                startType = 97;
                // falls through to connect with the typed password
            case 19:
                // A typed password is tried, never a saved network's id.
                hotspot.setNetworkId(-1);
                needConnect = true;
                info.type = "private";
                hotspot.markShared();
                String originPassword = hotspot.getPassword();
                // encrypt the password
                String encryptedPassword = AesEncryptor.getInstance().encrypt(originPassword);
                // The encrypted password is passed to setPasswords as a one-element list.
                List<String> values = new ArrayList<>();
                values.add(encryptedPassword);
                hotspot.markPrivate();
                hotspot.setPasswords(values);
                break;
        }
        AppState.currentHotspot = info;
        if (needConnect) {
            // Before the result page opens, the ConnectionManager callback is cleared and the
            // presenter's connector is dropped, so no earlier connection stays attached; the
            // current network is then disconnected.
            ConnectionManager.getInstance(owner.activity).clearCallback();
            owner.connector = null;
            WifiHelper.getInstance().disconnect();
            owner.openResult(hotspot, startType);
        } else {
            owner.connectTo(hotspot);
        }
    }
}
