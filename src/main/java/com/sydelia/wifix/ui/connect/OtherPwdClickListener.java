/*
 * Forwards the other-password button's click unchanged to the presenter's onButtonClick, the same
 * entry point the share button uses.
 */
package com.sydelia.wifix.ui.connect;

import android.view.View;

/**
 * The other-password button of the connected header: hands the click to the presenter, which acts on the view id.
 */
class OtherPwdClickListener implements View.OnClickListener {
    final WifiMainView page;

    OtherPwdClickListener(WifiMainView page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.presenter.onButtonClick(view);
    }
}
