/*
 * Models one order or booking entry for the user: identifiers and status text, three dates, a
 * flag, and two nested lists, one of booked models as ArrayBookingDTO and one of issued items as
 * ArrayItemsDTO. Fields match JSON keys by name, so Gson fills them directly without the setters
 * or the constructor. The Jackson property order lists every key except arrayItems, which Jackson
 * would write after the listed ones.
 */
package ru.ralreno.rm.end_points.responses.booking.my_booking;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Date;
import java.util.List;

@JsonPropertyOrder({
    "idEvent",
    "dateEvent",
    "dateStart",
    "dateEndPlan",
    "itIsBooking",
    "arrayBooking",
    "orderNumber",
    "orderStatus",
    "orderStatusEn",
    "rentalPointID",
})
@SuppressWarnings("unused")
public class MyBookingDTO {

    @JsonProperty("idEvent")
    private String idEvent;
    @JsonProperty("orderNumber")
    private String orderNumber;
    @JsonProperty("orderStatus")
    private String orderStatus;
    @JsonProperty("orderStatusEn")
    private String orderStatusEn;
    @JsonProperty("rentalPointID")
    private String rentalPointID;
    // All three Date fields follow RestApi's Gson pattern dd.MM.yyyy HH:mm:ss when read through
    // that client; a missing key leaves null.
    @JsonProperty("dateEvent")
    private Date dateEvent;
    @JsonProperty("dateStart")
    private Date dateStart;
    @JsonProperty("dateEndPlan")
    private Date dateEndPlan;
    @JsonProperty("itIsBooking")
    private boolean itIsBooking;
    // Either list is null when its key is absent, so check before iterating.
    @JsonProperty("arrayBooking")
    private List<ArrayBookingDTO> arrayBooking;
    @JsonProperty("arrayItems")
    private List<ArrayItemsDTO> arrayItems;



    // Parameters run strings, then dates, then the flag, then the lists, unlike the JSON property
    // order; the sixth argument, for example, is dateEvent, not dateStart.
    public MyBookingDTO(String idEvent, String orderNumber,
                        String orderStatus,
                        String orderStatusEn,
                        String rentalPointID,
                        Date dateEvent, Date dateStart, Date dateEndPlan,
                        boolean itIsBooking,
                        List<ArrayBookingDTO> arrayBooking,
                        List<ArrayItemsDTO> arrayItems) {
        this.idEvent = idEvent;
        this.orderNumber = orderNumber;
        this.orderStatus = orderStatus;
        this.orderStatusEn = orderStatusEn;
        this.rentalPointID = rentalPointID;
        this.dateEvent = dateEvent;
        this.dateStart = dateStart;
        this.dateEndPlan = dateEndPlan;
        this.itIsBooking = itIsBooking;
        this.arrayBooking = arrayBooking;
        this.arrayItems = arrayItems;
    }

    public String getIdEvent() {
        return idEvent;
    }

    public void setIdEvent(String idEvent) {
        this.idEvent = idEvent;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    // The given value is ignored.
    public void setOrderStatus(String orderStatus) {
    }

    // The value comes only from the constructor or from field-level parsing such as Gson's, since
    // setOrderStatus discards its argument.
    public String getOrderStatus() {
        return orderStatus;
    }

    // The given value is ignored.
    public void setOrderStatusEn(String orderStatusEn) {
    }

    // Likewise set only by the constructor or field-level parsing; setOrderStatusEn does not
    // change it.
    public String getOrderStatusEn() {
        return orderStatusEn;
    }

    public String getRentalPointID() {
        return rentalPointID;
    }

    public void setRentalPointID(String rentalPointID) {
        this.rentalPointID = rentalPointID;
    }

    public Date getDateEvent() {
        return dateEvent;
    }

    public void setDateEvent(Date dateEvent) {
        this.dateEvent = dateEvent;
    }

    public Date getDateStart() {
        return dateStart;
    }

    public void setDateStart(Date dateStart) {
        this.dateStart = dateStart;
    }

    public Date getDateEndPlan() {
        return dateEndPlan;
    }

    public void setDateEndPlan(Date dateEndPlan) {
        this.dateEndPlan = dateEndPlan;
    }

    public boolean getItIsBooking() {
        return itIsBooking;
    }

    public void setItIsBooking(boolean itIsBooking) {
        this.itIsBooking = itIsBooking;
    }

    public List<ArrayBookingDTO> getArrayBooking() {
        return arrayBooking;
    }

    public void setArrayBooking(List<ArrayBookingDTO> arrayBooking) {
        this.arrayBooking = arrayBooking;
    }

    // Returns the same field as getItIsBooking; both accessor names exist side by side.
    public boolean isItIsBooking() {
        return itIsBooking;
    }

    public List<ArrayItemsDTO> getArrayItems() {
        return arrayItems;
    }

    public void setArrayItems(List<ArrayItemsDTO> arrayItems) {
        this.arrayItems = arrayItems;
    }
}
