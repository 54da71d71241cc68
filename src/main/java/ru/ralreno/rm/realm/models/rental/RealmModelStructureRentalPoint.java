/*
 * Stores one rental point as a Realm object: a string id used as primary key and a name, each with
 * a plain getter and setter.
 */
package ru.ralreno.rm.realm.models.rental;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmModelStructureRentalPoint  extends RealmObject
{
	@PrimaryKey private String id; // идентификатор пункта
	private String name;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
