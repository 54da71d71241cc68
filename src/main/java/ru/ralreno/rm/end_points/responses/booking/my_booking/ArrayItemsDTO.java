/*
 * Describes one issued item inside a booking: model id, whether and when it was returned, its
 * barcode and its two names. Every key equals its field name, so Jackson, through the annotations,
 * and Gson, through the field names, read the same JSON.
 */
package ru.ralreno.rm.end_points.responses.booking.my_booking;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Date;

@JsonPropertyOrder({
        "idModel",
        "returned",
        "dateReturned",
        "barcode",
        "nameRu",
        "nameEn"
})
public class ArrayItemsDTO {

    @JsonProperty("idModel")
    private String idModel;
    // Gson fills fields directly without the constructor, so a missing returned key leaves false.
    @JsonProperty("returned")
    private boolean returned;
    // Read through RestApi's Gson, this must match the dd.MM.yyyy HH:mm:ss pattern; a missing key
    // leaves null.
    @JsonProperty("dateReturned")
    private Date dateReturned;
    @JsonProperty("barcode")
    private String barcode;
    @JsonProperty("nameRu")
    private String nameRu;
    @JsonProperty("nameEn")
    private String nameEn;

    public ArrayItemsDTO(String idModel, boolean returned, Date dateReturned, String barcode, String nameRu, String nameEn) {
        this.idModel = idModel;
        this.returned = returned;
        this.dateReturned = dateReturned;
        this.barcode = barcode;
        this.nameRu = nameRu;
        this.nameEn = nameEn;
    }

    public String getIdModel() {
        return idModel;
    }

    public void setIdModel(String idModel) {
        this.idModel = idModel;
    }

    // Follows the is naming for booleans, unlike getCancelBooking in ArrayBookingDTO; both resolve
    // to the property name of their field.
    public boolean isReturned() {
        return returned;
    }

    public void setReturned(boolean returned) {
        this.returned = returned;
    }

    public Date getDateReturned() {
        return dateReturned;
    }

    public void setDateReturned(Date dateReturned) {
        this.dateReturned = dateReturned;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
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
