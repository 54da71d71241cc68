/*
 * Holds one room type as an id with Russian and English labels, all strings, set together by the
 * constructor and changed only through setters.
 */
package ru.ralreno.rm.end_points.responses.rooms_dto;

public class RoomTypeDTO {

   /**
    * With no annotations, the JSON names come from the getters: getRoomTypeID yields roomTypeID.
    */
   private String roomTypeID;

    private String roomTypeRu;

    private String roomTypeEn;

    public RoomTypeDTO(String roomTypeID, String roomTypeRu, String roomTypeEn) {
        this.roomTypeID = roomTypeID;
        this.roomTypeRu = roomTypeRu;
        this.roomTypeEn = roomTypeEn;
    }

    public String getRoomTypeID() {
        return roomTypeID;
    }

    public void setRoomTypeID(String roomTypeID) {
        this.roomTypeID = roomTypeID;
    }

    public String getRoomTypeRu() {
        return roomTypeRu;
    }

    public void setRoomTypeRu(String roomTypeRu) {
        this.roomTypeRu = roomTypeRu;
    }

    public String getRoomTypeEn() {
        return roomTypeEn;
    }

    public void setRoomTypeEn(String roomTypeEn) {
        this.roomTypeEn = roomTypeEn;
    }
}
