/*
 * One booking schedule slot: a start and an end date and two int quantities, set by the
 * constructor and read by getters.
 */
package ru.ralreno.rm.end_points.responses.booking.schedule_booking;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Date;

/**
 * There is no NON_NULL here, so null dates are written as null; the two ints are primitives and
 * are always written, with 0 when 0 was passed.
 */
@JsonPropertyOrder({
        "dateStart",
        "dateEnd",
        "quantityStart",
        "quantityEnd"
})
public class ArrayDateScheduleBookingDTO {

    @JsonProperty("dateStart")
    private Date dateStart;

    @JsonProperty("dateEnd")
    private Date dateEnd;

    // Kept as int, so a JSON value above 2147483647 does not fit.
    @JsonProperty("quantityStart")
    private int quantityStart;

    @JsonProperty("quantityEnd")
    private int quantityEnd;

    public ArrayDateScheduleBookingDTO(Date dateStart, Date dateEnd, int quantityStart, int quantityEnd) {
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        this.quantityStart = quantityStart;
        this.quantityEnd = quantityEnd;
    }

    public Date getDateStart() {
        return dateStart;
    }

    public Date getDateEnd() {
        return dateEnd;
    }

    public int getQuantityStart() {
        return quantityStart;
    }

    public int getQuantityEnd() {
        return quantityEnd;
    }
}
