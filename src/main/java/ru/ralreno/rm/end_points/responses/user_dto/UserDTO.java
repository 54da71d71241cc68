/*
 * Wraps a user reply as a status string and one MessageUserDTO under the message key, with status
 * written first and nulls left out.
 */
package ru.ralreno.rm.end_points.responses.user_dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "status",
        "message"
})
public class UserDTO {

    @JsonProperty("status")
    private String status;

    // Unlike the schedule and school replies, message here is a single object, not a list.
    @JsonProperty("message")
    private MessageUserDTO message;


    public UserDTO(String status, MessageUserDTO message) {
        this.status = status;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public MessageUserDTO getMessageUserDTO() {
        return message;
    }

    public void setMessageUserDTO(MessageUserDTO message) {
        this.message = message;
    }

}
