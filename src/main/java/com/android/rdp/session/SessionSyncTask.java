package com.android.rdp.session;

import java.util.TimerTask;

/**
 * Timer task that passes every pending session id to arManager.requestTest.
 */
class SessionSyncTask extends TimerTask {
    final RdpService service;

    SessionSyncTask(RdpService service) {
        this.service = service;
    }

    public void run() {
        // A failure stops the loop, so the ids after the failing one wait for the next run.
        try {
            for (Object sid : service.pendingList)
                service.arManager.requestTest((String) sid);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
