/*
 * An AlertDialog holding an inflated RatingBar. It offers only a positive button, with the
 * caller's text and listener, and the caller reads the chosen stars through getRating.
 */
package com.sydelia.wifix.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RatingBar;

import com.sydelia.wifix.master.R;

/**
 * Asks the user to rate the app with up to five stars.
 */
public class RateDialog extends AlertDialog {

    private final RatingBar ratingBar;

    public RateDialog(Activity activity) {
        super(activity);
        View view = View.inflate(activity, R.layout.dialog_wifix_rate, null);
        // The bar is found in the inflated view and not through the dialog, because setView only
        // hands the view over and the dialog's own tree is built later.
        ratingBar = (RatingBar) view.findViewById(R.id.dialog_rating);
        setView(view);
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, listener);
    }

    /**
     * Whether a touch outside the dialog closes it.
     */
    public void setDismissable(boolean dismissable) {
        setCanceledOnTouchOutside(dismissable);
    }

    /**
     * The number of stars chosen, 0 to 5.
     */
    public float getRating() {
        // RatingBar reports a float, so fractional values can come back if the layout's step size
        // allows them.
        return ratingBar.getRating();
    }
}
