/*
 * Holds one basket line as a Realm object: a copy of an item's names, descriptions, picture and
 * rental point, plus a chosen quantity. Rows are keyed by idModelUnion, so the basket holds at
 * most one line per item. Adding the same item again therefore means updating quantity on the
 * existing row rather than inserting a new one.
 */
package ru.ralreno.rm.realm.models.rental.booking;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmBasket extends RealmObject {
    /**
     * A plain string matched by value, not a Realm link, so deleting the item it names leaves this
     * row in place.
     */
    @PrimaryKey
    private String idModelUnion;
    private String name_ru;
    private String name_en;
    private String description_ru;
    private String description_en;
    private String rentalPointID;
    private String picture;
    /**
     * No bounds are checked, so zero or negative values are stored as given.
     */
    private int quantity;

    public String getRentalPointID() {
        return rentalPointID;
    }

    public void setRentalPointID(String rentalPointID) {
        this.rentalPointID = rentalPointID;
    }

    public String getIdModelUnion() {
        return idModelUnion;
    }

    public void setIdModelUnion(String idModelUnion) {
        this.idModelUnion = idModelUnion;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getName_ru() {
        return name_ru;
    }

    public void setName_ru(String name_ru) {
        this.name_ru = name_ru;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getDescription_ru() {
        return description_ru;
    }

    public void setDescription_ru(String description_ru) {
        this.description_ru = description_ru;
    }

    public String getDescription_en() {
        return description_en;
    }

    public void setDescription_en(String description_en) {
        this.description_en = description_en;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
