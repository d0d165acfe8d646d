package com.sydelia.wifix.ui.connect;

import android.view.View;

import com.sydelia.wifix.analytics.AnalyticsHub;

class ToolbarNavigationClickListener implements View.OnClickListener {
    final ToolbarView toolbarView;

    ToolbarNavigationClickListener(ToolbarView toolbarView) {
        this.toolbarView = toolbarView;
    }

    /**
     * This shows the popup built by createView; each refreshToolbar replaces it with a new one.
     */
    @Override
    public void onClick(View v) {
        AnalyticsHub.getInstance().logUserBehavior("LJ_CLICK_MENU");
        toolbarView.menuPopup.show();
    }
}
