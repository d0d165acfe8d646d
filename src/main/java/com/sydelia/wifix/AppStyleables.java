package com.sydelia.wifix;

import com.sydelia.wifix.master.R;

/**
 * Attribute arrays for the custom views' obtainStyledAttributes calls. The views read values by
 * index into these arrays; each array is in ascending attribute-id order (res/values/attrs.xml
 * declares the attrs in this order), as obtainStyledAttributes requires.
 */
public final class AppStyleables {

    /**
     * AirBalloonLayout: 0 topImage, 1 bottomImage, 2 bottomDuration, 3 topDuration,
     * 4 balloonScale, 5 startAlpha, 6 endAlpha.
     */
    public static final int[] AirBalloonLayout = {
            R.attr.topImage, R.attr.bottomImage, R.attr.bottomDuration, R.attr.topDuration,
            R.attr.balloonScale, R.attr.startAlpha, R.attr.endAlpha
    };

    /**
     * RippleLayout: 0 ringColor, 1 strokeWidth, 2 radius, 3 duration, 4 ringCount, 5 ringScale,
     * 6 ringStyle, 7 fadeEnabled, 8 repeat, 9 repeatReverse.
     */
    public static final int[] CircleBackground = {
            R.attr.ringColor, R.attr.strokeWidth, R.attr.radius, R.attr.duration,
            R.attr.ringCount, R.attr.ringScale, R.attr.ringStyle, R.attr.fadeEnabled,
            R.attr.repeat, R.attr.repeatReverse
    };
}
