/*
 * Handles the OK button of the rate dialog opened from the toolbar menu. Low ratings open the
 * feedback screen and higher ones open the app's store page. It reaches the Activity through the
 * menu listener's ToolbarView and dismisses the dialog after either path.
 */
package com.sydelia.wifix.ui.connect;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.sydelia.wifix.ui.activity.WifiXFeedbackActivity;
import com.sydelia.wifix.ui.widget.RateDialog;

class RateDialogClickListener implements DialogInterface.OnClickListener {
    final ToolbarMenuItemClickListener menuListener;
    final RateDialog rateDialog;

    RateDialogClickListener(ToolbarMenuItemClickListener menuListener, RateDialog rateDialog) {
        this.menuListener = menuListener;
        this.rateDialog = rateDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A rating of 3 or less goes to feedback; for example, 3 opens WifiXFeedbackActivity while
        // 4 opens the store listing for this package name.
        if (3 >= rateDialog.getRating()) {
            Intent feedbackIntent = new Intent(menuListener.toolbarView.activity, WifiXFeedbackActivity.class);
            menuListener.toolbarView.activity.startActivity(feedbackIntent);
        } else {
            final String appPackageName = menuListener.toolbarView.activity.getPackageName(); // getPackageName() from Context or Activity object
            Uri marketUri;
            try {
                marketUri = Uri.parse("market://details?id=" + appPackageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                menuListener.toolbarView.activity.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                // no app handles market:// links, fall back to the web store page
                marketUri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
                menuListener.toolbarView.activity.startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
            }
        }
        // Dismissal runs on both branches, including after the web fallback.
        dialog.dismiss();
    }

}
