/*
 * Moves a stored Realm file forward to the app's current schema by editing the dynamic schema one
 * version step at a time. Each step is a block guarded by the version it upgrades from. The blocks
 * run top to bottom in a single call, so a file that is several versions behind passes through
 * every later step. Tables are created by name and field type, and link fields attach to other
 * tables fetched from the same schema object.
 */
package ru.ralreno.rm.realm;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmSchema;

import java.util.Date;

public class RealmMigration implements io.realm.RealmMigration
{

	/**
	 * Realm calls this when the stored version is below the configured one; newVersion is never
	 * read, so which blocks run depends only on oldVersion.
	 */
	@Override public void migrate(DynamicRealm realm, long oldVersion, long newVersion)
	{
		// DynamicRealm exposes an editable schema
		RealmSchema schema = realm.getSchema();

		// Applies only to files at version 0 and creates the first tables; of these, only
		// Reminders gets a PRIMARY_KEY attribute, on its long id.
		if (oldVersion == 0) {

			schema.create("RealmModelReminders")
					.addField("id", long.class, FieldAttribute.PRIMARY_KEY)
					.addField("title", String.class)
					.addField("startEvent", Date.class)
					.addField("endEvent", Date.class)
					.addField("remindDetail", String.class)
					.addField("color", String.class);

			schema.create("RealmModelUsers")
					.addField("nameRu", String.class)
					.addField("nameEn", String.class)
					.addField("lastNameRu", String.class)
					.addField("lastNameEn", String.class)
					.addField("patNameRu", String.class)
					.addField("phone", String.class)
					.addField("email", String.class)
					.addField("birthDate", Date.class)
					.addField("accToken", String.class)
					.addField("photo", String.class);

			schema.create("RealmModelPaymentSched")
					.addField("payDate", Date.class)
					.addField("paySum", long.class)
					.addField("accToken", String.class)
					.addField("rolesWhere", String.class);

			schema.create("RealmModelPlacesAndRoles")
					.addField("rolesWhere", String.class)
					.addField("accToken", String.class)
					.addField("rolesWhereRu", String.class)
					.addField("rolesWhereEn", String.class)
					.addField("rolesWho", String.class);

			schema.create("RealmModelSchedule")
					.addField("description", String.class)
					.addField("startDateTime", Date.class)
					.addField("endDateTime", Date.class)
					.addField("roomID", String.class)
					.addField("color", String.class);

			schema.create("RealmModelBuildings")
					.addField("buildingID", String.class)
					.addField("buildingNameRu", String.class)
					.addField("buildingNameEn", String.class);

			// Link fields point at the RealmModelBuildings and RealmModelRoomTypes tables; the room
			// types table is created here and its fields are added below.
			schema.create("RealmModelRooms")
					.addField("roomTypeID", String.class)
					.addField("buildingID", String.class)
					.addField("roomID", String.class)
					.addField("roomNumber", String.class)
					.addRealmObjectField("buildings", schema.get("RealmModelBuildings"))
					.addRealmObjectField("roomTypes", schema.create("RealmModelRoomTypes"))
					.addField("wayRu", String.class)
					.addField("wayEn", String.class);

			// schema.get cannot find RealmModelRoomTypes until the Rooms chain above creates it,
			// so moving this block higher would break the migration.
			schema.get("RealmModelRoomTypes")
					.addField("roomTypeID", String.class)
					.addField("roomTypeRu", String.class)
					.addField("roomTypeEn", String.class);

			// Raising oldVersion to 1 lets the next block run in this same call, so a version-0
			// file also gets the rental tables.
			oldVersion++;
		}

		// Matches files stored at version 1 as well as files just advanced from 0 above; adds the
		// rental point tables.
		if (oldVersion == 1) {

			schema.create("RealmModelPictureModelsRentalPoint")
					.addField("idModel", String.class)
					.addField("adresPicture", String.class)
					.addField("pKey", String.class);

			schema.create("RealmModelPropertiesModelsRentalPoint")
					.addField("idModel", String.class)
					.addField("name_ru", String.class)
					.addField("name_en", String.class)
					.addField("value_ru", String.class)
					.addField("value_en", String.class)
					.addField("type", String.class)
					.addField("pKey", String.class);

			// One wide table with point, section and model columns side by side; quantityRental,
			// quantityHandedOut and itIsFolder are int columns.
			schema.create("RealmModelUnion")
					.addField("rentalPointID", String.class)
					.addField("namePoint", String.class)
					.addField("id", String.class)
					.addField("parent_id", String.class)
					.addField("name_ru", String.class)
					.addField("name_en", String.class)
					.addField("description_ru", String.class)
					.addField("description_en", String.class)
					.addField("quantityRental", int.class)
					.addField("quantityHandedOut", int.class)
					.addField("picture", String.class)
					.addField("itIsFolder", int.class)
					.addField("findField", String.class);
		}

	}

	/**
	 * Delegates to Object, so two instances are equal only if they are the same object; hashCode
	 * below delegates the same way, which keeps the two consistent.
	 */
	@Override public boolean equals(Object object)
	{
		return super.equals(object);
	}

	@Override
	public int hashCode(){
		return super.hashCode();
	}
}
