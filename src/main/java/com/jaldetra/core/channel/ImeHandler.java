package com.jaldetra.core.channel;

import android.content.Context;

import com.android.rdp.session.ScreenView;
import com.android.rdp.session.rdpActivity;
import com.jaldetra.core.ByteReader;
import com.jaldetra.core.PacketWriter;
import com.jaldetra.core.codec.Encoder;

import java.io.UnsupportedEncodingException;

public class ImeHandler implements MessageHandler {
    private static ImeHandler instance;
    private Context context;
    private PacketSender sender;


    private ImeHandler(Context context, PacketSender sender) {
        this.context = context;
        this.sender = sender;
    }

    public static ImeHandler getInstance(Context context, PacketSender sender) {
        if (null != instance) {
            return instance;
        } else {
            instance = new ImeHandler(context, sender);
            return instance;
        }
    }

    @Override
    public void handle(ByteReader in, String ch, int channelDataLength, PacketSender sender) {
        if (ch.equals("cList")) {
            byte[] result2 = new byte[channelDataLength];
            in.copyToArray(result2, 0, in.getPosition(), result2.length);
            String s = new String(result2);
            String[] items = s.split(",");

            if (items[0].endsWith("Fun=CaretPos")) {
                int x = 0;
                int y = 0;
                for (int i = 0; i < items.length; i++) {
                    int index = items[i].indexOf("=") + 1;
                    if (items[i].contains("X")) {
                        x = Integer.valueOf(items[i].substring(index));
                    } else if (items[i].contains("Y")) {
                        y = Integer.valueOf(items[i].substring(index));
                    }
                }

                if (x < 0) {
                    x = 0;
                }

                if (y < 0) {
                    y = 0;
                }

                ScreenView.zoomHelper.clampTranslate(x, y);
                rdpActivity.handler.sendEmptyMessage(7);
            }
        }
    }

    /**
     * 发送给服务器的输入法参数
     */
    public void sendText(String text) {
        if (!(null == text || text.equals(""))) {
            String precondition = "Fun=cImeIn,Input3=";
            byte[] result = null;
            try {
                result = Encoder.encode(text.getBytes("UTF-16LE"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            PacketWriter buffer = new PacketWriter(result.length + 11 + precondition.length());

            buffer.writeByte(0x04);
            buffer.writeByte(0x05);
            buffer.writeString("LIme", 0x04);
            buffer.writeString("cList", 0x05);
            buffer.writeString(precondition, precondition.length());
            buffer.copyFromArray(result, 0, buffer.getPosition(), result.length);
            buffer.skip(result.length);
            sender.send(buffer);
        }
    }

    /**
     * 查询符号位置
     *
     * @param queryCaretPosition 需要查询则为true,表示打开光标
     */
    public void sendCaretQuery(boolean queryCaretPosition) {
        int length = 1 + 1 + 4 + 5;

        String function = "Fun=ImeClosed";
        if (queryCaretPosition) {
            function = "Fun=GetCaretPos";
        }
        length += function.length();

        PacketWriter out2 = new PacketWriter(length);
        out2.writeByte(0x04);
        out2.writeByte(0x05);
        out2.writeString("LIme", 0x04);
        out2.writeString("cList", 0x05);
        out2.writeString(function, function.length());
        sender.send(out2);

    }
}
