/*
 * Records one line of an event as a Realm object: an event id, a model id, names in two languages,
 * a barcode and a return state. No primary key is declared, so several rows may share the same
 * idEvent and idModel, and lookups must query by field.
 */
package ru.ralreno.rm.realm.models.rental.booking;

import io.realm.RealmObject;

import java.util.Date;

public class RealmModelBookingItem extends RealmObject{

    private String idEvent;
    private String idModel;
    private String nameRu;
    private String nameEn;
    /**
     * returned and dateReturned are independent, and nothing here sets the date when the flag
     * turns true, so callers must set both.
     */
    private boolean returned;
    private Date dateReturned;
    private String barcode;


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
