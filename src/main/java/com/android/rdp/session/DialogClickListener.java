/*
 * Dialog button listener: every button posts message 1, which returns to AppViewActivity and
 * finishes rdpActivity.
 */
package com.android.rdp.session;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final rdpActivity activity;

    DialogClickListener(rdpActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface arg0, int arg1) {
        rdpActivity.handler.sendEmptyMessage(1);
    }
}
