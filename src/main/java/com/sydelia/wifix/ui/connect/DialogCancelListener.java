/*
 * Handles a dialog's cancel button. It logs a connect or share cancel event, lets the presenter
 * reset the item for request code 110, then dismisses the dialog.
 */
package com.sydelia.wifix.ui.connect;

import android.content.DialogInterface;

import com.sydelia.wifix.analytics.AnalyticsHub;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final WifiMainView page;
    final int requestCode;

    DialogCancelListener(WifiMainView page, int requestCode) {
        this.page = page;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // This reads the page's pendingRequestCode, not this listener's requestCode. Any value
        // other than 19 is logged as a share cancel.
        if (19 == page.pendingRequestCode) {
            AnalyticsHub.getInstance().logConnectBehavior("LJ_CLICK_CONNECT_DIALOG_CANCEL");
        } else {
            AnalyticsHub.getInstance().logShareBehavior("LJ_CLICK_SHARE_DIALOG_CANCEL", null);
        }

        if (110 == requestCode) {
            page.presenter.onItemIdle(110);
        }

        dialogInterface.dismiss();
    }
}
