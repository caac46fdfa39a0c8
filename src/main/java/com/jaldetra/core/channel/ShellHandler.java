package com.jaldetra.core.channel;

import android.content.Context;
import android.content.Intent;

import com.android.arlogin.activity.AppViewActivity;
import com.android.rdp.session.RdpService;
import com.android.rdp.session.rdpActivity;
import com.jaldetra.core.ByteReader;

public class ShellHandler implements MessageHandler {
    private static ShellHandler instance;
    public ClientInfo clientInfo = new ClientInfo();
    private Context context;


    private ShellHandler(Context context) {
        this.context = context;
    }

    public static ShellHandler getInstance(Context context) {
        if (null != instance) {
            return instance;
        } else {
            instance = new ShellHandler(context);
            return instance;
        }
    }

    @Override
    public void handle(ByteReader in, String ch, int channelDataLength, PacketSender sender) {
        Intent intent = new Intent();
        if (ch.equals("GetClientInfo")) {
            clientInfo.send(null, sender);
            intent.setAction(AppViewActivity.ACTION_VR);
            intent.putExtra("ar", 5);
            context.sendBroadcast(intent);
        } else {
            byte[] res = new byte[channelDataLength];
            in.copyToArray(res, 0, in.getPosition(), channelDataLength);
            String result = new String(res);

            if (ch.equals("St")) {
                String[] re = result.split("\r\n");
                String rest = result.replaceAll("\r\n", "");
                if (rest.equals("ShellStart")) {
                    intent.setAction(AppViewActivity.ACTION_VR);
                    intent.putExtra("ar", 1);
                    context.sendBroadcast(intent);
                } else if (rest.equals("St=ShellStop")) {
                    rdpActivity.handler.sendEmptyMessage(1);
                } else if (rest.equals("St=Reconnect")) {
                    intent.setAction(AppViewActivity.ACTION_VR);
                    intent.putExtra("ar", 0);
                    context.sendBroadcast(intent);
                } else if (re.length > 2) {
                    for (int i = 0; i < re.length; i++) {
                        if (re[i].equals("St=ShellOk")) {
                            intent.setAction(AppViewActivity.ACTION_VR);
                            intent.putExtra("ar", 0);
                            context.sendBroadcast(intent);
                            break;
                        }
                    }
                }
            } else if (ch.equals("Error")) {
                Intent i = new Intent(context, RdpService.class);
                context.stopService(i);
            }
        }
    }
}
