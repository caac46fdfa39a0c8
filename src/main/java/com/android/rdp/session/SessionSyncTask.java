package com.android.rdp.session;

import java.util.TimerTask;

/**
 * Timer task that passes every pending session id to settings.requestTest.
 */
class SessionSyncTask extends TimerTask {
    final RdpService service;

    SessionSyncTask(RdpService service) {
        this.service = service;
    }

    public void run() {
        // A failure stops the loop, so the ids after the failing one wait for the next run.
        try {
            for (int i = 0; i < service.pendingList.size(); i++)
                service.settings.requestTest((String) service.pendingList.get(i));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
