/*
 * A plain View with only the two-argument constructor, so it can be inflated from XML but not
 * created in code from a Context alone.
 */
package com.sydelia.wifix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The check mark view of the result screen's layout.
 */
public class ResultCheckView extends View {

    public ResultCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
