/*
 * Keeps the bottom balloon hidden while the top balloon's slide runs and reveals it when that
 * slide ends, through the owner's package-private field.
 */
package com.sydelia.wifix.ui.widget.airballoon;

import android.animation.Animator;
import android.view.View;

class BalloonAnimatorListener implements Animator.AnimatorListener {

    final AirBalloonLayout owner;

    BalloonAnimatorListener(AirBalloonLayout layout) {
        owner = layout; 
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.bottomBalloon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.bottomBalloon.setVisibility(View.VISIBLE);
    }

    /**
     * Cancel and repeat do nothing, so the bottom balloon keeps whatever visibility the last start
     * or end gave it.
     */
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
