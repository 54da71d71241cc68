/*
 * Wraps a schedule reply as a status string plus a list of MessageScheduleDTO items, written with
 * status first and with null fields left out.
 */
package ru.ralreno.rm.end_points.responses.schedule_dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "status",
        "message"
})
public class ScheduleDTO {

    // The constructor argument replaces the null initializer; if a null list is passed in, the
    // NON_NULL rule omits the message key.
    @JsonProperty("message")
    private List<MessageScheduleDTO> message = null;

    @JsonProperty("status")
    private String status;

    public ScheduleDTO(String status, List<MessageScheduleDTO> message) {
        this.status = status;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<MessageScheduleDTO> getMessageScheduleDTO() {
        return message;
    }

    public void setMessageScheduleDTO(List<MessageScheduleDTO> message) {
        this.message = message;
    }


}
