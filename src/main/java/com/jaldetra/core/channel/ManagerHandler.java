package com.jaldetra.core.channel;

import com.jaldetra.core.ByteReader;

public class ManagerHandler implements MessageHandler {
    SystemInfo systemInfo = new SystemInfo();
    SpeedStats speedStats = new SpeedStats();
    ClientInfo clientInfo = new ClientInfo();

    @Override
    public void handle(ByteReader in, String ch, int channelDataLength, PacketSender sender) {
        if (ch.equals("Speed")) {
            speedStats.setSendBytes(in.readInt());
            speedStats.setRecvBytes(in.readInt());
            speedStats.setSendSpeed(in.readInt());
            speedStats.setRecvSpeed(in.readInt());
            speedStats.setSendRate(in.readInt());
            speedStats.setRecvRate(in.readInt());
            speedStats.setLatency(in.readInt());
            speedStats.setJitter(in.readInt());
        } else if (ch.equals("GetInfo2")) {
            byte[] result = new byte[channelDataLength];
            in.copyToArray(result, 0, in.getPosition(), channelDataLength);
            String s = new String(result);
            String[] items = s.split("\r\n");
            for (int i = 0; i < items.length; i++) {
                String key = items[i];
                int index = key.indexOf("=") + 1;
                String k = key.subSequence(0, index - 1).toString();
                if (k.equals("CodePage")) {
                    systemInfo.setCodePage(key.substring(index));
                } else if (k.equals("Shell32Version")) {
                    systemInfo.setShell32Version(key.substring(index));
                } else if (k.equals("WorkArea")) {
                    systemInfo.setWorkArea(key.substring(index));
                } else if (k.equals("Ver")) {
                    systemInfo.setVer(key.substring(index));
                }
            }
            systemInfo.send(null, sender);
        }
    }
}
