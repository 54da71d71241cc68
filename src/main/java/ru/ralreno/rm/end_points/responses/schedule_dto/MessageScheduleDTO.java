/*
 * One schedule item: its id, the id of its room, a description and color, start and end as Date,
 * and four Zoom strings. All fields are set once by the constructor and read by getters. NON_NULL
 * leaves out any null field, so an item with no Zoom data is written without those four keys.
 */
package ru.ralreno.rm.end_points.responses.schedule_dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Date;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "itemID",
        "roomID",
        "description",
        "color",
        "startDateTime",
        "endDateTime",
        "zoomJoinUrl",
        "zoomStartUrl",
        "zoomMeetingId",
        "zoomHostKey"
})
public class MessageScheduleDTO {

    @JsonProperty("itemID")
    private String itemID;

    // Same key and string type as RoomDTO's roomID.
    @JsonProperty("roomID")
    private String roomID;

    @JsonProperty("description")
    private String description;

    // Stored as given; nothing here parses the color string.
    @JsonProperty("color")
    private String color;

    // Start and end are stored as given; nothing here checks that the end comes after the start.
    @JsonProperty("startDateTime")
    private Date startDateTime;

    @JsonProperty("endDateTime")
    private Date endDateTime;

    // The four Zoom values are plain strings; nothing here checks their format.
    @JsonProperty("zoomJoinUrl")
    private String zoomJoinUrl;

    @JsonProperty("zoomStartUrl")
    private String zoomStartUrl;

    @JsonProperty("zoomMeetingId")
    private String zoomMeetingId;

    @JsonProperty("zoomHostKey")
    private String zoomHostKey;

    public MessageScheduleDTO(String itemID, String roomID, String description, String color, Date startDateTime, Date endDateTime, String zoomJoinUrl, String zoomStartUrl, String zoomMeetingId, String zoomHostKey) {
        this.itemID = itemID;
        this.roomID = roomID;
        this.description = description;
        this.color = color;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.zoomJoinUrl = zoomJoinUrl;
        this.zoomStartUrl = zoomStartUrl;
        this.zoomMeetingId = zoomMeetingId;
        this.zoomHostKey = zoomHostKey;
    }

    public String getItemID() {
        return itemID;
    }

    public String getRoomID() {
        return roomID;
    }

    public String getDescription() {
        return description;
    }

    public String getColor() {
        return color;
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    public Date getEndDateTime() {
        return endDateTime;
    }

    public String getZoomJoinUrl() {
        return zoomJoinUrl;
    }

    public String getZoomStartUrl() {
        return zoomStartUrl;
    }

    public String getZoomMeetingId() {
        return zoomMeetingId;
    }

    public String getZoomHostKey() {
        return zoomHostKey;
    }
}
