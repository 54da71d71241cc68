/*
 * Realm row for a building, with its Russian and English names and a photo string. The class has
 * only setters, and rooms link to it through RealmModelRooms.buildings.
 */
package ru.ralreno.rm.realm.models.rooms;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One building, keyed by its id.
 */
public class RealmModelBuildings extends RealmObject {

    /**
     * Realm keeps one row per buildingID.
     */
    @PrimaryKey
    private String buildingID;
    private String buildingNameRu;
    private String buildingNameEn;
    private String photoBuilding;

    public void setBuildingID(String buildingID) {
        this.buildingID = buildingID;
    }

    public void setBuildingNameRu(String buildingNameRu) {
        this.buildingNameRu = buildingNameRu;
    }

    public void setBuildingNameEn(String buildingNameEn) {
        this.buildingNameEn = buildingNameEn;
    }

    public void setPhotoBuilding(String photoBuilding) {
        this.photoBuilding = photoBuilding;
    }
}
