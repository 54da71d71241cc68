/*
 * Describes one booked model inside a booking: its id, quantity, cancellation flag and date, and
 * its Russian and English names. Jackson annotations fix the key names and output order, but every
 * key equals its field name, so Gson, which RestApi uses and which ignores those annotations, maps
 * the same keys.
 */
package ru.ralreno.rm.end_points.responses.booking.my_booking;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Date;

@JsonPropertyOrder({
        "idModel",
        "quantity",
        "cancelBooking",
        "dateCancel",
        "nameRu",
        "nameEn"
})
public class ArrayBookingDTO {

    @JsonProperty("idModel")
    private String idModel;
    @JsonProperty("quantity")
    private int quantity;
    // Gson builds instances without running this constructor, so a missing key leaves false here.
    @JsonProperty("cancelBooking")
    private boolean cancelBooking;
    // Read through RestApi's Gson, this text must match the dd.MM.yyyy HH:mm:ss pattern; a missing
    // key leaves null.
    @JsonProperty("dateCancel")
    private Date dateCancel;
    @JsonProperty("nameRu")
    private String nameRu;
    @JsonProperty("nameEn")
    private String nameEn;

    public ArrayBookingDTO(String idModel, int quantity, boolean cancelBooking, Date dateCancel, String nameRu, String nameEn) {
        this.idModel = idModel;
        this.quantity = quantity;
        this.cancelBooking = cancelBooking;
        this.dateCancel = dateCancel;
        this.nameRu = nameRu;
        this.nameEn = nameEn;
    }

    public String getIdModel() {
        return idModel;
    }

    public void setIdModel(String idModel) {
        this.idModel = idModel;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    // Uses a get prefix rather than is for a boolean; Jackson accepts both, so the property name
    // stays cancelBooking.
    public boolean getCancelBooking() {
        return cancelBooking;
    }

    public void setCancelBooking(boolean cancelBooking) {
        this.cancelBooking = cancelBooking;
    }

    public Date getDateCancel() {
        return dateCancel;
    }

    public void setDateCancel(Date dateCancel) {
        this.dateCancel = dateCancel;
    }

    public String getNameRu() {
        return nameRu;
    }

    public void setNameRu(String nameRu) {
        this.nameRu = nameRu;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }
}
