/*
 * Shows the share outcome as a toast on the result page. It reports success only when the header
 * is the string success, and failure for any other value including null; body is ignored.
 */
package com.sydelia.wifix.ui.connection;

import com.sydelia.wifix.master.R;
import com.sydelia.wifix.util.ResultListener;

class ShareResultCallback implements ResultListener {

    final HotspotConnectPresenter owner;

    ShareResultCallback(HotspotConnectPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object header, int body) {
        String info = "";
        if (null!= header && "success".equals(header)) {
            info = owner.resources.getString(R.string.text_share_success);
        } else {
            info = owner.resources.getString(R.string.text_share_failure);
        }

        owner.resultPage.showToast(info);
    }
}
