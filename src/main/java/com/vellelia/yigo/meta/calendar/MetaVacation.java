/*
 * Groups the days of one vacation in file order under a caption, using the unkeyed collection base
 * to store and iterate them. While reading, each Day tag becomes a new MetaDay that is added to
 * the list and returned to the caller. Any other tag yields null.
 */
package com.vellelia.yigo.meta.calendar;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A named vacation of a working calendar (element Vacation): its days.
 */
public class MetaVacation extends GenericNoKeyCollection<MetaDay> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Vacation";

	private String caption = "";

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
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
		MetaDay item = null;
		if (MetaDay.TAG_NAME.equals(tagName)) {
			item = new MetaDay();
			add(item);
		}
		return item;
	}

	@Override
	public AbstractMetaObject clone() {
		// The superclass clone handles the day list; the caption is the only field this class
		// adds, so it is copied here.
		MetaVacation newObject = (MetaVacation) super.clone();
		newObject.caption = this.caption;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaVacation();
	}
}
