/*
 * Realm row for one lesson: its room, description, colour, start and end time and four meeting
 * strings, all set through setters. Only the room id, the description and the two times have
 * getters.
 */
package ru.ralreno.rm.realm.models.schedules;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * One lesson of the schedule, keyed by the server's item id. The room is referred to by roomID.
 */
public class RealmModelSchedules extends RealmObject {

    @PrimaryKey
    private String scheduleID;
    /**
     * A plain string rather than a link to RealmModelRooms, so finding the room takes a separate
     * lookup by this id.
     */
    private String roomID;
    private String description;
    private String color;
    /**
     * Start and end are set separately, and this class does not check their order.
     */
    private Date startDateTime;
    private Date endDateTime;
    /**
     * The four meeting strings have setters only.
     */
    private String zoomJoinUrl;
    private String zoomStartUrl;
    private String zoomMeetingId;
    private String zoomHostKey;

    public void setScheduleID(String scheduleID) {
        this.scheduleID = scheduleID;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(Date startDateTime) {
        this.startDateTime = startDateTime;
    }

    public Date getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(Date endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setZoomJoinUrl(String zoomJoinUrl) {
        this.zoomJoinUrl = zoomJoinUrl;
    }

    public void setZoomStartUrl(String zoomStartUrl) {
        this.zoomStartUrl = zoomStartUrl;
    }

    public void setZoomMeetingId(String zoomMeetingId) {
        this.zoomMeetingId = zoomMeetingId;
    }

    public void setZoomHostKey(String zoomHostKey) {
        this.zoomHostKey = zoomHostKey;
    }
}
