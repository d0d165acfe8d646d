/*
 * Computes a bar code on every scroll callback and passes it to the page presenter's
 * onSlotChanged, even when the code is unchanged; scroll state changes are ignored.
 */
package com.sydelia.wifix.ui.connect;

import android.view.View;
import android.widget.AbsListView;

/**
 * Reports how far the list header has scrolled away, as a bar code for the toolbar: 33 while it
 * is at the top, 28 while less than half of it is hidden, 34 while more is, 35 once it is gone.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final WifiMainView page;

    ListScrollListener(WifiMainView page) {
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The default of 35 covers every position where the first visible item is past the header.
        int code = 35;
        if (0 == firstVisibleItem) {
            // The header is the list's first item; an empty layout counts as the top.
            View header = view.getChildAt(0);
            // getTop becomes zero or negative as the header slides up, so negating it gives the
            // hidden pixels. For example, a 200-pixel header at top -60 has 60 hidden, which is
            // under 100, so the code is 28.
            int hidden = null == header ? 0 : -header.getTop();
            if (hidden <= 0) {
                code = 33;
            } else if (hidden < header.getHeight() / 2) {
                code = 28;
            } else {
                code = 34;
            }
        }
        page.presenter.onSlotChanged(code);
    }
}
