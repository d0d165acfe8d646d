/*
 * A single no-argument callback; an implementation only learns that onFinish was called.
 */
package com.sydelia.wifix.ui.widget.rippleLayout;

/**
 * Told by RippleLayout on each call to start.
 */
public interface RippleLayoutListener {

    void onFinish();
}
