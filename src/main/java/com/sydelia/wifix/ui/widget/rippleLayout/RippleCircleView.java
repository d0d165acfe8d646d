/*
 * Draws one circle with the owning RippleLayout's shared paint at the centre of the square its
 * layout params give it, inset by the stroke width. It starts invisible until the layout's start
 * shows it.
 */
package com.sydelia.wifix.ui.widget.rippleLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

class RippleCircleView extends View {

    final RippleLayout owner;

    public RippleCircleView(RippleLayout layout, Context context) {
        super(context);

        owner = layout;

        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int smallRadius = Math.min(getWidth(), getHeight());
        int circleRadius = smallRadius / 2;

        canvas.drawCircle(circleRadius, circleRadius, circleRadius - owner.strokeWidth, owner.paint);
    }
}
