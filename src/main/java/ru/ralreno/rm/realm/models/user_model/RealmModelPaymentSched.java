package ru.ralreno.rm.realm.models.user_model;

import io.realm.RealmObject;

import java.util.Date;

/**
 * One payment of a place-role's schedule. It has no primary key; it is matched to its role by
 * the accToken and rolesWhere strings.
 */
public class RealmModelPaymentSched extends RealmObject {

    /**
     * Without a primary key Realm never merges rows, so writing the same schedule twice keeps both
     * copies.
     */
    private Date payDate;
    /**
     * Boxed, so a missing sum is null and getPaySum() can return null.
     */
    private Long paySum;
    private String accToken;
    private String rolesWhere;
    /**
     * true for an incoming payment, false for an outgoing one.
     */
    private boolean payDirection;

    public Date getPayDate() {
        return payDate;
    }

    public void setPayDate(Date payDate) {
        this.payDate = payDate;
    }

    public Long getPaySum() {
        return paySum;
    }

    public void setPaySum(Long paySum) {
        this.paySum = paySum;
    }

    public void setAccToken(String accToken) {
        this.accToken = accToken;
    }

    public void setRolesWhere(String rolesWhere) {
        this.rolesWhere = rolesWhere;
    }

    public boolean getPayDirection() {
        return payDirection;
    }

    public void setPayDirection(boolean payDirection) {
        this.payDirection = payDirection;
    }
}
