/*
 * Records a booked quantity of one model under an event as a Realm object, with a cancellation
 * state and names in Russian and English. Without a primary key, the same idEvent and idModel pair
 * can appear in several rows, and the class does not merge them.
 */
package ru.ralreno.rm.realm.models.rental.booking;

import io.realm.RealmObject;

import java.util.Date;

public class RealmModelBookingModel extends RealmObject{

    private String idEvent;
    private String idModel;
    private int quantity;
    /**
     * cancelBooking and dateCancel are separate fields, so dateCancel stays null unless it is set,
     * even when the flag is true.
     */
    private boolean cancelBooking;
    private Date dateCancel;
    private String nameRu;
    private String nameEn;

    public String getIdEvent() {
        return idEvent;
    }

    public void setIdEvent(String idEvent) {
        this.idEvent = idEvent;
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

    public boolean isCancelBooking() {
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
