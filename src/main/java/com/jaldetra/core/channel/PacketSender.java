package com.jaldetra.core.channel;

import com.jaldetra.core.PacketWriter;

/**
 * 报文发送接口
 */
public interface PacketSender {
    void send(PacketWriter out);
}
