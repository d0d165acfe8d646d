/*
 * Acts only on the end of the set it is attached to, making the page's wifi-off icon, tips and
 * Enable button visible through fields it reads from WifiMainView. Start and repeat events do
 * nothing.
 */
package com.sydelia.wifix.ui.connect;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listens to the wifi-off icon's set. The icon, tips and Enable button are INVISIBLE while their
 * sets play (a view is still drawn while it has an animation); when the icon's set ends all three
 * are made VISIBLE, so they stay once the tips' and button's longer sets end.
 */
class AnimationEndListener implements Animation.AnimationListener {
    final WifiMainView page;

    AnimationEndListener(WifiMainView page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        page.wifiOffIcon.setVisibility(View.VISIBLE);
        page.wifiDisabledTips.setVisibility(View.VISIBLE);
        page.enableWifiButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
