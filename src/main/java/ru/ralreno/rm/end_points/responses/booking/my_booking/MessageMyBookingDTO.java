/*
 * Reply holding a status and a list of MyBookingDTO entries as its message; NON_NULL drops a null
 * list from output, while an empty list is still written as an empty array.
 */
package ru.ralreno.rm.end_points.responses.booking.my_booking;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "status",
        "message"
})
public class MessageMyBookingDTO {

    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private List<MyBookingDTO> message;

    public MessageMyBookingDTO(String status, List<MyBookingDTO> message) {
        this.status = status;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public List<MyBookingDTO> getMessage() {
        return message;
    }
}
