/*
 * Reminder record for Jackson: title, start and end dates, detail text and color, set once by the
 * constructor and read through getters. NON_NULL leaves null fields out of written JSON, and the
 * property order fixes the order of the keys.
 */
package ru.ralreno.rm.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Date;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "title",
        "startEvent",
        "endEvent",
        "remindDetail",
        "color"
})
public class RemindDTO {

    @JsonProperty("title")
    private String title;

    // A java.util.Date; its JSON form follows the ObjectMapper's date settings.
    @JsonProperty("startEvent")
    private Date startEvent;

    @JsonProperty("endEvent")
    private Date endEvent;

    @JsonProperty("remindDetail")
    private String remindDetail;

    @JsonProperty("color")
    private String color;

    // The constructor is the only way to set fields, as no setters exist.
    public RemindDTO(String title, Date startEvent, Date endEvent, String remindDetail, String color) {
        this.title = title;
        this.startEvent = startEvent;
        this.endEvent = endEvent;
        this.remindDetail = remindDetail;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public Date getStartEvent() {
        return startEvent;
    }

    public Date getEndEvent() {
        return endEvent;
    }

    public String getRemindDetail() {
        return remindDetail;
    }

    public String getColor() {
        return color;
    }
}
