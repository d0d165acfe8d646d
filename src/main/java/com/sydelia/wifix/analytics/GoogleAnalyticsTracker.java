/*
 * Builds Google Analytics event hits and sends them through one tracker configured from a tracker
 * id string resource. init must run first, since every send method uses the tracker field it sets.
 * The four send methods differ only in which of value, label and custom metric they attach. The
 * log helpers fix the category and pass the caller's first argument as the action.
 */
package com.sydelia.wifix.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sydelia.wifix.master.R;
import com.sydelia.wifix.util.Logger;

public class GoogleAnalyticsTracker {
	private static GoogleAnalyticsTracker instance;
	private Tracker tracker;
	private GoogleAnalytics googleAnalytics;
	private String trackId;

	private GoogleAnalyticsTracker() {

	}

	/**
	 * Uses the same lazy double-checked creation as the other analytics singletons, locking on
	 * this class.
	 */
	public static GoogleAnalyticsTracker getInstance() {
		if (instance == null) {
			synchronized (GoogleAnalyticsTracker.class) {
				if (instance == null) {
					instance = new GoogleAnalyticsTracker();
				}
			}
		}
		return instance;
	}

	public void init(Context context) {
		trackId = context.getResources().getString(R.string.ga_tracker_id);

		Logger.debug("trackId =" + trackId);

		googleAnalytics = GoogleAnalytics.getInstance(context);
		// Sets the interval at which hits queued on the device are dispatched.
		googleAnalytics.setLocalDispatchPeriod(2000);

		tracker = googleAnalytics.newTracker(trackId);
		// Enable exception reporting.
		tracker.enableExceptionReporting(true);

		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
	}

	/**
	 * The parameter named label is stored as the event action, not the event label; no label is
	 * set.
	 */
	public void sendEvent(String category, String label) {
		tracker.send(new HitBuilders.EventBuilder()
			.setCategory(category)
			.setAction(label)
			.build());
	}

	public void sendEventWithValue(String category, String label, int value) {
		tracker.send(new HitBuilders.EventBuilder()
			.setCategory(category)
			.setAction(label)
			.setValue(value)
			.build());
	}

	public void sendEventWithMetric(String category, String action, int value, int metricIndex, float metricValue) {
		tracker.send(new HitBuilders.EventBuilder()
			.setCategory(category)
			.setAction(action)
			.setValue(value)
			.setCustomMetric(metricIndex, metricValue)
			.build());
	}

	public void sendEventWithLabel(String category, String action, String label) {
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory(category)
		.setAction(action)
		.setLabel(label)
		.build());
	}

	/**
	 * The argument named category becomes the action under the fixed LJ_APPLICATION_EXECUTION
	 * category, e.g. logExecutionValue("LJ_SCAN_RESULT", 5) sends action LJ_SCAN_RESULT with value
	 * 5.
	 */
	public void logExecutionValue(String category, int value) {
		sendEventWithValue("LJ_APPLICATION_EXECUTION", category, value);
	}

	public void logExecutionMetric(String category, int value, int metricIndex, float metricValue) {
		sendEventWithMetric("LJ_APPLICATION_EXECUTION", category, value, metricIndex, metricValue);
	}

	public void logAppExecution(String action, String label) {
		sendEventWithLabel("LJ_APPLICATION_EXECUTION", action, label);
	}

	/**
	 * A null label sends the hit with no label at all rather than an empty one; the share and
	 * other-behavior methods below follow the same rule.
	 */
	public void logSwitchBehavior(String action, String label) {
		if (null == label) {
			sendEvent("LJ_USER_SWITCH_BEHAVIOR", action);
		} else {
			sendEventWithLabel("LJ_USER_SWITCH_BEHAVIOR", action, label);
		}

	}

	public void logShareBehavior(String action, String label) {
		if (null == label) {
			sendEvent("LJ_USER_SHARE_BEHAVIOR", action);
		} else {
			sendEventWithLabel("LJ_USER_SHARE_BEHAVIOR", action, label);
		}
	}

	public void logOtherBehavior(String action, String label) {
		if (null == label) {
			sendEvent("LJ_USER_OTHER_BEHAVIOR", action);
		} else {
			sendEventWithLabel("LJ_USER_OTHER_BEHAVIOR", action, label);
		}

	}

	public void logConnectBehavior(String resultCode) {
		sendEvent("LJ_USER_CONNECT_BEHAVIOR", resultCode);
	}
}
