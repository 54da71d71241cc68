/*
 * Stores one model offered at a rental point as a Realm object keyed by a string idModel. Besides
 * Russian and English names and descriptions, it carries the point's id and name and a parent
 * section id, which the filters and the section tree read. Two counters and one picture string
 * complete the record. Each accessor reads or writes exactly one field, and the accessor names
 * keep the underscores of the field names.
 */
package ru.ralreno.rm.realm.models.rental;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmModelModelsRentalPoint extends RealmObject
{
	/**
	 * String primary key, so each model id can appear in only one row of this table.
	 */
	@PrimaryKey private String idModel;
	private String idPoint; // идентификатор пункта выдачи для фильтрации
	private String namePoint; // имя пункта выдачи для фильтрации и дерева
	private String parent_id; // идентификатор раздела для фильтра и дерева разделов

	private String name_ru;
	private String name_en;
	private String description_ru;
	private String description_en;

	/**
	 * Plain int counters that stay 0 until set; the setters store whatever value they are given,
	 * negative numbers included.
	 */
	private int quantityRental;
	private int quantityHandedOut;
	/**
	 * A single picture string per model, apart from the picture table, which can hold several rows
	 * for one idModel.
	 */
	private String primaryPicture;

	public String getIdPoint()
	{
		return idPoint;
	}

	public void setIdPoint(String idPoint)
	{
		this.idPoint = idPoint;
	}

	public String getNamePoint()
	{
		return namePoint;
	}

	public void setNamePoint(String namePoint)
	{
		this.namePoint = namePoint;
	}

	public String getIdModel()
	{
		return idModel;
	}

	public void setIdModel(String idModel)
	{
		this.idModel = idModel;
	}

	public String getParent_id()
	{
		return parent_id;
	}

	public void setParent_id(String parent_id)
	{
		this.parent_id = parent_id;
	}

	public int getQuantityRental()
	{
		return quantityRental;
	}

	public void setQuantityRental(int quantityRental)
	{
		this.quantityRental = quantityRental;
	}

	public int getQuantityHandedOut()
	{
		return quantityHandedOut;
	}

	public void setQuantityHandedOut(int quantityHandedOut)
	{
		this.quantityHandedOut = quantityHandedOut;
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

	public String getPrimaryPicture()
	{
		return primaryPicture;
	}

	public void setPrimaryPicture(String primaryPicture)
	{
		this.primaryPicture = primaryPicture;
	}
}
