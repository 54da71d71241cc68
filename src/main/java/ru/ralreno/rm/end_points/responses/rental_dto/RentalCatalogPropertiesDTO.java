/*
 * Describes one property of a rental catalog item as five strings: a name and a value, each in
 * Russian and in English, plus a type. The constructor sets all five at once, and RentalModelsDTO
 * holds a list of these under properties.
 */
package ru.ralreno.rm.end_points.responses.rental_dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RentalCatalogPropertiesDTO {

    /**
     * Each annotation repeats the field name, so the JSON keys match the field names exactly,
     * underscores included.
     */
    @JsonProperty("name_ru")
    private String name_ru;

    @JsonProperty("name_en")
    private String name_en;

    @JsonProperty("value_ru")
    private String value_ru;

    @JsonProperty("value_en")
    private String value_en;

    /**
     * type is a free string; nothing here limits its values.
     */
    @JsonProperty("type")
    private String type;

    public RentalCatalogPropertiesDTO(String name_ru, String name_en, String value_ru, String value_en, String type) {
        this.name_ru = name_ru;
        this.name_en = name_en;
        this.value_ru = value_ru;
        this.value_en = value_en;
        this.type = type;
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

    public String getValue_ru() {
        return value_ru;
    }

    public void setValue_ru(String value_ru) {
        this.value_ru = value_ru;
    }

    public String getValue_en() {
        return value_en;
    }

    public void setValue_en(String value_en) {
        this.value_en = value_en;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
