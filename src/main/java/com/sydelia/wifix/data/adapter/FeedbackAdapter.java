/*
 * Fills a list with one row per int in values, using each int as the string resource id of the row
 * title. Each getView call inflates a new row. The first row gets the rate-us icon and a top
 * offset, and every later row gets the feedback icon.
 */
package com.sydelia.wifix.data.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydelia.wifix.master.R;

@SuppressLint("InflateParams")
public class FeedbackAdapter extends BaseAdapter {

	private int[] values;
	private LayoutInflater inflater;

	public FeedbackAdapter(Activity activity, int[] values) {
		this.values = values;
		inflater = LayoutInflater.from(activity);
	}
	
	@Override
	public int getCount() {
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
		View view = inflater.inflate(R.layout.layout_wifix_feedback_list_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.feedback_item_icon);
		TextView titleView = (TextView) view.findViewById(R.id.feedback_item_title);
		// setText(int) treats the value as a string resource id, so values must hold resource ids
		// rather than numbers to print.
		titleView.setText(values[index]);
		if (index == 0) {
			view.setTop(20);
			imageView.setImageResource(R.drawable.icon_rate_us);
		} else {
			imageView.setImageResource(R.drawable.icon_feedback);
		}
		return view;
	}

}
