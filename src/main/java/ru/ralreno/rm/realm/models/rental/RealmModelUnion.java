/*
 * Stores one catalogue entry as a Realm object, keyed by a unique id string. It carries names and
 * descriptions in Russian and English, two stock counts, a picture reference, a rental point and a
 * lowercased search field. All state lives in plain fields behind getters and setters. For a
 * managed instance, Realm's generated proxy takes over these accessors, so writes must run inside
 * a Realm write transaction.
 */
package ru.ralreno.rm.realm.models.rental;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class RealmModelUnion extends RealmObject {

    /**
     * Realm keeps one stored row per id value: inserting a second object with an existing id
     * through copyToRealm throws, while copyToRealmOrUpdate overwrites the stored row.
     */
    @PrimaryKey
    private String id;
    private String parent_id;
    private String rentalPointID;
    /**
     * Kept as an int rather than a boolean, and the class puts no limit on its values.
     */
    private int itIsFolder;
    private int quantityRental;
    private int quantityHandedOut;
    private String namePoint;
    private String name_ru;
    private String name_en;
    private String description_ru;
    private String description_en;
    private String picture;
    /**
     * Indexed so that equality queries on this field run faster; a query value must be lowercased
     * the same way as the stored text, or it will not match.
     */
    @Index
    private String findField;


    public int getItIsFolder() {
        return itIsFolder;
    }

    public void setItIsFolder(int itIsFolder) {
        this.itIsFolder = itIsFolder;
    }

    public String getRentalPointID() {
        return rentalPointID;
    }

    public void setRentalPointID(String rentalPointID) {
        this.rentalPointID = rentalPointID;
    }

    public String getNamePoint() {
        return namePoint;
    }

    public void setNamePoint(String namePoint) {
        this.namePoint = namePoint;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public int getQuantityRental() {
        return quantityRental;
    }

    public void setQuantityRental(int quantityRental) {
        this.quantityRental = quantityRental;
    }

    public int getQuantityHandedOut() {
        return quantityHandedOut;
    }

    public void setQuantityHandedOut(int quantityHandedOut) {
        this.quantityHandedOut = quantityHandedOut;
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

    public String getFindField() {
        return findField;
    }

    /**
     * Lowercases using the default locale, so "Bike" is stored as "bike". A null argument makes
     * toLowerCase throw, and the catch then stores null unchanged.
     */
    public void setFindField(String findField) {
        try {
            this.findField = findField.toLowerCase();
        } catch (Exception e) {
            this.findField = findField;
        }
    }
}
