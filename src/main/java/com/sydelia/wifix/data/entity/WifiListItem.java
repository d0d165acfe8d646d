/*
 * Plain holder for one row of the hotspot list. The int type field tells rows apart, and the code
 * that fills the row decides which of hotspots and emptyTips is set.
 */
package com.sydelia.wifix.data.entity;

/**
 * One row of the hotspot list: a hotspot under its section title, or the section's empty tips.
 */
public class WifiListItem {
	private int type;
	private String groupTitle;
	private String emptyTips;
	/**
	 * This stays null unless set, as on a row that carries only empty tips.
	 */
	private WifiHotspots hotspots;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public String getEmptyTips() {
		return emptyTips;
	}

	public void setEmptyTips(String emptyTips) {
		this.emptyTips = emptyTips;
	}

	public WifiHotspots getHotspots() {
		return hotspots;
	}

	public void setHotspots(WifiHotspots hotspots) {
		this.hotspots = hotspots;
	}
}
