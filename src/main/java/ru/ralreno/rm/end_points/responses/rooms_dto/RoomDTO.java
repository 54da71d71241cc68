/*
 * One room: its id and number, the ids of its building and room type, and Russian and English text
 * in wayRu and wayEn, all strings set by the constructor. NON_NULL leaves null ones out of output.
 */
package ru.ralreno.rm.end_points.responses.rooms_dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "roomID",
        "roomNumber",
        "buildingID",
        "roomTypeID",
        "wayRu",
        "wayEn"
})
public class RoomDTO {

    @JsonProperty("roomID")
    private String roomID;

    // Held as a string, so a value such as a number with letters or leading zeros keeps its exact
    // form.
    @JsonProperty("roomNumber")
    private String roomNumber;

    // Only an id; the building itself sits in MessageRoomsDTO's buildings list.
    @JsonProperty("buildingID")
    private String buildingID;

    // Only an id; the room type itself sits in MessageRoomsDTO's roomTypes list.
    @JsonProperty("roomTypeID")
    private String roomTypeID;

    // wayRu and wayEn are the same field in two languages; the caller picks one.
    @JsonProperty("wayRu")
    private String wayRu;

    @JsonProperty("wayEn")
    private String wayEn;

    public RoomDTO(String roomID, String roomNumber, String buildingID, String roomTypeID, String wayRu, String wayEn) {
        this.roomID = roomID;
        this.roomNumber = roomNumber;
        this.buildingID = buildingID;
        this.roomTypeID = roomTypeID;
        this.wayRu = wayRu;
        this.wayEn = wayEn;
    }

    public String getRoomID() {
        return roomID;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getBuildingID() {
        return buildingID;
    }

    public String getRoomTypeID() {
        return roomTypeID;
    }

    public String getWayRu() {
        return wayRu;
    }

    public String getWayEn() {
        return wayEn;
    }
}
