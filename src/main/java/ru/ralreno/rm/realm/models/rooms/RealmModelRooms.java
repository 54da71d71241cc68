/*
 * Realm row for a room: its number, its Russian and English way text, and both the ids and the
 * linked objects of its building and room type. Only the room number can be read back through this
 * class.
 */
package ru.ralreno.rm.realm.models.rooms;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One room, keyed by its id, linked to its building and room type.
 */
public class RealmModelRooms extends RealmObject {

    @PrimaryKey
    private String roomID;
    private String roomNumber;
    /**
     * The id strings and the link fields are set separately; nothing here keeps buildingID equal
     * to the linked building's id.
     */
    private String buildingID;
    private String roomTypeID;
    private String wayRu;
    private String wayEn;
    private RealmModelBuildings buildings;
    private RealmModelRoomTypes roomTypes;

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setBuildingID(String buildingID) {
        this.buildingID = buildingID;
    }

    public void setRoomTypeID(String roomTypeID) {
        this.roomTypeID = roomTypeID;
    }

    public void setWayRu(String wayRu) {
        this.wayRu = wayRu;
    }

    public void setWayEn(String wayEn) {
        this.wayEn = wayEn;
    }

    public void setBuildings(RealmModelBuildings buildings) {
        this.buildings = buildings;
    }

    public void setRoomTypes(RealmModelRoomTypes roomTypes) {
        this.roomTypes = roomTypes;
    }
}
