/*
 * Handles the result of a connect attempt started by a HotspotConnectPresenter, and updates the
 * shared AppState and the owner's result page. The owner's connecting flag gates both callbacks,
 * so only the first result is handled. Each handled path then clears the connector's callback.
 * Success records the hotspot in AppState.currentHotspot, sets the SSID shown on the result page
 * and starts the connected report. Failure resets AppState.currentHotspot, logs a failure label
 * and closes the page.
 */
package com.sydelia.wifix.ui.connection;

import android.net.wifi.WifiInfo;

import com.sydelia.wifix.analytics.AnalyticsHub;
import com.sydelia.wifix.data.AppState;
import com.sydelia.wifix.data.entity.ApInfo;
import com.sydelia.wifix.data.entity.WifiHotspots;
import com.sydelia.wifix.master.R;
import com.sydelia.wifix.util.Logger;
import com.sydelia.wifix.util.WifiHelper;

/**A class to handle with callbacks of hotpots connect actions */
class ConnectCallback implements com.sydelia.wifix.data.ConnectCallback {
	final HotspotConnectPresenter owner;
	
	ConnectCallback(HotspotConnectPresenter owner){

		this.owner = owner;

	}
	
	@Override
	public void onSuccess(WifiHotspots hotspot){
		Logger.debug("onConnectSuccess");
		// Both callbacks check and clear this flag, so any later success or failure does nothing.
		if (owner.connecting) {
			//a flag to avoid repeating call
			owner.connecting = false;

			if (hotspot != null) {
				AppState.currentHotspot.ssid = hotspot.getSsid();
				AppState.currentHotspot.bssid = hotspot.getBssid();
				// A null hotspot leaves the previously recorded SSID, BSSID and key unchanged.
				AppState.currentHotspot.key = hotspot.getPassword();
			}
			
			// Only start type 97 also shares the owner's hotspot after connecting.
			if (97 == owner.startType) {
				owner.shareHotspot(owner.hotspot);
			}
			
			if (owner.connector != null) {
				owner.connector.clearCallback();
			}
			
			// The receiver may already have set the SSID; otherwise the current connection's SSID
			// is used.
			if (owner.connectedSsid == null) {
				WifiInfo info = WifiHelper.getInstance().getConnectedInfo();
				if (info != null) {
					// getSSID returns a UTF-8 name wrapped in double quotes, so "\"Cafe\"" is
					// stored as "Cafe".
					owner.connectedSsid = info.getSSID().replace("\"", "");
				}
			}
			
			if (owner.connectedSsid != null) {
				// The quotes are stripped here as well because the receiver stores the broadcast's
				// SSID unchanged.
				owner.resultPage.finishConnect(owner.connectedSsid.replace("\"", ""));
			}

            owner.startConnectedReport();
		}
	}
	
	@Override
	public void onFailure(WifiHotspots hotspot, int resultCode){
		Logger.debug("resultCode = " + resultCode);
		if (owner.connecting) {
			owner.connecting = false;

			// A fresh ApInfo drops any SSID, BSSID and key recorded for the failed attempt.
			AppState.currentHotspot = new ApInfo();
			String value = "CONNECT_FAILED_OTHER";
			// Result code 95 picks the wrong-password label and also forgets the saved network for
			// the owner's hotspot; every other code is logged as other.
			if (95 == resultCode) {
				value = "CONNECT_FAILED_WRONG_PASSWORD";
				WifiHelper.getInstance().forgetNetwork(owner.hotspot);
			}
			
			AnalyticsHub.getInstance().logAppExecution("LJ_CONNECT_FAILED", value);
			
			owner.resultPage.showToast(owner.activity.getString(R.string.text_connect_failure));
			if (owner.connector != null) {
				owner.connector.clearCallback();
			} 
			owner.resultPage.close();
		}
	}

}
