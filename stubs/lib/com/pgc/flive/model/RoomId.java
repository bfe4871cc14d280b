// Stand-in for the PGC FLive SDK (com.pgc.flive.model): the id of a room just created or deleted.
package com.pgc.flive.model;

public class RoomId {
    private final String room_id;

    public RoomId(String room_id) {
        this.room_id = room_id;
    }

    public String getRoom_id() {
        return room_id;
    }
}
