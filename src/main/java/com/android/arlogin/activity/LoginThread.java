/*
 * Background request that prepares a remote session for the app chosen in AppViewActivity. It
 * fills the shared AppClientInfo with client and session details and asks the server for client
 * parameters. On "OK" it parses user and client info and checks the farm version. For a supported
 * server, it cuts mode, keyboard type and colour depth from fixed positions of the FarmEntry flag
 * string, hands the entry to RdpService in two start requests, and posts code 3 to begin the
 * progress sequence. A refusal is sent as code 8 with its text under "no".
 */
package com.android.arlogin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.jaldetra.core.RdpConfig;
import com.android.arlogin.util.FarmEntry;
import com.android.arlogin.util.FarmXmlStore;
import com.android.rdp.session.RdpService;

class LoginThread extends Thread {
    final AppViewActivity activity;

    LoginThread(AppViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            String responseContent;
            // The app id was already set by onItemClick before this thread started.
            activity.requestHelper.setClientVersion("1.1.0.2637");
            activity.requestHelper.setMac(activity.arMac);
            activity.requestHelper.setClientId(FarmXmlStore.clientId);
            activity.requestHelper.setChName(RdpConfig.clientHostName);
            activity.requestHelper.setHostIp(RdpConfig.clientHostIp);
            activity.requestHelper.setSid(activity.sessionId);
            responseContent = activity.arService
                    .requestClientParam(activity.requestHelper);	

            if (activity.arService
                    .parseValue(responseContent, "Ret").equals("OK")) {
                activity.arService.parseUserInfo(responseContent);
                activity.arService.parseClientInfo(responseContent);
                boolean supported = activity.arService
                        .isVersionNewer(activity.arService
                                .parseValue(responseContent, "FarmVer"));
                if(!supported) {
                    activity.extras = new Bundle();
                    activity.extras.putString("no", "只兼容5.2.0.7193版本以上服务器");
                    Message msg = new Message();
                    msg.what = 8;
                    msg.setData(activity.extras);
                    activity.handler2.sendMessage(msg);
                }else{
                    FarmEntry serverInfo = activity.arService
                            .parseLoginInfo(responseContent);	
                    String perFlagStr = serverInfo.getPerFlagStr();
                    // Takes character 20, character 30 and the first two characters, so the flag
                    // string needs at least 31 characters. A shorter string throws, the catch only
                    // logs it, and no message is posted.
                    serverInfo.setMode(perFlagStr.substring(20,
                            21));
                    serverInfo.setKeyboardType(perFlagStr.substring(30,
                            31));
                    serverInfo.setColorDepth(perFlagStr
                            .substring(0, 2));
                    Intent serviceIntent = new Intent(activity.getApplicationContext(), RdpService.class);
                    // The first request, flag 1, carries the app name, app id and session id. The
                    // second, flag 2, adds the parsed FarmEntry under "result".
                    serviceIntent.setFlags(1);
                    Bundle bundle = new Bundle();
                    bundle.clear();
                    bundle.putString("AppName", activity.appName);
                    bundle.putString("AppID", activity.requestHelper.getAppId());
                    bundle.putString("sId", activity.sessionId);
                    serviceIntent.putExtras(bundle);
                    activity.startService(serviceIntent);
                    bundle.clear();
                    bundle.putSerializable("result", serverInfo);
                    serviceIntent.putExtras(bundle);
                    serviceIntent.setFlags(2);
                    activity.startService(serviceIntent);
                    // Code 3 starts the 25-second connect timeout.
                    activity.handler2.sendEmptyMessage(3);
                }
            } else {
                activity.extras = new Bundle();
                // The server's Ret text becomes the toast; if it equals the noLogin string, the
                // handler returns to the login screen.
                activity.extras.putString("no", activity.arService
                        .parseValue(responseContent, "Ret"));
                Message msg = new Message();
                msg.what = 8;
                msg.setData(activity.extras);
                activity.handler2.sendMessage(msg);	
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
