/*
 * An unkeyed list of row definitions with one row height and one row gap for the whole list, both
 * 0 until set. Each RowDef tag becomes a new element as it is read. clone takes the superclass's
 * copy of the elements and then copies the two numbers onto it.
 */
package com.vellelia.yigo.meta.form.component.panel.gridpanel;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaRowDefCollection extends GenericNoKeyCollection<MetaRowDef> {
	public static final String TAG_NAME = "RowDefCollection";

	/**
	 * These two values belong to the collection as a whole and are not stored on any RowDef.
	 */
	private int rowHeight = 0;
	private int rowGap = 0;

	public int getRowHeight() {
		return rowHeight;
	}

	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	public int getRowGap() {
		return rowGap;
	}

	public void setRowGap(int rowGap) {
		this.rowGap = rowGap;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Each RowDef child becomes a new element of this collection; other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("RowDef".equals(tagName)) {
			// The row definition is added while still empty.
			MetaRowDef element = new MetaRowDef();
			add(element);
			return element;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaRowDefCollection newObject = (MetaRowDefCollection) super.clone();
		// Without these two calls a clone would keep the defaults of 0 for row height and row gap.
		newObject.setRowHeight(rowHeight);
		newObject.setRowGap(rowGap);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRowDefCollection();
	}
}
