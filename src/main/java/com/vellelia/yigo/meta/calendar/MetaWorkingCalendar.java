/*
 * Describes one working calendar: key, caption, weekend and office-hour strings, a cluster, and an
 * ordered list of vacations. All the text fields start empty. While reading, each Vacation tag
 * adds a new MetaVacation to that list. The same list backs both iteration and
 * getChildMetaObjects, so anyone walking the calendar sees the vacations in file order.
 * needPreLoad returns true for every calendar.
 */
package com.vellelia.yigo.meta.calendar;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A working calendar (element WorkingCalendar): weekend days (comma separated), office hours
 * ("from-to") and its vacations.
 */
public class MetaWorkingCalendar extends KeyPairMetaObject implements Iterable<MetaVacation> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "WorkingCalendar";

	private String key = "";
	private String caption = "";
	private String weekend = "";
	private String officeHour = "";
	private String cluster = "";
	/**
	 * Owned by this calendar. It is filled only through createChildMetaObject and read back
	 * through iterator and getChildMetaObjects.
	 */
	private ArrayList<MetaVacation> vacations = new ArrayList<MetaVacation>();

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getWeekend() {
		return this.weekend;
	}

	public void setWeekend(String weekend) {
		this.weekend = weekend;
	}

	public String getOfficeHour() {
		return this.officeHour;
	}

	public void setOfficeHour(String officeHour) {
		this.officeHour = officeHour;
	}

	/** The cluster (company / org) the calendar is for; "" for all. */
	public String getCluster() {
		return this.cluster;
	}

	public void setCluster(String cluster) {
		this.cluster = cluster;
	}

	@Override
	public Iterator<MetaVacation> iterator() {
		return this.vacations.iterator();
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Vacations are the only children handed back; key, caption, weekend, office hour and
		// cluster are plain strings, not child objects.
		list.addAll(this.vacations);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		MetaVacation vacation = null;
		if (MetaVacation.TAG_NAME.equals(tagName)) {
			vacation = new MetaVacation();
			// The vacation is added at once, so the list keeps the file order of Vacation tags.
			// Any other tag returns null and adds nothing.
			this.vacations.add(vacation);
		}
		return vacation;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaWorkingCalendar newObject = new MetaWorkingCalendar();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.weekend = this.weekend;
		newObject.officeHour = this.officeHour;
		newObject.cluster = this.cluster;
		// Each vacation is cloned in turn, so the copy holds its own MetaVacation objects instead
		// of sharing this calendar's.
		for (MetaVacation vacation : this.vacations) {
			newObject.vacations.add((MetaVacation) vacation.clone());
		}
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaWorkingCalendar();
	}
}
