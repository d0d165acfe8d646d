package com.sydelia.wifix.ui.connect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Runs when the success slide from showSuccess ends. It raises the result text block 30 px into
 * place over 500 ms, and TextShowListener fills in the status text as that begins. It then reveals
 * and loads the ad.
 */
class ResultAnimEndListener extends AnimatorListenerAdapter {
    final ConnectResultPage page;
    final String status;

    ResultAnimEndListener(ConnectResultPage page, String status) {
        this.page = page;
        this.status = status;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(page.resultCheckTextLayout, "translationY", 30, 0));

        set.setDuration(500);
        set.addListener(new TextShowListener(this));
        set.start();
        // The ad grows from zero alpha and zero scale to full over 1000 ms while loadAd runs. Any
        // exception is printed and swallowed, so the text animation, already started, carries on.
        try {
            page.adLayout.setVisibility(View.VISIBLE);
            page.adView.setAlpha(0);
            page.adView.setScaleX(0);
            page.adView.setScaleY(0);
            page.adView.loadAd();
            page.adView.animate().alpha(1).scaleX(1).scaleY(1).setDuration(1000).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onAnimationEnd(animation);
    }
}
