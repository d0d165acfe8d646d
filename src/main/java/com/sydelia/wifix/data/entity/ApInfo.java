/*
 * Plain holder of an access point's ssid, bssid, key and type, with no logic.
 */
package com.sydelia.wifix.data.entity;

/**
 * The access point the user works with now, and where its password came from.
 */
public class ApInfo {
	public String ssid;
	public String bssid;
	public String key;
	public String type;
}
