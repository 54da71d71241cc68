/*
 * Wraps a school reply as a status string and a list of SchoolDTO entries under the message key,
 * with status written first.
 */
package ru.ralreno.rm.end_points.responses.school_dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * NON_NULL drops a null status or a null list from the output; an empty list is not null, so it is
 * still written as [].
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "status",
        "message"
})
public class MessageSchoolDTO {

    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private List<SchoolDTO> message;

    public MessageSchoolDTO(String status, List<SchoolDTO> message) {
        this.status = status;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<SchoolDTO> getMessageSchoolDTO() {
        return message;
    }

    public void setMessageSchoolDTO(List<SchoolDTO> message) {
        this.message = message;
    }

}
