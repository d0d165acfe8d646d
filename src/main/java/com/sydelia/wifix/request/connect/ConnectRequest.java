/*
 * Plain holder filled by the caller and read by HotspotConnector.body. It also keeps a reference
 * to its connector.
 */
package com.sydelia.wifix.request.connect;

/**
 * One connect report: the access point, the password tried (encrypted hex) and its outcome, type 1
 * connected, 0 failed.
 */
public class ConnectRequest {
    final HotspotConnector connector;
    public String ssid;
    public String bssid;
    public String password;
    public int type;

    public ConnectRequest(HotspotConnector connector) {
        this.connector = connector;
    }
}
