/*
 * Booking reply with a status and a message string; with no getters, Jackson reads them through
 * the annotated private fields, and null ones are omitted.
 */
package ru.ralreno.rm.end_points.responses.booking.book;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "status",
        "message"
})
public class MessageBookingDTO {

    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private String message;

    public MessageBookingDTO(String status, String message) {
        this.status = status;
        this.message = message;
    }
}
