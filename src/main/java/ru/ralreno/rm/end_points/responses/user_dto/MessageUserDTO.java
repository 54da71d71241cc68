/*
 * Holds a user's profile for a reply: names in Russian and English, patNameRu, phone, email, birth
 * date, an access token, a photo, a login, and a list of PlacesAndRolesUserDTO entries. UserDTO
 * carries one of these as its message. All twelve fields come in through one constructor and each
 * has a plain getter and setter. Null fields are left out of the output.
 */
package ru.ralreno.rm.end_points.responses.user_dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Date;
import java.util.List;

/**
 * The listed order covers eleven of the twelve properties; login is not listed, so Jackson writes
 * it after placesAndRoles.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "nameRu",
        "nameEn",
        "lastNameRu",
        "lastNameEn",
        "patNameRu",
        "phone",
        "email",
        "birthDate",
        "accToken",
        "photo",
        "placesAndRoles"
})
public class MessageUserDTO {

    @JsonProperty("nameRu")
    private String nameRu;

    @JsonProperty("nameEn")
    private String nameEn;

    @JsonProperty("lastNameRu")
    private String lastNameRu;

    @JsonProperty("lastNameEn")
    private String lastNameEn;

    @JsonProperty("patNameRu")
    private String patNameRu;

    @JsonProperty("phone")
    private String phone;

    @JsonProperty("email")
    private String email;

    // birthDate is a java.util.Date; with Jackson's own defaults it is written as epoch
    // milliseconds, unless the mapper in use is configured for text dates.
    @JsonProperty("birthDate")
    private Date birthDate;

    @JsonProperty("accToken")
    private String accToken;

    @JsonProperty("photo")
    private String photo;

    // Each PlacesAndRolesUserDTO in the list carries its own rolesWhere, rolesWho and
    // paymentSched; an empty list is still written, but a null one is not.
    @JsonProperty("placesAndRoles")
    private List<PlacesAndRolesUserDTO> placesAndRoles;


    @JsonProperty("login")
    private String login;

    // Parameters follow the JSON order except that login comes last. Ten of the twelve are
    // Strings, so swapping two of them compiles and silently puts values under the wrong keys.
    public MessageUserDTO(String nameRu, String nameEn, String lastNameRu, String lastNameEn, String patNameRu, String phone, String email, Date birthDate, String accToken, String photo, List<PlacesAndRolesUserDTO> placesAndRoles, String login) {
        this.nameRu = nameRu;
        this.nameEn = nameEn;
        this.lastNameRu = lastNameRu;
        this.lastNameEn = lastNameEn;
        this.patNameRu = patNameRu;
        this.phone = phone;
        this.email = email;
        this.birthDate = birthDate;
        this.accToken = accToken;
        this.photo = photo;
        this.placesAndRoles = placesAndRoles;
        this.login = login;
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

    public String getLastNameRu() {
        return lastNameRu;
    }

    public void setLastNameRu(String lastNameRu) {
        this.lastNameRu = lastNameRu;
    }

    public String getLastNameEn() {
        return lastNameEn;
    }

    public void setLastNameEn(String lastNameEn) {
        this.lastNameEn = lastNameEn;
    }

    public String getPatNameRu() {
        return patNameRu;
    }

    public void setPatNameRu(String patNameRu) {
        this.patNameRu = patNameRu;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Date getBirthDate() {
        return birthDate;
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public List<PlacesAndRolesUserDTO> getPlacesAndRoles() {
        return placesAndRoles;
    }

    public void setPlacesAndRoles(List<PlacesAndRolesUserDTO> placesAndRoles) {
        this.placesAndRoles = placesAndRoles;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }
}
