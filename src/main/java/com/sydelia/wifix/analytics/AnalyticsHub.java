/*
 * Sends each app event to two back ends: a Google Analytics tracker and a Facebook app-events
 * logger, both singletons. init must run once before any logging method, because it fills the two
 * tracker fields that the other methods dereference. Most methods turn one call into a category,
 * action and label hit for Google and an event name, with or without a bundle, for Facebook.
 * logNetworkStatus also reads connectivity and Wi-Fi state to choose what it reports.
 */
package com.sydelia.wifix.analytics;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.sydelia.wifix.WifixApplication;
import com.sydelia.wifix.util.ActivityUtils;
import com.sydelia.wifix.util.WifiHelper;

public class AnalyticsHub {
	private static AnalyticsHub instance;
	private GoogleAnalyticsTracker googleTracker;
	private FacebookEventLogger facebookLogger;

	private AnalyticsHub() {

	}

	/**
	 * Creates the instance lazily; the second null check inside the lock stops a thread that
	 * waited on the lock from building another one. The lock is the GoogleAnalyticsTracker class,
	 * which the other two analytics singletons also lock on.
	 */
	public static AnalyticsHub getInstance() {
		if (instance == null) {
			synchronized (GoogleAnalyticsTracker.class) {
				if (instance == null) {
					instance = new AnalyticsHub();
				}
			}
		}

		return instance;
	}

	/**
	 * Each tracker is initialised before its reference is cached, so the cached objects are the
	 * configured singletons.
	 */
	public void init(WifixApplication application) {
		GoogleAnalyticsTracker.getInstance().init(application.getApplicationContext());
		googleTracker = GoogleAnalyticsTracker.getInstance();

		FacebookEventLogger.getInstance().init(application);
		facebookLogger = FacebookEventLogger.getInstance();
	}

	public void activateApp(Activity activity) {
		facebookLogger.activateApp(activity);
	}

	public void flushFacebookEvents(Activity activity) {
		facebookLogger.flush(activity);
	}

	public void logAppStart() {
		googleTracker.sendEvent("LJ_APPLICATION_EXECUTION",
				"LJ_APP_START");
		facebookLogger.logEvent("LJ_APP_START");
	}

	public void logQueryResult(int keysNum, float useTime) {
		// Custom metric index 16 carries the query duration
		googleTracker.logExecutionMetric("LJ_QUERY_RESULT", keysNum,
				16, useTime);
		Bundle bundle = new Bundle();
		bundle.putInt("QUERY_RESULT_KEYS_NUM", keysNum);
		bundle.putFloat("QUERY_RESULT_USE_TIME", useTime);
		facebookLogger.logEventWithBundle("LJ_QUERY_RESULT", bundle);
	}

	/**
	 * Picks the first matching case: no network at all, then Wi-Fi turned off, then a Wi-Fi
	 * connection present. If the network is up, Wi-Fi is on and nothing is connected, no Google
	 * hit is sent and Facebook still gets the event with an empty bundle.
	 */
	public void logNetworkStatus(Context context) {
		String status = null;
		Bundle bundle = new Bundle();

		if (!ActivityUtils.isNetworkAvailable(context)) {
			status ="CELLUARD_DATA_DISABLED_AND_WIFI_NOT_CONNECTED";
			googleTracker.logAppExecution("LJ_CHECK_NETWORK_STATUS", status);
			bundle.putString("NETWORK_STATUS_RESULT", status);
		} else if (WifiManager.WIFI_STATE_DISABLED == WifiHelper.getInstance().getWifiState()) {
			status = "WIFI_DISABLED";
			googleTracker.logAppExecution("LJ_CHECK_NETWORK_STATUS", status);
			bundle.putString("NETWORK_STATUS_RESULT", status);
		} else if (WifiHelper.getInstance().getConnectedInfo() != null) {
			status = "WIFI_CONNECTED";
			googleTracker.logAppExecution("LJ_CHECK_NETWORK_STATUS", status);
			bundle.putString("NETWORK_STATUS_RESULT", status);
		}
		facebookLogger.logEventWithBundle("LJ_CHECK_NETWORK_STATUS", bundle);
	}

	public void logHotspotClick(String passwordState) {
		logOtherBehavior("LJ_CLICK_HOTSPOT", passwordState);
	}

	public void logShareBehavior(String method, String details) {
		googleTracker.logShareBehavior(method, details);
		facebookLogger.logSwitchEvent(method, details);
	}

	public void logConnectBehavior(String resultCode) {
		googleTracker.logConnectBehavior(resultCode);
		facebookLogger.logEvent(resultCode);
	}

	public void logSwitchBehavior(String key, String value) {
		googleTracker.logSwitchBehavior(key, value);
		facebookLogger.logSwitchEvent(key, value);
	}

	public void logUserBehavior(String event) {
		googleTracker.sendEvent("LJ_USER_OTHER_BEHAVIOR", event);
		facebookLogger.logEvent(event);
	}

	public void logOtherBehavior(String key, String value) {
		googleTracker.logOtherBehavior(key, value);
		facebookLogger.logSwitchEvent(key, value);
	}

	public void logAppExecution(String key, String value) {
		googleTracker.logAppExecution(key, value);
		facebookLogger.logSwitchEvent(key, value);
	}

	/**
	 * A scan that finds 5 networks sends Google action LJ_SCAN_RESULT with value 5, and a Facebook
	 * event whose bundle holds SCAN_RESULT_NUM = 5.
	 */
	public void logScanResult(int size) {
		googleTracker.logExecutionValue("LJ_SCAN_RESULT", size);
		Bundle bundle = new Bundle();
		bundle.putInt("SCAN_RESULT_NUM", size);
		facebookLogger.logEventWithBundle("LJ_SCAN_RESULT", bundle);
	}
}
