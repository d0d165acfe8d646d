/*
 * Shows a ripple made of several stacked circles that repeatedly grow and fade, each starting a
 * fixed delay after the one before. The XML constructors read the ring look and timing from
 * attributes and create every circle view with one shared paint. They also build all the scale and
 * alpha animators into a single AnimatorSet played together. start reveals the circles, runs that
 * set once, then calls the registered listener's onFinish.
 */
package com.sydelia.wifix.ui.widget.rippleLayout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.sydelia.wifix.master.R;
import com.sydelia.wifix.util.Logger;

import java.util.ArrayList;

public class RippleLayout extends RelativeLayout {

    private boolean fadeEnabled;
    private int ringCount;
    /**
     * Shared by every RippleCircleView, which also reads strokeWidth, so both are package-private.
     */
    Paint paint;
    private int circleColor;
    private float radius;
    private float scaleTo;
    private int duration;
    float strokeWidth;
    private RippleLayoutListener rippleListener;
    private int style;
    private boolean repeatEnabled;
    private boolean repeatReverse;
    private int delayStep;
    private TimeInterpolator interpolator;
    private RelativeLayout.LayoutParams circleParams;
    private boolean animating = false;
    private ArrayList<RippleCircleView> circles = new ArrayList<>();
    private ArrayList animators;
    private AnimatorSet animatorSet;

    /**
     * Builds no circles or animator set, so start needs one of the attribute constructors.
     */
    public RippleLayout(Context context) {
        super(context);
    }

    public RippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RippleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Outside the layout editor, attributes are required and a null set throws.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            if (attrs == null) {
                throw new IllegalArgumentException("Attributes should be provided to this view,");
            }

            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleBackground);
            // Fallbacks come from app resources; otherwise the defaults are 3000 ms, six rings,
            // scale 6 and fill style, with fading, repeat and reverse all on.
            circleColor = a.getColor(R.styleable.CircleBackground_ringColor, getResources().getColor(R.color.circleColor));
            strokeWidth = a.getDimension(R.styleable.CircleBackground_strokeWidth, getResources().getDimension(R.dimen.circleStrokeWidth));
            radius = a.getDimension(R.styleable.CircleBackground_radius, getResources().getDimension(R.dimen.circleRadius));
            duration = a.getInt(R.styleable.CircleBackground_duration, 3000);
            ringCount = a.getInt(R.styleable.CircleBackground_ringCount, 6);
            scaleTo = a.getFloat(R.styleable.CircleBackground_ringScale, 6f);
            style = a.getInt(R.styleable.CircleBackground_ringStyle, 0);
            fadeEnabled = a.getBoolean(R.styleable.CircleBackground_fadeEnabled, true);
            repeatEnabled = a.getBoolean(R.styleable.CircleBackground_repeat, true);
            repeatReverse = a.getBoolean(R.styleable.CircleBackground_repeatReverse, true);
            a.recycle();

            // Staggers ring starts evenly over one duration, e.g. 3000/6 = 500 ms, so ring i waits
            // 500*i ms; a ringCount of 0 makes this integer division throw ArithmeticException.
            delayStep = duration / ringCount;

            paint = new Paint();
            paint.setAntiAlias(true);
            // Style 0 fills and zeroes strokeWidth, so neither the view size nor the drawn radius
            // is padded; any other value draws an outline of that width.
            if (style == 0) {
                strokeWidth = 0f;
                paint.setStyle(Paint.Style.FILL);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
            }
            paint.setColor(circleColor);

            // Each circle view is a centred square of side 2*(radius+strokeWidth), e.g. 2*(50+10)
            // = 120 px, which RippleCircleView insets back to a radius of 50.
            circleParams = new LayoutParams((int) ((radius + strokeWidth) * 2.0f), (int) ((radius + strokeWidth) * 2.0f));
            circleParams.addRule(CENTER_IN_PARENT, TRUE);


            animatorSet = new AnimatorSet();
            interpolator = new AccelerateDecelerateInterpolator();
            animatorSet.setInterpolator(interpolator);

            animators = new ArrayList<>();

            for (int i = 0; i < ringCount; i++) {
                RippleCircleView circleView = new RippleCircleView(this, getContext());
                Logger.info("XM", "" + paint.getColor());
                Logger.info("XM", "" + paint.getStyle());
                addView(circleView, circleParams);
                circles.add(circleView);
                // Scales from 1 to scaleTo about the view centre; with repeat and reverse on, the
                // ring grows and then shrinks back without end.
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(circleView, "ScaleX", 1.0f, scaleTo);
                if (repeatEnabled) {
                    scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                }
                if (repeatReverse) {
                    scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                }
                scaleXAnimator.setStartDelay(delayStep * i);
                scaleXAnimator.setDuration(duration);
                animators.add(scaleXAnimator);

                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(circleView, "ScaleY", 1.0f, scaleTo);
                if (repeatEnabled) {
                    scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                }
                if (repeatReverse) {
                    scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                }
                scaleYAnimator.setStartDelay(delayStep * i);
                scaleYAnimator.setDuration(duration);
                animators.add(scaleYAnimator);

                if (fadeEnabled) {
                    // Fades out as the ring grows; reversing fades it back in as it shrinks.
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(circleView, "Alpha", 1.0f, 0.0f);
                    if (repeatEnabled) {
                        alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    }
                    if (repeatReverse) {
                        alphaAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                    }
                    alphaAnimator.setStartDelay(delayStep * i);
                    alphaAnimator.setDuration(duration);
                    animators.add(alphaAnimator);
                }

            }
            // All animators start together, and their start delays alone produce the stagger.
            animatorSet.playTogether(animators);
        }
    }

    public void start() {
        // animating is never cleared in this class, so only the first call shows the circles and
        // starts the set.
        if (!isRunning()) {
            for (RippleCircleView rippleCircleView : circles) {
                rippleCircleView.setVisibility(VISIBLE);
            }

            animatorSet.start();
            animating = true;
        }
        // Runs on every call, right after the set starts rather than when it ends, so a listener
        // must be set first or this throws NullPointerException.
        rippleListener.onFinish();
    }

    public boolean isRunning() {
        return animating;
    }

    public RippleLayoutListener getRippleListener() {
        return rippleListener;
    }

    /**
     * Only stores the field; the animator set already took its interpolator during construction.
     */
    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setRippleListener(RippleLayoutListener rippleListener) {
        this.rippleListener = rippleListener;
    }
}
