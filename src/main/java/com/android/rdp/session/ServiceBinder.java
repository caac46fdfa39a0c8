/*
 * Binder that hands bound clients the RdpService it was made with.
 */
package com.android.rdp.session;

import android.os.Binder;

public class ServiceBinder extends Binder {
    final RdpService service;

    public ServiceBinder(RdpService service) {
        this.service = service;
    }

}
