/*
 * Describes one rental model for a catalog response: identifiers, two stock counts, names and
 * descriptions in Russian and English, a primary picture, further pictures, and a list of
 * RentalCatalogPropertiesDTO. All eleven values come in through one constructor, in the order the
 * fields are declared, and each has a plain getter and setter. There is no NON_NULL rule, so null
 * strings and lists are written as JSON nulls.
 */
package ru.ralreno.rm.end_points.responses.rental_dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class RentalModelsDTO {

    @JsonProperty("id")
    private String id;

    /**
     * parent_id is a String like id; nothing here checks that it names an existing model, and it
     * may be null.
     */
    @JsonProperty("parent_id")
    private String parent_id;

    /**
     * Both counts are primitive ints, so they are never null and default to 0 when not set;
     * nothing here keeps quantityHandedOut at or below quantityRental.
     */
    @JsonProperty("quantityRental")
    private int quantityRental;

    @JsonProperty("quantityHandedOut")
    private int quantityHandedOut;

    @JsonProperty("name_ru")
    private String name_ru;

    @JsonProperty("name_en")
    private String name_en;

    @JsonProperty("description_ru")
    private String description_ru;

    @JsonProperty("description_en")
    private String description_en;

    @JsonProperty("primaryPicture")
    private String primaryPicture;

    @JsonProperty("ArrayPicture")
    private List<String> ArrayPicture;

    @JsonProperty("properties")
    private List<RentalCatalogPropertiesDTO> properties;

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

    public String getPrimaryPicture() {
        return primaryPicture;
    }

    public void setPrimaryPicture(String primaryPicture) {
        this.primaryPicture = primaryPicture;
    }

    public List<String> getArrayPicture() {
        return ArrayPicture;
    }

    public void setArrayPicture(List<String> arrayPicture) {
        // Assigns without this. because the parameter arrayPicture differs from the field
        // ArrayPicture only in case.
        ArrayPicture = arrayPicture;
    }

    public List<RentalCatalogPropertiesDTO> getProperties() {
        return properties;
    }

    public void setProperties(List<RentalCatalogPropertiesDTO> properties) {
        this.properties = properties;
    }

    /**
     * Arguments follow the declared field order. The two int counts sit between parent_id and
     * name_ru, so swapping one of them with a neighbouring string fails to compile, while swapping
     * two String arguments compiles and mislabels the data.
     */
    public RentalModelsDTO(String id, String parent_id, int quantityRental, int quantityHandedOut, String name_ru, String name_en, String description_ru, String description_en, String primaryPicture, List<String> arrayPicture, List<RentalCatalogPropertiesDTO> properties) {
        this.id = id;
        this.parent_id = parent_id;
        this.quantityRental = quantityRental;
        this.quantityHandedOut = quantityHandedOut;
        this.name_ru = name_ru;
        this.name_en = name_en;
        this.description_ru = description_ru;
        this.description_en = description_en;
        this.primaryPicture = primaryPicture;
        ArrayPicture = arrayPicture;
        this.properties = properties;
    }
}
