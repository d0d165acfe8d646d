/*
 * Plain holder of a list section's title and its empty-section text, with no logic.
 */
package com.sydelia.wifix.data.entity;

/**
 * A section of the hotspot list, with the text shown while it has no hotspots.
 */
public class WifiGroup {
	public String title;
	public String emptyTips;
}
