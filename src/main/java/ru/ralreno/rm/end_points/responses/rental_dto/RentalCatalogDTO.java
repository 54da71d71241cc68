/*
 * Catalog entry with an id, a name and a list of RentalModelsDTO; unlike the wrapper replies it
 * has no NON_NULL, so null fields are written out as null.
 */
package ru.ralreno.rm.end_points.responses.rental_dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class RentalCatalogDTO {

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("models")
    private List<RentalModelsDTO> models;

    public RentalCatalogDTO(String id, String name, List<RentalModelsDTO> models) {
        this.id = id;
        this.name = name;
        this.models = models;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<RentalModelsDTO> getModels() {
        return models;
    }
}
