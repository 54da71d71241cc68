/*
 * Stores one section of a rental point's catalogue as a Realm object keyed by its own id.
 * parent_id holds another section's id, which lets the rows form a tree, and rentalPointID ties
 * each section to a point. Names and descriptions are kept in Russian and English, along with one
 * picture string, all reached through plain accessors.
 */
package ru.ralreno.rm.realm.models.rental;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmModelSectionsRentalPoint extends RealmObject
{
	@PrimaryKey private String id; // идентификатор раздела
	/**
	 * Holds the id of the enclosing section; this class sets no rule for the value a top-level
	 * section uses.
	 */
	private String parent_id;
	private String rentalPointID; // идентификатор пункта выдачи

	private String name_ru;
	private String name_en;
	private String description_ru;
	private String description_en;

	private String picture;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getParent_id()
	{
		return parent_id;
	}

	public void setParent_id(String parent_id)
	{
		this.parent_id = parent_id;
	}

	public String getName_ru()
	{
		return name_ru;
	}

	public void setName_ru(String name_ru)
	{
		this.name_ru = name_ru;
	}

	public String getName_en()
	{
		return name_en;
	}

	public void setName_en(String name_en)
	{
		this.name_en = name_en;
	}

	public String getDescription_ru()
	{
		return description_ru;
	}

	public void setDescription_ru(String description_ru)
	{
		this.description_ru = description_ru;
	}

	public String getDescription_en()
	{
		return description_en;
	}

	public void setDescription_en(String description_en)
	{
		this.description_en = description_en;
	}

	public String getPicture()
	{
		return picture;
	}

	public void setPicture(String picture)
	{
		this.picture = picture;
	}

	public String getRentalPointID()
	{
		return rentalPointID;
	}

	public void setRentalPointID(String rentalPointID)
	{
		this.rentalPointID = rentalPointID;
	}
}
