/*
 * Carries one scanned access point for the list screens and server requests: its ssid, bssid,
 * signal level, security type, saved network id and encrypted passwords. A parent stands for a
 * whole SSID group and keeps the other same-SSID access points in children. refreshFromChildren
 * lifts the parent's level to the group's best, and compareTo then orders the groups strongest
 * first. WifiListRequest sends index, ssid and bssid, and writes the answered passwords back
 * through setPasswords.
 */
package com.sydelia.wifix.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One access point from a scan, or a group of access points with the same SSID: the strongest is
 * the parent and the others are its children. Sorting puts the strongest signal first.
 */
public class WifiHotspots implements Serializable, Comparable<WifiHotspots> {
	/**
	 * Key for the server query: WifiListRequest sends it and matches each answered password list
	 * back to this object by it. Two hotspots with the same index in one request get the same
	 * passwords.
	 */
	private int index;
	private String ssid;
	private String bssid;
	/**
	 * Signal level from 0 to 4.
	 */
	private int level;
	/**
	 * 0 open, 1 WEP, 2 WPA.
	 */
	private int securityType;
	/**
	 * The saved network id, -1 while the network is not saved on the device.
	 */
	private int networkId = -1;
	/**
	 * Encrypted hex passwords, shared by other users or typed here.
	 */
	private List<String> passwords = new ArrayList<String>();
	private List<WifiHotspots> children = new ArrayList<WifiHotspots>();
	/**
	 * Where the password came from: true once marked shared, false once marked private.
	 */
	private boolean shared = false;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getBssid() {
		return bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public String getName() {
		return ssid;
	}

	public int getSignalLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getSecurityType() {
		return securityType;
	}

	public void setSecurityType(int securityType) {
		this.securityType = securityType;
	}

	public boolean isOpen() {
		return securityType == 0;
	}

	public int getNetworkId() {
		return networkId;
	}

	public void setNetworkId(int networkId) {
		this.networkId = networkId;
	}

	public boolean isSaved() {
		return networkId > 0;
	}

	public List<String> getPasswords() {
		return passwords;
	}

	public void setPasswords(List<String> passwords) {
		this.passwords = passwords;
	}

	/**
	 * True when this access point, or one of its children, has a password.
	 */
	public boolean hasPassword() {
		if (passwords != null && passwords.size() > 0) {
			return true;
		}
		// The check recurses, so a child's own children count too. With no passwords and an empty
		// children list it ends at false.
		for (WifiHotspots child : children) {
			if (child.hasPassword()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The first password, or null when there is none.
	 */
	public String getPassword() {
		return passwords != null && passwords.size() > 0 ? passwords.get(0) : null;
	}

	public void markPrivate() {
		shared = false;
	}

	public void markShared() {
		shared = true;
	}

	public List<WifiHotspots> getChildren() {
		return children;
	}

	public void setChildren(List<WifiHotspots> children) {
		this.children = children;
	}

	/**
	 * This access point followed by its children.
	 */
	public List<WifiHotspots> getAccessPoints() {
		// A parent with two children gives a new list of three, parent first. Changing the
		// returned list leaves children alone.
		List<WifiHotspots> accessPoints = new ArrayList<WifiHotspots>();
		accessPoints.add(this);
		accessPoints.addAll(children);
		return accessPoints;
	}

	/**
	 * The parent stands for its group: it shows the strongest signal among its access points.
	 */
	public void refreshFromChildren() {
		// This only raises the level. A parent at 2 with children at 3 and 1 ends at 3, and a
		// parent at 4 stays at 4. Run it after children are filled and before sorting.
		for (WifiHotspots child : children) {
			level = Math.max(level, child.level);
		}
	}

	@Override
	public int compareTo(WifiHotspots another) {
		// Higher levels sort first: this at 2 against another at 4 gives 2, a positive result, so
		// this goes after.
		return another.level - level;
	}

	@Override
	public String toString() {
		// Passwords and children appear only as counts.
		return "ssid:" + ssid + ",bssid:" + bssid + ",level:" + level + ",type:" + securityType
				+ ",networkId:" + networkId + ",passwords:" + (passwords == null ? 0 : passwords.size())
				+ ",children:" + (children == null ? 0 : children.size());
	}
}
