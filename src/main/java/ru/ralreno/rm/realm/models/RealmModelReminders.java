/*
 * Stores one reminder as a Realm object keyed by a long id, with a title, start and end Dates, a
 * note and a color string, each read and written through a plain getter and setter.
 */
package ru.ralreno.rm.realm.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class RealmModelReminders extends RealmObject
{
	/**
	 * Must be unique across reminders; the migration's version-0 step declares this column as
	 * PRIMARY_KEY too.
	 */
	@PrimaryKey private long id;
	private String title;
	private Date startEvent;
	private Date endEvent;
	private String remindDetail; // Заметка
	/**
	 * Kept as a string; nothing here checks its format.
	 */
	private String color;

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public Date getStartEvent()
	{
		return startEvent;
	}

	public void setStartEvent(Date startEvent)
	{
		this.startEvent = startEvent;
	}

	public Date getEndEvent()
	{
		return endEvent;
	}

	public void setEndEvent(Date endEvent)
	{
		this.endEvent = endEvent;
	}

	public String getRemindDetail()
	{
		return remindDetail;
	}

	public void setRemindDetail(String remindDetail)
	{
		this.remindDetail = remindDetail;
	}

	public String getColor()
	{
		return color;
	}

	public void setColor(String color)
	{
		this.color = color;
	}
}
