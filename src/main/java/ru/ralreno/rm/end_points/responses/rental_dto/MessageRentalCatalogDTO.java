/*
 * Rental catalog reply: a status and a list of RentalCatalogDTO entries under message; NON_NULL
 * leaves a null list out of written JSON, while an empty list is still written as an empty array.
 */
package ru.ralreno.rm.end_points.responses.rental_dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "status",
        "message"
})
public class MessageRentalCatalogDTO {

    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private List<RentalCatalogDTO> message;

    public MessageRentalCatalogDTO(String status, List<RentalCatalogDTO> message) {
        this.status = status;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public List<RentalCatalogDTO> getMessage() {
        return message;
    }
}
