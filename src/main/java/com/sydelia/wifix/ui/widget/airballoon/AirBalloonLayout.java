/*
 * Hosts two stacked balloon images and plays a short entrance animation over them. The XML
 * constructors read the image resources, scale, alpha range and durations, then add two
 * BalloonView children that fill the layout and start invisible. startAnimation shows both, then
 * slides and fades the top balloon in. Only after the top slide ends does it move and fade the
 * bottom one, and a listener on the top slide keeps the bottom balloon hidden until then. hide
 * makes both invisible again.
 */
package com.sydelia.wifix.ui.widget.airballoon;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.sydelia.wifix.master.R;
import com.sydelia.wifix.util.Logger;

public class AirBalloonLayout extends RelativeLayout {

    private BalloonView topBalloon;
    /**
     * Package-private so BalloonAnimatorListener can toggle its visibility.
     */
    BalloonView bottomBalloon;
    private int topImageRes;
    private int bottomImageRes;
    private float balloonScale;
    private float startAlpha;
    private float endAlpha;
    private int topDuration;
    private int bottomDuration;
    private RelativeLayout.LayoutParams balloonParams;

    /**
     * Reads no attributes and adds no balloons, so startAnimation and hide need one of the other
     * constructors.
     */
    public AirBalloonLayout(Context context) {
        super(context);
    }

    public AirBalloonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public AirBalloonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Outside the layout editor, attributes are required and a null set throws; in edit mode
     * nothing is read or added.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            if (attrs == null) {
                throw new IllegalArgumentException("Attributes should be provided to this view,");
            }

            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AirBalloonLayout);

            // A missing image attribute yields -1; durations default to 300 ms, and scale and both
            // alphas default to 1.
            topImageRes = a.getResourceId(R.styleable.AirBalloonLayout_topImage, -1);
            bottomImageRes = a.getResourceId(R.styleable.AirBalloonLayout_bottomImage, -1);
            bottomDuration = a.getInt(R.styleable.AirBalloonLayout_bottomDuration, 300);
            topDuration = a.getInt(R.styleable.AirBalloonLayout_topDuration, 300);
            balloonScale = a.getFloat(R.styleable.AirBalloonLayout_balloonScale, 1.0f);
            startAlpha = a.getFloat(R.styleable.AirBalloonLayout_startAlpha, 1.0f);
            endAlpha = a.getFloat(R.styleable.AirBalloonLayout_endAlpha, 1.0f);
            a.recycle();

            topBalloon = new BalloonView(this, context, topImageRes, balloonScale);
            bottomBalloon = new BalloonView(this, context, bottomImageRes, balloonScale);

            // Both balloons share these params, filling and centred in the layout, so they
            // overlap; the bottom one is added later and draws above the top one.
            balloonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            balloonParams.addRule(CENTER_IN_PARENT, TRUE);

             addView(topBalloon, balloonParams);
             addView(bottomBalloon, balloonParams);
        }
    }

    public void startAnimation() {
        topBalloon.setVisibility(VISIBLE);
        bottomBalloon.setVisibility(VISIBLE);
        AnimatorSet balloonAnimatorSet = new AnimatorSet();
        balloonAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        // Starts 20*scale px below its resting place, e.g. 30 px at scale 1.5, and rises to 0; the
        // bottom balloon moves half that distance.
        ObjectAnimator topBalloonTopAnimate = ObjectAnimator.ofFloat(topBalloon, "translationY", 20 * balloonScale, 0);
        topBalloonTopAnimate.setDuration(topDuration);
        topBalloonTopAnimate.addListener(new BalloonAnimatorListener(this));

        ObjectAnimator topBalloonAlphaAnimate = ObjectAnimator.ofFloat(topBalloon, "Alpha", startAlpha, endAlpha);

        Logger.debug("inner width", "" + bottomBalloon.getWidth());
        Logger.debug("inner height", "" + bottomBalloon.getHeight());

        ObjectAnimator bottomBalloonAnimator = ObjectAnimator.ofFloat(bottomBalloon, "translationY", 10 * balloonScale, 0);
        bottomBalloonAnimator.setDuration(bottomDuration);
        ObjectAnimator bottomBalloonAlphaAnimate = ObjectAnimator.ofFloat(bottomBalloon, "Alpha", startAlpha, endAlpha);

        // The bottom slide, and through the next line its fade, begin only after the top slide
        // ends; the top fade runs alongside the top slide.
        balloonAnimatorSet.play(topBalloonTopAnimate).with(topBalloonAlphaAnimate).before(bottomBalloonAnimator);

        balloonAnimatorSet.play(bottomBalloonAlphaAnimate).with(bottomBalloonAnimator);
        balloonAnimatorSet.start();
    }

    public void hide() {
        topBalloon.setVisibility(INVISIBLE);
        bottomBalloon.setVisibility(INVISIBLE);
    }
}
