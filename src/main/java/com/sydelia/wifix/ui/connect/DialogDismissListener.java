/*
 * Negative-button handler that dismisses its dialog. When built with request code 113, it first
 * logs the cancel choice for the settings prompt; any other code only dismisses.
 */
package com.sydelia.wifix.ui.connect;

import android.content.DialogInterface;

import com.sydelia.wifix.analytics.AnalyticsHub;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final WifiMainView page;
    final int requestCode;

    DialogDismissListener(WifiMainView page, int requestCode) {
        this.page = page;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (113 == requestCode) {
            AnalyticsHub.getInstance().logSwitchBehavior("LJ_CLICK_GO_TO_ENABLE_CELLULAR", "CANCEL");
        }
        dialogInterface.dismiss();
    }
}
