/*
 * Confirm-button handler for the password dialog. It reads the entered password and logs a connect
 * or share event chosen by the page's pending request code. It then stores the password on the
 * hotspot and hands the hotspot to the presenter.
 */
package com.sydelia.wifix.ui.connect;

import android.content.DialogInterface;

import com.sydelia.wifix.analytics.AnalyticsHub;
import com.sydelia.wifix.data.entity.WifiHotspots;
import com.sydelia.wifix.ui.widget.PasswordDialog;
import com.sydelia.wifix.util.Logger;

import java.util.ArrayList;
import java.util.List;

class PasswordConfirmListener implements DialogInterface.OnClickListener {
    final WifiMainView page;
    final PasswordDialog dialog;
    final WifiHotspots hotspot;

    PasswordConfirmListener(WifiMainView page, PasswordDialog dialog, WifiHotspots hotspot) {
        this.page = page;
        this.dialog = dialog;
        this.hotspot = hotspot;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String password = dialog.getPassword();
        if (19 == page.pendingRequestCode) {
            AnalyticsHub.getInstance().logConnectBehavior("LJ_CLICK_CONNECT_DIALOG_CONNECT");
        }
        // Codes 19 and 21 are checked separately. Any other code logs nothing but still goes on to
        // the presenter.
        if (21 == page.pendingRequestCode) {
            AnalyticsHub.getInstance().logShareBehavior("LJ_CLICK_SHARE_DIALOG_SHARE", null);
        }
        // The hotspot is given a new list holding only the password just entered.
        List<String> list = new ArrayList<String>();

        list.add(password);
        Logger.debug("password entered");
        hotspot.setPasswords(list);
        // The pending request code that chose the analytics event is also passed as the action.
        page.presenter.onHotspotAction(hotspot, page.pendingRequestCode);
    }
}
