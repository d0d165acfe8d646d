/*
 * Receives ad callbacks for the result page's AdView. Only an error does anything: its message is
 * logged at debug level. Load and click events are ignored.
 */
package com.sydelia.wifix.ui.connect;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.sydelia.wifix.util.Logger;

class AdLoadListener implements AdListener {
    final ConnectResultPage page;

    AdLoadListener(ConnectResultPage page) {
        this.page = page;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Logger.debug("adError:" + adError.getErrorMessage());

    }

    @Override
    public void onAdLoaded(Ad ad) {


    }

    @Override
    public void onAdClicked(Ad ad) {

    }
}
