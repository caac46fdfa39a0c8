/*
 * Opens the remote session on its own thread with the settings held in the static RdpConfig
 * fields, which have to be filled before start, then blocks in the client's main loop for the life
 * of the session. Progress goes out as ACTION_VR broadcasts with an "ar" extra: 2 on a connect
 * failure, 4 once connected. When the main loop throws, message 1 to rdpActivity.handler closes
 * the session screen.
 */
package com.android.rdp.session;

import android.content.Context;
import android.content.Intent;

import com.jaldetra.core.ConnectFailedException;
import com.jaldetra.core.ConnectionException;
import com.jaldetra.core.RdpClient;
import com.jaldetra.core.RdpConfig;
import com.jaldetra.core.RdpProtocolException;
import com.jaldetra.core.codec.CodecException;
import com.android.arlogin.activity.AppViewActivity;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class ConnectThread extends Thread {

    private RdpClient client;
    private Context context;

    public ConnectThread(RdpClient client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public void run() {
        // Any connect failure broadcasts "ar" = 2, which ends the launch as its time-out does, and
        // ends the thread; message 1 is not posted.
        try {
            // The host name is resolved before connect runs, so an unknown host ends in the
            // UnknownHostException branch without a connect attempt; the last argument is an empty
            // string.
            client.connect(RdpConfig.domain, InetAddress.getByName(RdpConfig.host), RdpConfig.username,
                    RdpConfig.password, RdpConfig.command, "");
        } catch (ConnectFailedException e1) {
            e1.printStackTrace();
            context.sendBroadcast(new Intent(AppViewActivity.ACTION_VR).putExtra("ar", 2));
            return;
        } catch (UnknownHostException e3) {
            e3.printStackTrace();
            context.sendBroadcast(new Intent(AppViewActivity.ACTION_VR).putExtra("ar", 2));
            return;
        } catch (Exception e2) {
            e2.printStackTrace();
            context.sendBroadcast(new Intent(AppViewActivity.ACTION_VR).putExtra("ar", 2));
            return;
        }
        // ar = 4 tells listeners the connection is up before the blocking loop starts.
        Intent intent = new Intent();
        intent.setAction(AppViewActivity.ACTION_VR);
        intent.putExtra("ar", 4);
        context.sendBroadcast(intent);
        try {
            // Each run passes new one-element arrays, and their contents are not read afterwards.
            client.mainLoop(new boolean[1], new int[1]);
        } catch (IOException e) {
            e.printStackTrace();
            rdpActivity.handler.sendEmptyMessage(1);
        } catch (ConnectionException e) {
            e.printStackTrace();
            rdpActivity.handler.sendEmptyMessage(1);
        } catch (RdpProtocolException e) {
            e.printStackTrace();
            rdpActivity.handler.sendEmptyMessage(1);
        } catch (CodecException e) {
            e.printStackTrace();
            rdpActivity.handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
            if (rdpActivity.handler != null)
                rdpActivity.handler.sendEmptyMessage(1);
        }
    }
}
