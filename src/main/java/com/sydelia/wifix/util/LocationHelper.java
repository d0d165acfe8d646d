/*
 * A process-wide singleton holding one LocationManager and one current listener. Each setListener
 * call replaces the listener and starts a new lookup. A fix reaches report either directly inside
 * setListener or later from a LocationUpdateListener on the main looper.
 */
package com.sydelia.wifix.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;

/**
 * Finds the device's location once through Android's LocationManager and reports longitude and
 * latitude to its listener: at once from a last known fix, else from the first update.
 */
public class LocationHelper {
	private static LocationHelper instance;
	LocationManager locationManager;
	LocationListener listener;

	private LocationHelper(Context context) {
		// Only the manager from the application context is kept, so the singleton does not retain
		// the first caller's Context.
		locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationHelper getInstance(Context context) {
		// The second check inside the lock means two threads that both pass the first check still
		// create only one instance.
		if (instance == null) {
			synchronized (LocationHelper.class) {
				if (instance == null) {
					instance = new LocationHelper(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Needs a location permission. Without a last known fix it asks each enabled provider for an
	 * update on the main looper.
	 */
	public void setListener(LocationListener listener) {
		this.listener = listener;
		// The true argument limits the list to enabled providers; with none enabled, neither loop
		// runs and nothing is reported.
		List<String> providers = locationManager.getProviders(true);
		for (String provider : providers) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				report(location);
				// The first provider with a fix wins, so the order of getProviders decides which
				// fix is used, and no updates are requested in that case.
				return;
			}
		}
		for (String provider : providers) {
			// Zero minimum time and zero minimum distance let the first fix come as soon as a
			// provider has one; each provider gets its own update listener.
			locationManager.requestLocationUpdates(provider, 0, 0, new LocationUpdateListener(this), Looper.getMainLooper());
		}
	}

	void report(Location location) {
		// report uses whichever listener is current when the fix arrives, so a fix requested
		// earlier goes to the latest listener set.
		listener.onLocation(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
	}
}
