package com.sydelia.wifix.ui.connect;

import android.view.View;
import android.widget.AdapterView;

import com.sydelia.wifix.util.Logger;

/**
 * Turns a tapped list row into a hotspot index and passes it to the presenter. It keeps the tapped
 * view and the index on the page.
 */
class HotspotItemClickListener implements AdapterView.OnItemClickListener {
    final WifiMainView page;

    HotspotItemClickListener(WifiMainView page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Logger.debug("position = " + i);
        page.placeholderView = view;
        // Subtracts the header rows and the open-section offset. For example, row 5 with 1 header
        // and an offset of 1 gives index 3. Negative results are dropped.
        page.selectedPosition = i - page.wifiListView.getHeaderViewsCount() - page.wifiListAdapter.findOpenSectionIndex();
        if (page.selectedPosition >= 0) {
            page.presenter.onItemClick(page.selectedPosition, view);
        }
    }
}
