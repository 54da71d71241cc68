/*
 * Structure entry pairing an id and a name with a list of RentalSectionsDTO; all three are set
 * once by the constructor, and with no NON_NULL, nulls are written out.
 */
package ru.ralreno.rm.end_points.responses.rental_dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class RentalStructureDTO {

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("sections")
    private List<RentalSectionsDTO> sections;

    public RentalStructureDTO(String id, String name, List<RentalSectionsDTO> sections) {
        this.id = id;
        this.name = name;
        this.sections = sections;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<RentalSectionsDTO> getSections() {
        return sections;
    }
}
