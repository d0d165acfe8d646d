/*
 * Feeds an array of strings to a list, one row per string. Each row is the item-menu layout with
 * its text set to the string at that position, and the position also serves as the item id.
 */
package com.sydelia.wifix.data.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydelia.wifix.master.R;

/**
 * The rows of a hotspot's long-press menu, one string each.
 */
@SuppressLint("InflateParams")
public class ItemMenuAdapter extends BaseAdapter {

	private String[] values;
	private LayoutInflater inflater;

	public ItemMenuAdapter(Activity activity, String[] values) {
		// The array is kept, not copied, so later changes to it show up in the rows once the list
		// redraws.
		this.values = values;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// values must not be null, since the row count is read straight from its length.
		return values.length;
	}

	@Override
	public Object getItem(int index) {
		return values[index];
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		// Every call inflates a new row with no parent, and its text is set from the same index
		// the list asks for.
		View view = inflater.inflate(R.layout.layout_wifix_item_menu, null);
		TextView textView = (TextView) view.findViewById(R.id.item_menu_text);
		textView.setText(values[index]);
		return view;
	}

}
