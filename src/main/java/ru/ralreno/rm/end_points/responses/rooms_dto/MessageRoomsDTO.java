/*
 * Rooms payload made of three separate lists: buildings, room types and rooms. They are not nested
 * into each other; RoomDTO carries buildingID and roomTypeID strings instead, so joining them
 * means matching those ids against the other two lists.
 */
package ru.ralreno.rm.end_points.responses.rooms_dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "buildings",
        "roomTypes",
        "rooms"
})
public class MessageRoomsDTO {

    @JsonProperty("buildings")
    private List<BuildingDTO> buildings;

    @JsonProperty("roomTypes")
    private List<RoomTypeDTO> roomTypes;

    @JsonProperty("rooms")
    private List<RoomDTO> rooms;

    public MessageRoomsDTO(List<BuildingDTO> buildings, List<RoomTypeDTO> roomTypes, List<RoomDTO> rooms) {
        this.buildings = buildings;
        this.roomTypes = roomTypes;
        this.rooms = rooms;
    }

    public List<BuildingDTO> getBuildings() {
        return buildings;
    }

    public List<RoomTypeDTO> getRoomTypes() {
        return roomTypes;
    }

    public List<RoomDTO> getRooms() {
        return rooms;
    }
}
