/*
 * Keeps working-calendar definitions in a keyed collection and builds them while a meta document
 * is loaded. When the loader meets a child tag equal to "WorkingCalendar" in any letter case,
 * createChildMetaObject creates a MetaWorkingCalendar, runs its preProcessMetaObject with the same
 * load arguments, adds it and returns it. Any other tag returns null.
 */
package com.vellelia.yigo.meta.calendar;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaWorkingCalendarCollection extends GenericKeyCollection<MetaWorkingCalendar> {
	public static final String TAG = "WorkingCalendarCollection";
	
	public MetaWorkingCalendarCollection() {
		super();
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		
	}

	@Override
	public String getTagName() {
		return TAG;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		AbstractMetaObject amo = null;
		// equalsIgnoreCase also accepts forms such as "WORKINGCALENDAR", and a null tagName throws
		// a NullPointerException here.
		if (tagName.equalsIgnoreCase("WorkingCalendar")) {
			MetaWorkingCalendar element = new MetaWorkingCalendar();
			amo = element;
			amo.preProcessMetaObject(env, doc, node, flag, runType);
			this.add(element);
			return amo;
		}
		return amo;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaWorkingCalendarCollection();
	}
}
