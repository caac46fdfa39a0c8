package com.jaldetra.core.channel;

import com.jaldetra.core.ByteReader;

public interface MessageHandler {
    void handle(ByteReader in, String chDisplay, int channelDataLength, PacketSender sender);
}
