package com.jaldetra.core.channel;

public class SpeedStats {
    private long sendBytes;
    private long recvBytes;
    private long sendSpeed;
    private long recvSpeed;
    private long sendRate;
    private long recvRate;
    private long latency;
    private long jitter;

    public void setSendBytes(long sendBytes) {
        this.sendBytes = sendBytes;
    }

    public void setRecvBytes(long recvBytes) {
        this.recvBytes = recvBytes;
    }

    public void setSendSpeed(long sendSpeed) {
        this.sendSpeed = sendSpeed;
    }

    public void setRecvSpeed(long recvSpeed) {
        this.recvSpeed = recvSpeed;
    }

    public void setSendRate(long sendRate) {
        this.sendRate = sendRate;
    }

    public void setRecvRate(long recvRate) {
        this.recvRate = recvRate;
    }

    public void setLatency(long latency) {
        this.latency = latency;
    }

    public void setJitter(long jitter) {
        this.jitter = jitter;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
