package com.jaldetra.core.channel;

import com.jaldetra.core.PacketWriter;
import com.jaldetra.core.codec.Encoder;

public class ClientInfo {

    private String sid = "";
    private String clientId = "";
    private String appId = "";
    private String userId = "";
    private String arsId = "";
    private String vaUsername = "";
    private String vaUserPassword = "";
    private int isUseLocalIme = 1;
    private int isUsePdfPrint = 0;
    private String vaClientVersion = "1.1.0.2637";
    private int codePage = 2052;
    private String clientFile = "";
    private String cAppId = "";
    private String ruleCheckPassKey = "";
    private String documentDir = "";
    private int imeCode = 1;
    private String other = "";
    private String hardSn = "";
    private String osType = "1001";
    private PacketSender sender;

    void send(PacketWriter out, PacketSender sender) {
        this.sender = sender;

        byte[] buffer = ((toString()).getBytes());
        byte[] encode = Encoder.encode(buffer);
        PacketWriter out2 = new PacketWriter(23 + encode.length);
        out2.writeByte(5);
        out2.writeByte(16);
        out2.writeString("Shell", 5);
        out2.writeString("ReportClientInfo", 16);
        out2.copyFromArray(encode, 0, out2.getPosition(), encode.length);
        out2.skip(encode.length);

        sender.send(out2);
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setArsId(String arsId) {
        this.arsId = arsId;
    }

    public void setVaUsername(String vaUsername) {
        this.vaUsername = vaUsername;
    }

    public void setVaUserPassword(String vaUserPassword) {
        this.vaUserPassword = vaUserPassword;
    }

    public void setVaClientVersion(String vaClientVersion) {
        this.vaClientVersion = vaClientVersion;
    }

    @Override
    public String toString() {
        return "SID=" + sid +
                "\r\nClientID=" + clientId +
                "\r\nAppID=" + appId +
                "\r\nUserID=" + userId +
                "\r\nArsID=" + arsId +
                "\r\nVaUsername=" + vaUsername +
                "\r\nVaUserPassword=" + vaUserPassword +
                "\r\nisUseLocalIme=" + isUseLocalIme +
                "\r\nIsUsePdfPrint=" + isUsePdfPrint +
                "\r\nVaClientVersion=" + vaClientVersion +
                "\r\nCodePage=" + codePage +
                "\r\nClientFile=" + clientFile +
                "\r\ncAppID=" + cAppId +
                "\r\nRuleCheckPassKey=" + ruleCheckPassKey +
                "\r\nOther=" + other +
                "\r\nHardSN=" + hardSn +
                "\r\nDocumentDir=" + documentDir +
                "\r\nImeCode=" + imeCode +
                "\r\nOSType=" + osType;
    }


}
