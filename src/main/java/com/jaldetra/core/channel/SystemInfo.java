package com.jaldetra.core.channel;

import com.jaldetra.core.PacketWriter;

public class SystemInfo {
    private String codePage;
    private String shell32Version;
    private String workArea;
    private String ver;


    public String getCodePage() {
        return codePage;
    }

    public void send(PacketWriter out, PacketSender sender) {
        byte[] buffer = ((toString()).getBytes());
        PacketWriter out2 = new PacketWriter(20 + buffer.length);
        out2.writeByte(7);
        out2.writeByte(11);
        out2.writeString("Manager", 7);
        out2.writeString("ClientInfo2", 11);
        out2.copyFromArray(buffer, 0, out2.getPosition(), buffer.length);
        out2.skip(buffer.length);
        sender.send(out2);
    }

    public void setCodePage(String codePage) {
        this.codePage = codePage;
    }

    public String getShell32Version() {
        return shell32Version;
    }

    public void setShell32Version(String shell32Version) {
        this.shell32Version = shell32Version;
    }

    public String getWorkArea() {
        return workArea;
    }

    public void setWorkArea(String workArea) {
        this.workArea = workArea;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    @Override
    public String toString() {
        return "CodePage=" + getCodePage() +
                "\r\nShell32Version=" + getShell32Version() +
                "\r\nWorkArea=" + getWorkArea() +
                "\r\nVer=" + ver;
    }
}
