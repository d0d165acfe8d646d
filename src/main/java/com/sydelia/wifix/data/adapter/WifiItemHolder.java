/*
 * Caches a hotspot row's child views in the row's tag so that getView can refill a recycled row
 * without looking up each view again.
 */
package com.sydelia.wifix.data.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * wifi详情的显示
 *
 */
class WifiItemHolder {
	TextView signal;
	TextView name;
	ImageView indicator;
	TextView emptyTips;
	final WifiListAdapter owner;
	
	WifiItemHolder(WifiListAdapter adapter) {
		owner = adapter;
	}
}
