/*
 * Reacts to taps in the toolbar's popup menu, whose adapter lists rate-us and then feedback.
 * Position 0 opens a RateDialog and position 1 starts WifiXFeedbackActivity, and each logs an
 * analytics event first.
 */
package com.sydelia.wifix.ui.connect;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sydelia.wifix.analytics.AnalyticsHub;
import com.sydelia.wifix.master.R;
import com.sydelia.wifix.ui.activity.WifiXFeedbackActivity;
import com.sydelia.wifix.ui.widget.RateDialog;

class ToolbarMenuItemClickListener implements AdapterView.OnItemClickListener {

    final ToolbarView toolbarView;

    ToolbarMenuItemClickListener(ToolbarView toolbarView) {
        this.toolbarView = toolbarView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (0 == position) {
            AnalyticsHub.getInstance().logUserBehavior("LJ_CLICK_MENU_RATE");

            RateDialog rateDialog = new RateDialog(toolbarView.activity);
            rateDialog.setTitle(R.string.text_rate_dialog_title);
            rateDialog.setIcon(R.drawable.icon_rate_dialog);
            // The OK button gets a RateDialogClickListener that holds this listener, which is how
            // it reaches the Activity.
            rateDialog.setPositiveButton(toolbarView.activity.getResources().getString(R.string.OK), new RateDialogClickListener(this, rateDialog));
            rateDialog.show();
            // Dismissable is set only after show().
            rateDialog.setDismissable(true);
        }
        if (1 == position) {
            AnalyticsHub.getInstance().logUserBehavior("LJ_CLICK_MENU_FEEDBACK");
            Intent feedbackIntent = new Intent(toolbarView.activity, WifiXFeedbackActivity.class);
            toolbarView.activity.startActivity(feedbackIntent);
        }
        // The popup is dismissed for every position, including ones with no action.
        toolbarView.menuPopup.dismiss();
    }
}
