package com.sydelia.wifix.ui.connect;

import android.graphics.drawable.Drawable;

class ToolbarBackgroundRunnable implements Runnable {
    final ToolbarView toolbarView;
    final Drawable drawable;

    ToolbarBackgroundRunnable(ToolbarView toolbarView, Drawable drawable) {
        this.toolbarView = toolbarView;
        this.drawable = drawable;
    }

    /**
     * setToolbarBackground posts this to the UI thread, and toolbar must already have been set by
     * createView.
     */
    @Override
    public void run() {
        toolbarView.toolbar.setBackgroundDrawable(drawable);
    }
}
