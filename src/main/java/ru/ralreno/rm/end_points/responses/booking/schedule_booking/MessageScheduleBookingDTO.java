/*
 * Schedule-booking reply: a status and a list of ScheduleBookingDTO entries as its message; a null
 * list is left out of output by NON_NULL, while an empty one is written as an empty array.
 */
package ru.ralreno.rm.end_points.responses.booking.schedule_booking;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "status",
        "message"
})
public class MessageScheduleBookingDTO {

    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private List<ScheduleBookingDTO> message;

    public MessageScheduleBookingDTO(String status, List<ScheduleBookingDTO> message) {
        this.status = status;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public List<ScheduleBookingDTO> getMessage() {
        return message;
    }
}
