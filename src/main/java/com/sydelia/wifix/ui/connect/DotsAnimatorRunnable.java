/*
 * A self-reposting tick that updates the page's trailing dots every 550 ms on the page's handler.
 */
package com.sydelia.wifix.ui.connect;

class DotsAnimatorRunnable implements Runnable {
    final ConnectResultPage page;

    DotsAnimatorRunnable(ConnectResultPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        // Wraps once the count passes 3, so the text cycles through 0, 1, 2 and 3 dots.
        if (page.dotCount > 3) {
            page.dotCount = 0;
        }
        String dots = "";
        for (int i = 0; i < page.dotCount; i++) {
            dots = dots + ".";
        }
        page.dotCount++;
        page.setDotsText(dots);
        // Reposts itself. It stops only when the page removes it from this same handler.
        page.handler.postDelayed(this, 550);

    }
}
