/*
 * Realm row for a school: Russian and English names and descriptions, contact details and a photo.
 * Getters exist only for the Russian name, the Russian detail text, the address, telephone, site
 * and photo. The English fields and both identifiers can only be written through this class.
 */
package ru.ralreno.rm.realm.models.schools;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One school of the school list, keyed by the server's id. The photo holds the full URL built
 * by RealmController.
 */
public class RealmModelSchool extends RealmObject {

    @PrimaryKey
    private String id;
    /**
     * A second identifier stored beside id. It is not the key, so two rows may share it.
     */
    private String UID;
    private String nameRu;
    private String nameEn;
    private String descriptionRu;
    private String descriptionEn;
    private String descriptionDetailRu;
    private String descriptionDetailEn;
    /**
     * The tests read these three back on the detail screen. A click on the telephone starts a
     * call, and a click on the site opens it.
     */
    private String address;
    private String telephone;
    private String site;
    private String photo;

    public void setId(String id) {
        this.id = id;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getNameRu() {
        return nameRu;
    }

    public void setNameRu(String nameRu) {
        this.nameRu = nameRu;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setDescriptionRu(String descriptionRu) {
        this.descriptionRu = descriptionRu;
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public String getDescriptionDetailRu() {
        return descriptionDetailRu;
    }

    public void setDescriptionDetailRu(String descriptionDetailRu) {
        this.descriptionDetailRu = descriptionDetailRu;
    }

    public void setDescriptionDetailEn(String descriptionDetailEn) {
        this.descriptionDetailEn = descriptionDetailEn;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
