/*
 * Draws one bitmap resource, scaled by a fixed factor and centred in the view. The constructor
 * decodes the bitmap once, sets the minimum size to the scaled bitmap size and starts the view
 * invisible. Each draw recomputes the centred target rectangle from the current view size.
 */
package com.sydelia.wifix.ui.widget.airballoon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.View;

import com.sydelia.wifix.util.Logger;

class BalloonView extends View {
    Paint paint;
    int imageRes;
    Bitmap image;
    Rect bounds;
    float scale;

    final AirBalloonLayout owner;

    public BalloonView(AirBalloonLayout layout, Context context, int imageRes, float scale) {
        super(context);

        owner = layout;

        this.imageRes = imageRes;
        this.scale = scale;

        setVisibility(INVISIBLE);

        final Resources res = context.getResources();

        Logger.debug("ondraw BitmapId ", "" + imageRes);

        image = BitmapFactory.decodeResource(res, imageRes);

        setMinimumWidth((int) (image.getWidth() * scale));
        setMinimumHeight((int) (image.getHeight() * scale));

        Logger.debug("MinimumWidth ", "" + (int) (image.getWidth() * scale));
        Logger.debug("MinimumHeight ", "" + (int) (image.getHeight() * scale));

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {


        // Turns on anti-aliasing and bitmap filtering for each draw so the scaled bitmap is
        // smoothed.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        Logger.debug("innerContent Width ", "" + image.getWidth());
        Logger.debug("innerContent Height ", "" + image.getHeight());
        Logger.debug(" Width ", "" + getWidth());
        Logger.debug(" Height ", "" + getHeight());

        // centre the scaled bitmap inside the view
        bounds = new Rect((int) (((getWidth() - image.getWidth() * scale) / 2.0f)), (int) (((getHeight() - image.getHeight() * scale) / 2.0f)), (int) (getWidth() - ((getWidth() - image.getWidth() * scale) / 2.0f)), (int) (getHeight() - ((getHeight() - image.getHeight() * scale) / 2.0f)));

        Logger.debug("rect", " " + bounds.left + "  " + bounds.top + " " + bounds.right + " " + bounds.bottom);


        // With a null source rect the whole bitmap is stretched into bounds; e.g. a 300x200 view,
        // a 100x80 bitmap and scale 1.5 give a 150x120 image and bounds 75,40 to 225,160.
        canvas.drawBitmap(image, null, bounds, paint);
    }
}
