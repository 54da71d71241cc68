/*
 * Carries one JSON object for a booking schedule: a model string followed by a list of
 * ArrayDateScheduleBookingDTO entries, with the keys fixed by the annotations.
 */
package ru.ralreno.rm.end_points.responses.booking.schedule_booking;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * Writes model before arrayDate; since there is no NON_NULL rule here, a null field still appears
 * as a JSON null.
 */
@JsonPropertyOrder({"model", "arrayDate"})
public class ScheduleBookingDTO {

    @JsonProperty("model")
    private String model;

    @JsonProperty("arrayDate")
    private List<ArrayDateScheduleBookingDTO> arrayDate;

    public ScheduleBookingDTO(String model, List<ArrayDateScheduleBookingDTO> arrayDate) {
        this.model = model;
        this.arrayDate = arrayDate;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public List<ArrayDateScheduleBookingDTO> getArrayDate() {
        return arrayDate;
    }

    public void setArrayDate(List<ArrayDateScheduleBookingDTO> arrayDate) {
        this.arrayDate = arrayDate;
    }
}
