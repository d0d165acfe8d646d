/*
 * A click listener that only calls sendFeedback, so the mail intent uses the text present at tap
 * time.
 */
package com.sydelia.wifix.ui.activity;

import android.view.View;

/**
 * The feedback screen's send button.
 */
class FeedbackSendListener implements View.OnClickListener {
    final WifiXFeedbackActivity activity;

    FeedbackSendListener(WifiXFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.sendFeedback();
    }
}
