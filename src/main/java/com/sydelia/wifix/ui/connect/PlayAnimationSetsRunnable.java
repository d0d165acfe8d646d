package com.sydelia.wifix.ui.connect;

import android.view.animation.AnimationSet;

/**
 * Starts three prepared animation sets on WifiMainView: the wifi-off icon, the disabled-tips text
 * and the enable button, in that order and in one run. Because the sets are passed in at
 * construction, they can be built ahead of time and played together.
 */
class PlayAnimationSetsRunnable implements Runnable {
    final WifiMainView page;
    final AnimationSet firstSet;
    final AnimationSet secondSet;
    final AnimationSet thirdSet;

    PlayAnimationSetsRunnable(WifiMainView page,
                              AnimationSet firstSet, AnimationSet secondSet, AnimationSet thirdSet) {
        this.page = page;
        this.firstSet = firstSet;
        this.secondSet = secondSet;
        this.thirdSet = thirdSet;
    }

    @Override
    public void run() {
        page.startViewAnimation(page.wifiOffIcon, firstSet);
        page.startViewAnimation(page.wifiDisabledTips, secondSet);
        page.startViewAnimation(page.enableWifiButton, thirdSet);
    }
}
