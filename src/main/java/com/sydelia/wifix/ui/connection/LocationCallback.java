/*
 * Stores each reported longitude and latitude string in the global AppState, replacing earlier
 * values, and logs the pair; ConnectionCallback installs it once location permission is granted.
 */
package com.sydelia.wifix.ui.connection;

import com.sydelia.wifix.data.AppState;
import com.sydelia.wifix.util.LocationListener;
import com.sydelia.wifix.util.Logger;

class LocationCallback implements LocationListener {
    final ConnectionCallback owner;

    LocationCallback(ConnectionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onLocation(String longitude, String latitude) {
        AppState.longitude = longitude;
        AppState.latitude = latitude;
        Logger.info("longitude " + longitude + " latitude " + latitude);
    }
}
