/*
 * A single callback that receives both coordinates as decimal strings, longitude first and
 * latitude second.
 */
package com.sydelia.wifix.util;

/**
 * Receives the device's longitude and latitude from LocationHelper.
 */
public interface LocationListener {
	void onLocation(String longitude, String latitude);
}
