/*
 * Realm row for the logged-in user: names, contacts, birth date, photo and login, keyed by the
 * access token. Only nameRu, lastNameRu, accToken and login have getters; every other field can
 * only be written here.
 */
package ru.ralreno.rm.realm.models.user_model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * The logged-in user, keyed by the access token.
 */
public class RealmModelUsers extends RealmObject {

    /**
     * First and last names come in Russian and English, but the patronymic is kept only in
     * Russian.
     */
    private String nameRu;
    private String nameEn;
    private String lastNameRu;
    private String lastNameEn;
    private String patNameRu;
    private String phone;
    private String email;
    private Date birthDate;
    /**
     * The key is the token, not the login, so one login stored under two tokens would make two
     * rows. The tests expect exactly one user after a session refresh.
     */
    @PrimaryKey
    private String accToken;
    private String photo;
    private String login;

    public String getNameRu() {
        return nameRu;
    }

    public void setNameRu(String nameRu) {
        this.nameRu = nameRu;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getLastNameRu() {
        return lastNameRu;
    }

    public void setLastNameRu(String lastNameRu) {
        this.lastNameRu = lastNameRu;
    }

    public void setLastNameEn(String lastNameEn) {
        this.lastNameEn = lastNameEn;
    }

    public void setPatNameRu(String patNameRu) {
        this.patNameRu = patNameRu;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public String getAccToken() {
        return accToken;
    }

    public void setAccToken(String accToken) {
        this.accToken = accToken;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }
}
