/*
 * Package-private and created only by LocationHelper. It uses the helper's package-visible
 * locationManager and report, and leaves status and provider changes unhandled.
 */
package com.sydelia.wifix.util;

import android.location.Location;
import android.os.Bundle;

/**
 * Reports the first update to the helper's listener and stops listening.
 */
class LocationUpdateListener implements android.location.LocationListener {
	final LocationHelper owner;

	LocationUpdateListener(LocationHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Unregistering before reporting means this listener gets no further fixes, even if report
		// throws.
		owner.locationManager.removeUpdates(this);
		owner.report(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
