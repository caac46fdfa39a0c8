/*
 * Timer task that hides its ScreenView's cursor and posts message 2 for a redraw.
 */
package com.android.rdp.session;

import java.util.TimerTask;

class FlagResetTask extends TimerTask {
    final ScreenView owner;

    FlagResetTask(ScreenView owner) {
        this.owner = owner;
    }

    public void run() {
        owner.showCursor = false;
        rdpActivity.handler.sendEmptyMessage(2);
    }
}
