/*
 * Cancel-booking reply holding a status and a message string, both set by the constructor; null
 * fields are left out when written, with status before message.
 */
package ru.ralreno.rm.end_points.responses.booking;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "status",
        "message"
})
public class MessageCancelBookingDTO {

    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private String message;

    public MessageCancelBookingDTO(String status, String message) {
        this.status = status;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
