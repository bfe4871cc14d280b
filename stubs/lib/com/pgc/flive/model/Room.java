// Stand-in for the PGC FLive SDK (com.pgc.flive.model): a live room; Serializable so it travels in an Intent.
package com.pgc.flive.model;

import java.io.Serializable;

public class Room implements Serializable {
    private final String room_id, room_name, user_name, plan_start_time, room_pic;

    public Room(String room_id, String room_name, String user_name, String plan_start_time, String room_pic) {
        this.room_id = room_id;
        this.room_name = room_name;
        this.user_name = user_name;
        this.plan_start_time = plan_start_time;
        this.room_pic = room_pic;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getPlan_start_time() {
        return plan_start_time;
    }

    public String getRoom_pic() {
        return room_pic;
    }
}
