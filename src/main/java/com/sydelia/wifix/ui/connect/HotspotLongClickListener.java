package com.sydelia.wifix.ui.connect;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long-press version of the item click handler. It uses the same index mapping and calls the
 * presenter's long-click handler.
 */
class HotspotLongClickListener implements AdapterView.OnItemLongClickListener {
    final WifiMainView page;

    HotspotLongClickListener(WifiMainView page) {
        this.page = page;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

        page.selectedPosition = i - page.wifiListView.getHeaderViewsCount() - page.wifiListAdapter.findOpenSectionIndex();
        if (page.selectedPosition >= 0) {
            page.presenter.onItemLongClick(page.selectedPosition, view);
        }
        // Returns true even when the index is negative, so every long press is consumed and no
        // ordinary item click follows it.
        return true;
    }
}
