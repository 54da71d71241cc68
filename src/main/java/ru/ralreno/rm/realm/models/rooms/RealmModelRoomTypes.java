/*
 * Realm row for a room type with Russian and English names, written through setters only; rooms
 * link to it through RealmModelRooms.roomTypes.
 */
package ru.ralreno.rm.realm.models.rooms;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One room type, keyed by its id.
 */
public class RealmModelRoomTypes extends RealmObject {

    /**
     * One row per roomTypeID.
     */
    @PrimaryKey
    private String roomTypeID;
    private String roomTypeRu;
    private String roomTypeEn;

    public void setRoomTypeID(String roomTypeID) {
        this.roomTypeID = roomTypeID;
    }

    public void setRoomTypeRu(String roomTypeRu) {
        this.roomTypeRu = roomTypeRu;
    }

    public void setRoomTypeEn(String roomTypeEn) {
        this.roomTypeEn = roomTypeEn;
    }
}
