/*
 * Links one picture address to a model as a Realm object. idModel is indexed for lookups by model,
 * while a separate string pKey is the primary key, so one model can own many picture rows.
 */
package ru.ralreno.rm.realm.models.rental;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class RealmModelPictureModelsRentalPoint extends RealmObject
{
	@Index private String idModel; // идентификатор модели
	private String adresPicture; // адрес картинки
	/**
	 * Must be unique per row, while idModel may repeat.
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

	public String getAdresPicture()
	{
		return adresPicture;
	}

	public void setAdresPicture(String adresPicture)
	{
		this.adresPicture = adresPicture;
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
