/*
 * Callbacks for hotspot item clicks, long clicks and idle items, header buttons, menu actions,
 * forgetting a network and bar-code changes.
 */
package com.sydelia.wifix.ui.connection;

import android.view.View;

import com.sydelia.wifix.data.entity.WifiHotspots;

public interface HotspotListener {

    void onForget(int networkId);

    void onItemClick(int position, View view);

    void onButtonClick(View view);

    void onHotspotAction(WifiHotspots hotspot, int action);

    void onItemIdle(int position);

    void onItemLongClick(int position, View view);

    void onSlotChanged(int barCode);
}
