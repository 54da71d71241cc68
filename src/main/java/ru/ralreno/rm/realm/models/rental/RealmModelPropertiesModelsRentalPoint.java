/*
 * Stores one named property of a model as a Realm object, with a Russian and an English name and
 * value plus a type string. Rows are keyed by pKey and indexed by idModel, so a model can own many
 * property rows that can be queried by model id.
 */
package ru.ralreno.rm.realm.models.rental;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class RealmModelPropertiesModelsRentalPoint extends RealmObject
{
	@Index private String idModel; // идентификатор модели
	private String name_ru;
	private String name_en;
	private String value_ru;
	private String value_en;
	/**
	 * A free-form string; nothing in this class limits its values.
	 */
	private String type;
	/**
	 * Unique per row; several rows may share one idModel.
	 */
	@PrimaryKey private String pKey; // первичный ключ

	public String getIdModel()
	{
		return idModel;
	}

	public void setIdModel(String idModel)
	{
		this.idModel = idModel;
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

	public String getValue_ru()
	{
		return value_ru;
	}

	public void setValue_ru(String value_ru)
	{
		this.value_ru = value_ru;
	}

	public String getValue_en()
	{
		return value_en;
	}

	public void setValue_en(String value_en)
	{
		this.value_en = value_en;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getpKey()
	{
		return pKey;
	}

	public void setpKey(String pKey)
	{
		this.pKey = pKey;
	}
}
