/*
 * Wraps a single QueryProgressView that fills and centres in this layout, and forwards start and
 * stop to it. Every constructor adds the view the same way, and the attribute set is not passed on
 * to it.
 */
package com.sydelia.wifix.ui.widget.queryprogresslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sydelia.wifix.util.Logger;

public class QueryProgressLayout extends RelativeLayout {
    private QueryProgressView progressView;
    private LayoutParams layoutParams;

    public QueryProgressLayout(Context context) {
        super(context);
        init(context, null);
    }

    public QueryProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public QueryProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        Logger.debug("QueryLayout width", " " + getWidth());
        Logger.debug("QueryLayout height", " " + getHeight());

        layoutParams.addRule(CENTER_IN_PARENT, TRUE);

        // Created with the layout's context and no attributes, so the view takes its ring colours
        // only from resources.
        progressView = new QueryProgressView(getContext(), null);
        addView(progressView, layoutParams);
    }

    public void start(){
        Logger.debug("QueryLayout", " start");
        progressView.start();
    }

    /**
     * Shuts down the view's drawing thread; a later start creates a new executor.
     */
    public void stop(){
        progressView.stop();
    }

}
