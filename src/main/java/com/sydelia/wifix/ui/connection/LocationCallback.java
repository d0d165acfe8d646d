package com.sydelia.wifix.ui.connection;

import com.sydelia.wifix.data.AppState;
import com.sydelia.wifix.util.LocationListener;
import com.sydelia.wifix.util.Logger;

/**
 * Copies the two values from LocationHelper into AppState, in the order the listener delivers
 * them.
 */
class LocationCallback implements LocationListener {
    final ConnectionCallback owner;

    LocationCallback(ConnectionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onLocation(String s, String s1) {
        AppState.longitude = s;
        AppState.latitude = s1;
        Logger.info("longitude " + s + " latitude " + s1);
    }
}
