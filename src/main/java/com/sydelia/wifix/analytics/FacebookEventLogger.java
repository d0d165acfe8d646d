/*
 * Wraps the Facebook app-events logger in a lazily created singleton; init starts the SDK and
 * creates the logger that every logging method writes through.
 */
package com.sydelia.wifix.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.sydelia.wifix.WifixApplication;

public class FacebookEventLogger {
	private static FacebookEventLogger instance;
	private AppEventsLogger facebookLogger;

	private FacebookEventLogger() {
	}

	public static FacebookEventLogger getInstance() {
		if (instance == null) {
			synchronized (GoogleAnalyticsTracker.class) {
				if (instance == null) {
					instance = new FacebookEventLogger();
				}
			}
		}
		return instance;
	}

	/**
	 * The SDK is initialised before activateApp and newLogger, which rely on it; the logging
	 * methods fail until this runs because facebookLogger is null.
	 */
	public void init(WifixApplication application) {
		FacebookSdk.sdkInitialize(application.getApplicationContext());
		AppEventsLogger.activateApp(application);
		facebookLogger = AppEventsLogger.newLogger(application.getApplicationContext());
	}

	public void activateApp(Activity activity) {
		AppEventsLogger.activateApp(activity);
	}

	public void flush(Activity activity) {
		facebookLogger.flush();
	}

	public void logEvent(String eventName) {
		facebookLogger.logEvent(eventName);
	}

	public void logEventWithBundle(String eventName, Bundle bundle) {
		facebookLogger.logEvent(eventName, bundle);
	}

	/**
	 * A null value logs a bare event named by the key; otherwise the value goes in a bundle under
	 * USER_SWITCH_RESULT, e.g. key LJ_CLICK_HOTSPOT with value "x" logs that event carrying "x".
	 */
	public void logSwitchEvent(String key, String value) {
		if (value != null) {
			Bundle bundle = new Bundle();
			bundle.putString("USER_SWITCH_RESULT", value);
			logEventWithBundle(key, bundle);
		} else {
			logEvent(key);
		}
	}
}
