/*
 * Holds one dated interval for an item referenced by idModelUnion, with a quantity at each end of
 * it. No primary key is declared, so an item may have several intervals. Nothing here checks that
 * intervals don't overlap or that dateStart comes before dateEnd.
 */
package ru.ralreno.rm.realm.models.rental.booking;

import io.realm.RealmObject;

import java.util.Date;

public class RealmScheduleBooking extends RealmObject{

    private String idModelUnion;
    private Date dateStart;
    private Date dateEnd;
    private int quantityStart;
    private int quantityEnd;


    public String getIdModelUnion() {
        return idModelUnion;
    }

    public void setIdModelUnion(String idModelUnion) {
        this.idModelUnion = idModelUnion;
    }

    public Date getDateStart() {
        return dateStart;
    }

    public void setDateStart(Date dateStart) {
        this.dateStart = dateStart;
    }

    public Date getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(Date dateEnd) {
        this.dateEnd = dateEnd;
    }

    public int getQuantityStart() {
        return quantityStart;
    }

    public void setQuantityStart(int quantityStart) {
        this.quantityStart = quantityStart;
    }

    public int getQuantityEnd() {
        return quantityEnd;
    }

    public void setQuantityEnd(int quantityEnd) {
        this.quantityEnd = quantityEnd;
    }
}
