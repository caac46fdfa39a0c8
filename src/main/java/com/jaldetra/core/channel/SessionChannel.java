package com.jaldetra.core.channel;

import android.content.Context;

import com.jaldetra.core.ByteReader;
import com.jaldetra.core.ConnectionException;
import com.jaldetra.core.PacketWriter;
import com.jaldetra.core.VirtualChannel;
import com.jaldetra.core.codec.CodecException;

import java.io.IOException;

public class SessionChannel extends VirtualChannel implements PacketSender {

    MessageHandler managerHandler = new ManagerHandler();
    public ShellHandler shellHandler;
    MessageHandler imeHandler;

    public SessionChannel(Context context) {
        shellHandler = ShellHandler.getInstance(context);
        imeHandler = ImeHandler.getInstance(context, this);
    }


    @Override
    public String getName() {
        return "Va1";
    }

    @Override
    public void process(ByteReader in) {
        // header: marker, total length, then the two name lengths
        in.readShort();
        int bytesRead = in.readInt();
        final int channelNameLength = in.readByte();
        final int chDisplayNameLength = in.readByte();
        if (channelNameLength < 0 || chDisplayNameLength < 0) {
            return;
        }
        final byte[] channel = new byte[channelNameLength];
        final byte[] chDisplayName = new byte[chDisplayNameLength];
        in.copyToArray(channel, 0, in.getPosition(), channelNameLength);
        in.skip(channelNameLength);
        in.copyToArray(chDisplayName, 0, in.getPosition(), chDisplayNameLength);
        in.skip(chDisplayNameLength);

        String ch = new String(channel);
        String chDisplay = new String(chDisplayName);
        bytesRead -= 8;
        int channelDataLength = bytesRead - channelNameLength - chDisplayNameLength;
        if (channelDataLength < 0) {
            return;
        }
        if ("Manager".equals(ch)) {
            managerHandler.handle(in, chDisplay, channelDataLength, this);
        }
        if (ch.equals("Shell")) {
            shellHandler.handle(in, chDisplay, channelDataLength, this);
        }
        if (ch.equals("LIme")) {
            imeHandler.handle(in, chDisplay, channelDataLength, this);
        }
    }


    @Override
    public int getFlags() {
        return 0xc0a00000;
    }


    /**
     * 此处或是属于应用层的报文封装
     */
    @Override
    public void send(PacketWriter buffer) {
        PacketWriter packet = new PacketWriter(buffer.getPosition() + 6);
        packet.writeShort(19801);
        packet.writeInt(packet.getSize());

        packet.copyFromPacket(buffer, 0, packet.getPosition(), buffer.getPosition());

        try {
            sendPacket(packet);
        } catch (ConnectionException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CodecException e) {
            e.printStackTrace();
        }
    }

}
