package com.sydelia.wifix.ui.connect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * When the result text starts sliding, sets the page's content text to the status and makes the
 * block visible. The text therefore appears already moving into place.
 */
class TextShowListener extends AnimatorListenerAdapter {
    final ResultAnimEndListener listener;

    TextShowListener(ResultAnimEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        listener.page.contentText.setText(listener.status);
        listener.page.resultCheckTextLayout.setVisibility(View.VISIBLE);
        super.onAnimationStart(animation);
    }
}
