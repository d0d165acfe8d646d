package com.sydelia.wifix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sydelia.wifix.master.R;
import com.sydelia.wifix.ui.activity.WifiXFeedbackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Toolbar menu and feedback screen: the rate dialog, the menu's feedback row and sending feedback. */
public class ToolbarMenuTest extends AppTestBase {

    @Test
    public void rateOpensFeedbackForFewStarsAndTheStoreForMore() throws Exception {
        launch();
        PopupWindow popup = openMenu();
        ListView menu = (ListView) popup.getContentView();
        assertEquals("Rate us", label(menu, 0));
        assertEquals("Feedback", label(menu, 1));

        // Three stars must lead to the feedback activity and four stars (below) to the store, so
        // the rating that switches between them lies above 3 and no higher than 4.
        rate(menu, 3);
        assertEquals(WifiXFeedbackActivity.class.getName(),
                shadowOf(entry.get()).getNextStartedActivity().getComponent().getClassName());

        // A fresh popup is opened for the second rating. getNextStartedActivity removes each
        // intent it returns, so the intent read next can only come from this rating.
        rate((ListView) openMenu().getContentView(), 4);
        Intent store = shadowOf(entry.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + entry.get().getPackageName(), store.getDataString());
    }

    @Test
    public void feedbackGoesToAnEmailAppAtTheFeedbackAddress() throws Exception {
        launch();
        ListView menu = (ListView) openMenu().getContentView();
        // Position 1 is the row the first test finds labelled Feedback. No row view is passed,
        // only the position and id.
        menu.performItemClick(null, 1, 1);
        Intent open = shadowOf(entry.get()).getNextStartedActivity();
        // Robolectric records the started intent but does not run it, so the feedback activity is
        // built from that intent here. setup() takes it through create, start and resume so its
        // views can be used.
        WifiXFeedbackActivity feedback = Robolectric.buildActivity(WifiXFeedbackActivity.class, open).setup().get();

        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("The list is slow");
        feedback.findViewById(R.id.feedback_send).performClick();
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The expected address comes from the app's own string resource, so changing the resource
        // does not break the test.
        assertEquals("mailto:" + feedback.getString(R.string.feedback_address), mail.getDataString());
        assertEquals("The list is slow", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Clicks the toolbar's navigation button and returns the menu popup it shows. */
    private PopupWindow openMenu() {
        Toolbar bar = (Toolbar) entry.get().findViewById(R.id.wifix_tool_bar);
        // Every ImageButton child is clicked, so the navigation button needs no id. If the toolbar
        // ever held more than one image button, each of them would be clicked.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        // The latest popup is the one the click showed. If the click showed none, the test fails
        // here before any row is read.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static String label(ListView menu, int position) {
        // Builds a fresh row view from the adapter instead of reading the list's children, which
        // need not be laid out yet.
        return ((TextView) menu.getAdapter().getView(position, null, menu)
                .findViewById(R.id.feedback_item_title)).getText().toString();
    }

    /** Picks "rate us", gives the stars and presses OK. */
    private static void rate(ListView menu, int stars) {
        // Position 0 is the Rate us row. Its click is expected to show the rating dialog, which
        // Robolectric keeps as the latest dialog.
        menu.performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.dialog_rating)).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the OK handler posted, so a started activity is recorded before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
