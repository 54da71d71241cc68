/*
 * School record of twelve strings: id and UID, Russian and English names, short and detailed
 * descriptions in both languages, and address, telephone, site and photo. The constructor takes
 * its arguments in the same order as @JsonPropertyOrder, and each field is read through one
 * getter. NON_NULL leaves null fields out of output.
 */
package ru.ralreno.rm.end_points.responses.school_dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "UID",
        "nameRu",
        "nameEn",
        "descriptionRu",
        "descriptionEn",
        "descriptionDetailRu",
        "descriptionDetailEn",
        "address",
        "telephone",
        "site",
        "photo"
})
public class SchoolDTO {

    @JsonProperty("id")
    private String id;

    // The annotation fixes the key as upper-case UID; from getUID alone, Jackson's default naming
    // would give uid.
    @JsonProperty("UID")
    private String UID;

    @JsonProperty("nameRu")
    private String nameRu;

    @JsonProperty("nameEn")
    private String nameEn;

    @JsonProperty("descriptionRu")
    private String descriptionRu;

    @JsonProperty("descriptionEn")
    private String descriptionEn;

    // The detailed descriptions are separate from the short ones, so each language has two texts.
    @JsonProperty("descriptionDetailRu")
    private String descriptionDetailRu;

    @JsonProperty("descriptionDetailEn")
    private String descriptionDetailEn;

    @JsonProperty("address")
    private String address;

    @JsonProperty("telephone")
    private String telephone;

    @JsonProperty("site")
    private String site;

    @JsonProperty("photo")
    private String photo;

    // Arguments follow the property order; for example, the ninth argument is address and the
    // twelfth is photo.
    public SchoolDTO(String id, String UID, String nameRu, String nameEn, String descriptionRu, String descriptionEn, String descriptionDetailRu, String descriptionDetailEn, String address, String telephone, String site, String photo) {
        this.id = id;
        this.UID = UID;
        this.nameRu = nameRu;
        this.nameEn = nameEn;
        this.descriptionRu = descriptionRu;
        this.descriptionEn = descriptionEn;
        this.descriptionDetailRu = descriptionDetailRu;
        this.descriptionDetailEn = descriptionDetailEn;
        this.address = address;
        this.telephone = telephone;
        this.site = site;
        this.photo = photo;
    }

    public String getId() {
        return id;
    }

    public String getUID() {
        return UID;
    }

    public String getNameRu() {
        return nameRu;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getDescriptionRu() {
        return descriptionRu;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public String getDescriptionDetailRu() {
        return descriptionDetailRu;
    }

    public String getDescriptionDetailEn() {
        return descriptionDetailEn;
    }

    public String getAddress() {
        return address;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getSite() {
        return site;
    }

    // Kept as a plain string; nothing here loads or checks it.
    public String getPhoto() {
        return photo;
    }
}
