/*
 * Rental section record of seven strings: id, parent_id, Russian and English names and
 * descriptions side by side, and a picture. The @JsonProperty names fix the snake_case keys, so
 * the JSON does not depend on getter names such as getParent_id. Every field is set once by the
 * constructor, and with no NON_NULL, nulls are written out.
 */
package ru.ralreno.rm.end_points.responses.rental_dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RentalSectionsDTO {

    @JsonProperty("id")
    private String id;

    /**
     * Held as a plain string; nothing here checks that it matches any other section's id.
     */
    @JsonProperty("parent_id")
    private String parent_id;

    @JsonProperty("name_ru")
    private String name_ru;

    @JsonProperty("name_en")
    private String name_en;

    @JsonProperty("description_ru")
    private String description_ru;

    @JsonProperty("description_en")
    private String description_en;

    /**
     * Kept as a plain string; nothing in this class parses or loads it.
     */
    @JsonProperty("picture")
    private String picture;

    public RentalSectionsDTO(String id, String parent_id, String name_ru, String name_en, String description_ru, String description_en, String picture) {
        this.id = id;
        this.parent_id = parent_id;
        this.name_ru = name_ru;
        this.name_en = name_en;
        this.description_ru = description_ru;
        this.description_en = description_en;
        this.picture = picture;
    }

    public String getId() {
        return id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getName_ru() {
        return name_ru;
    }

    public String getName_en() {
        return name_en;
    }

    public String getDescription_ru() {
        return description_ru;
    }

    public String getDescription_en() {
        return description_en;
    }

    public String getPicture() {
        return picture;
    }
}
