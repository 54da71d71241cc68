/*
 * Top-level rooms reply: a status and a single MessageRoomsDTO object, not a list, which holds the
 * buildings, room types and rooms.
 */
package ru.ralreno.rm.end_points.responses.rooms_dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "status",
        "message"
})
public class AllRoomsDTO {

    @JsonProperty("status")
    private String status;

    // A single object, so message here is a JSON object rather than an array.
    @JsonProperty("message")
    private MessageRoomsDTO message;

    public AllRoomsDTO(String status, MessageRoomsDTO message) {
        this.status = status;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public MessageRoomsDTO getMessage() {
        return message;
    }
}
