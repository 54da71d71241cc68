/*
 * Holds one building's id, its Russian and English names, and a photo string. With no Jackson
 * annotations, a serializer takes the property names from the getters, for example buildingID from
 * getBuildingID.
 */
package ru.ralreno.rm.end_points.responses.rooms_dto;

public class BuildingDTO {

   private String buildingID;

    private String buildingNameRu;

    private String buildingNameEn;

    /**
     * photoBuilding is a plain string; nothing here checks its format.
     */
    private String photoBuilding;

    /**
     * All four values are set together and none are checked, so any of them may be null.
     */
    public BuildingDTO(String buildingID, String buildingNameRu, String buildingNameEn, String photoBuilding) {
        this.buildingID = buildingID;
        this.buildingNameRu = buildingNameRu;
        this.buildingNameEn = buildingNameEn;
        this.photoBuilding = photoBuilding;
    }

    public String getBuildingID() {
        return buildingID;
    }

    public void setBuildingID(String buildingID) {
        this.buildingID = buildingID;
    }

    public String getBuildingNameRu() {
        return buildingNameRu;
    }

    public void setBuildingNameRu(String buildingNameRu) {
        this.buildingNameRu = buildingNameRu;
    }

    public String getBuildingNameEn() {
        return buildingNameEn;
    }

    public void setBuildingNameEn(String buildingNameEn) {
        this.buildingNameEn = buildingNameEn;
    }

    public String getPhotoBuilding() {
        return photoBuilding;
    }

    public void setPhotoBuilding(String photoBuilding) {
        this.photoBuilding = photoBuilding;
    }
}
