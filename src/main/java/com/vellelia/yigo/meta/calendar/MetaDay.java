/*
 * Stores one vacation date as separate year, month and day ints plus a day-off flag. It has no
 * child elements: createChildMetaObject returns null for every tag and getChildMetaObjects adds
 * nothing. clone builds a new MetaDay and copies all four fields onto it.
 */
package com.vellelia.yigo.meta.calendar;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A day of a vacation (element Day): the date and whether it is a day off.
 */
public class MetaDay extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Day";

	/**
	 * Each part starts at 0 and its setter stores any int as given, so a day that is never filled
	 * carries year, month and day 0.
	 */
	private int year = 0;
	private int month = 0;
	private int day = 0;
	/**
	 * Starts true, so a Day counts as a day off unless it is set otherwise.
	 */
	private boolean offDay = true;

	public int getYear() {
		return this.year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return this.month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return this.day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public boolean isOffDay() {
		return this.offDay;
	}

	public void setOffDay(boolean offDay) {
		this.offDay = offDay;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDay newObject = new MetaDay();
		newObject.year = this.year;
		newObject.month = this.month;
		newObject.day = this.day;
		newObject.offDay = this.offDay;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDay();
	}
}
