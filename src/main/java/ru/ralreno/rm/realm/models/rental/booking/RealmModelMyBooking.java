/*
 * Stores one order header as a Realm object keyed by idEvent, with its rental point, order number,
 * status text in two languages, three dates and a booking flag. BookingItem and BookingModel rows
 * carry the same idEvent as a plain string, so they are matched to this header by query rather
 * than by a Realm link.
 */
package ru.ralreno.rm.realm.models.rental.booking;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class RealmModelMyBooking extends RealmObject {

    /**
     * Only one header per idEvent can exist, so a repeated idEvent must go through an update
     * rather than a fresh insert.
     */
    @PrimaryKey
    private String idEvent;
    private String rentalPointID;
    private String orderNumber;
    private String orderStatus;
    private String orderStatusEn;
    /**
     * These dates are java.util.Date values and stay null until set.
     */
    private Date dateEvent;
    private Date dateStart;
    private Date dateEndPlan;
    private boolean itIsBooking;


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

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusEn() {
        return orderStatusEn;
    }

    public void setOrderStatusEn(String orderStatusEn) {
        this.orderStatusEn = orderStatusEn;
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

    /**
     * Returns the same field as isItIsBooking, so the two getters always agree.
     */
    public boolean getisItIsBooking() {
        return this.itIsBooking;
    }

    public void setItIsBooking(boolean itIsBooking) {
        this.itIsBooking = itIsBooking;
    }

    public String getRentalPointID() {
        return rentalPointID;
    }

    public void setRentalPointID(String rentalPointID) {
        this.rentalPointID = rentalPointID;
    }

    public boolean isItIsBooking() {
        return itIsBooking;
    }
}
