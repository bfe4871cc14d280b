// Stand-in for the PGC FLive SDK (com.pgc.flive.model): a device channel that can push into a room.
package com.pgc.flive.model;

import java.io.Serializable;

public class ChannelInfo implements Serializable {
    private final String channel_no, device_detail;
    private final int device_type;

    public ChannelInfo(String channel_no, int device_type, String device_detail) {
        this.channel_no = channel_no;
        this.device_type = device_type;
        this.device_detail = device_detail;
    }

    public String getChannel_no() {
        return channel_no;
    }

    public int getDevice_type() {
        return device_type;
    }

    public String getDevice_detail() {
        return device_detail;
    }
}
