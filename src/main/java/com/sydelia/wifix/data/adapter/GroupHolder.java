/*
 * Caches the title view of a section header so that getHeaderView can reach it through the view's
 * tag.
 */
package com.sydelia.wifix.data.adapter;

import android.widget.TextView;

/**
 * 分组名称的显示
 *
 */
class GroupHolder {
	TextView title;
	final WifiListAdapter owner;
	GroupHolder(WifiListAdapter adapter) {
		owner = adapter;
	}
}
