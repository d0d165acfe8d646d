/*
 * Turns a list of hotspots into rows for a sticky-header list with two sections: first the
 * hotspots that WifiHelper.filterConnectable returns, then all the rest. The constructor builds
 * each section's title and empty tip once into sectionHeaders. buildItems uses them to give every
 * row a type, a group title, and either a hotspot or an empty tip. Adjacent rows with the same
 * type share one sticky header showing their group title, and updateData sorts new input, rebuilds
 * the rows and redraws.
 */
package com.sydelia.wifix.data.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydelia.wifix.data.entity.WifiGroup;
import com.sydelia.wifix.data.entity.WifiHotspots;
import com.sydelia.wifix.data.entity.WifiListItem;
import com.sydelia.wifix.master.R;
import com.sydelia.wifix.util.WifiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class WifiListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private LayoutInflater inflater;
	/**
	 * Holds the rows in display order, each a WifiListItem; updateData replaces the whole list.
	 */
	private List items;
	/**
	 * Holds two WifiGroup entries, with index 0 for the open section and index 1 for the close
	 * section; buildItems relies on this order.
	 */
	private List sectionHeaders;
	private Resources resources;
	private Context context;
	
	public WifiListAdapter(Context context, List dataList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		resources = context.getResources();
		sectionHeaders = new ArrayList();
		WifiGroup openSection = new WifiGroup();
		openSection.title = resources.getString(R.string.text_open_free_wifi);
		openSection.emptyTips = resources.getString(R.string.text_open_empty_tips);
		sectionHeaders.add(openSection);
		WifiGroup closeSection = new WifiGroup();
		closeSection.title = resources.getString(R.string.text_close_wifi);
		closeSection.emptyTips = resources.getString(R.string.text_close_empty_tips);
		sectionHeaders.add(closeSection);
		items = buildItems(dataList, sectionHeaders); 
	}
	
	/**
	 * Returns the first section's rows followed by the second section's rows. A section with no
	 * hotspots gets one placeholder row carrying its empty tip. For example, five hotspots of
	 * which two are connectable give two rows of type 522 followed by three of type 523. With none
	 * connectable, the result is one placeholder followed by five rows of type 523.
	 */
	public static List buildItems(List dataList, 
			List sections) {
		List items = new ArrayList();
		// Works on a copy so that the removeAll below leaves the caller's list unchanged.
		List datas = new ArrayList();
		datas.addAll(dataList);
		
		List openFreeDatas = WifiHelper.filterConnectable(datas);
		// The hotspots left after removal form the second section, in their input order.
		datas.removeAll(openFreeDatas);
		WifiGroup openSection = (WifiGroup) sections.get(0);
		if (openFreeDatas.size() > 0) {
			for (int i = 0; i < openFreeDatas.size(); i++) {
				WifiListItem item = new WifiListItem();
				item.setType(522);
				item.setGroupTitle(openSection.title);
				item.setHotspots((WifiHotspots) openFreeDatas.get(i));
				items.add(item);
			}
		} else {
			// Placeholder rows carry no hotspots; getView picks the empty-tips layout from the
			// null hotspots. The open one gets no type, the close one 523, so their headers stay
			// apart.
			WifiListItem item = new WifiListItem();
			item.setGroupTitle(openSection.title);
			item.setEmptyTips(openSection.emptyTips);
			items.add(item);
		}
		WifiGroup closeSection = (WifiGroup) sections.get(1);
		if (datas.size() > 0) {
			for (int i = 0; i < datas.size(); i++) {
				WifiListItem item = new WifiListItem();
				item.setType(523);
				item.setGroupTitle(closeSection.title);
				item.setHotspots((WifiHotspots) datas.get(i));
				items.add(item);
			}
		} else {
			WifiListItem item = new WifiListItem();
			item.setType(523);
			item.setGroupTitle(closeSection.title);
			item.setEmptyTips(closeSection.emptyTips);
			items.add(item);
		}
		return items;
	}
	
	/**
	 * Scans every row and returns 0 when any row has type 522, otherwise 1; an open section
	 * holding only its placeholder therefore gives 1.
	 */
	public int findOpenSectionIndex() {
		for (int i = 0; i < items.size(); i++) {
			WifiListItem item = (WifiListItem) items.get(i);
			if (item.getType() == 522) {
				return 0;
			}
		}
		return 1;
	}
	
	@Override
	public long getHeaderId(int position) {

		// The sticky list puts adjacent rows with equal ids under one header, so the row type
		// alone decides where a header starts.
		return ((WifiListItem) items.get(position)).getType();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder(this);
			convertView = inflater.inflate(R.layout.layout_wifix_wifi_group, null);
			holder.title = (TextView) convertView.findViewById(R.id.text_wifi_group);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		
		// The header text is the group title of the row at position, and all rows of one section
		// share that title.
		String text = ((WifiListItem) items.get(position)).getGroupTitle();
		holder.title.setText(text);
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public void updateData(List newData) {
		// Sorts the caller's list in place, so its elements must be Comparable; the second section
		// keeps this order because removeAll does not reorder.
		Collections.sort(newData);
		items = buildItems(newData, sectionHeaders);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's hotspot, or null for a placeholder row.
		return ((WifiListItem) items.get(position)).getHotspots();
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WifiItemHolder holder;
		if (convertView == null) {
			holder = new WifiItemHolder(this);
			convertView = inflater.inflate(R.layout.layout_wifix_wifi_list_item, null);
			holder.signal = (TextView) convertView.findViewById(R.id.list_item_wifi_signal);
			holder.name = (TextView) convertView.findViewById(R.id.list_item_wifi_name);
			holder.indicator = (ImageView) convertView.findViewById(R.id.list_item_wifi_indicator);
			holder.emptyTips = (TextView) convertView.findViewById(R.id.list_item_empty_tips);
			convertView.setTag(holder);
		} else {
			holder = (WifiItemHolder) convertView.getTag();
		}
		
		WifiListItem item = (WifiListItem) items.get(position);
		// Every visibility is set in both branches because a recycled row may last have shown the
		// other kind of row.
		if (item.getHotspots() == null) {
			holder.signal.setVisibility(View.GONE);
			holder.name.setVisibility(View.GONE);
			holder.indicator.setVisibility(View.GONE);
			holder.emptyTips.setVisibility(View.VISIBLE);
			holder.emptyTips.setText(item.getEmptyTips());
		} else {
			holder.signal.setVisibility(View.VISIBLE);
			holder.name.setVisibility(View.VISIBLE);
			holder.indicator.setVisibility(View.VISIBLE);
			holder.emptyTips.setVisibility(View.GONE);
			
			// Type 522 rows, which form the first section, get the open icon; every other hotspot
			// row gets the password icon.
			if (522 == item.getType()) {
				holder.indicator.setImageResource(R.drawable.ic_open_free);
			} else {
				holder.indicator.setImageResource(R.drawable.ic_need_password);
			}
			
			WifiHotspots hotspot = item.getHotspots();
			holder.name.setText(hotspot.getName());
			
			int signalLevel = hotspot.getSignalLevel();
			Drawable signalDrawable = null;
			StringBuilder builder = new StringBuilder();
			// Levels 0 to 4 each map to a drawable and a percentage label; level 2, for instance,
			// gives wifi_signal_60 and the text 60%.
			switch (signalLevel) {
			case 0:
				signalDrawable = resources.getDrawable(R.drawable.wifi_signal_20);
				builder.append("20%");
				break;
			case 1:
				signalDrawable = resources.getDrawable(R.drawable.wifi_signal_40);
				builder.append("40%");
				break;
			case 2:
				signalDrawable = resources.getDrawable(R.drawable.wifi_signal_60);
				builder.append("60%");
				break;
			case 3:
				signalDrawable = resources.getDrawable(R.drawable.wifi_signal_80);
				builder.append("80%");
				break;
			case 4:
				signalDrawable = resources.getDrawable(R.drawable.wifi_signal_100);
				builder.append("100%");
				break;
			}
			
			holder.signal.setText(builder.toString());
			signalDrawable.setAlpha(204);// 0.8f * 255
			// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
			// here before the drawable goes in the top slot above the signal text.
			signalDrawable.setBounds(0, 0, signalDrawable.getIntrinsicWidth(), signalDrawable.getMinimumHeight());
			holder.signal.setCompoundDrawables(null, signalDrawable, null, null);
		}
		
		return convertView;
	}

}
