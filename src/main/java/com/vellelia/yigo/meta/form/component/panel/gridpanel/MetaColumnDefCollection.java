/*
 * A list of MetaColumnDef elements, filled from ColumnDef child tags during parsing, together with
 * a column gap. getChildMetaObjects adds nothing to the list it is given. clone sets the gap on
 * the copy made by GenericNoKeyCollection.
 */
package com.vellelia.yigo.meta.form.component.panel.gridpanel;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaColumnDefCollection extends GenericNoKeyCollection<MetaColumnDef> {
	public static final String TAG_NAME = "ColumnDefCollection";

	/**
	 * Defaults to 0 and is copied by clone.
	 */
	private int columnGap = 0;

	public int getColumnGap() {
		return columnGap;
	}

	public void setColumnGap(int columnGap) {
		this.columnGap = columnGap;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Each ColumnDef child becomes a new element of this collection; other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Each ColumnDef tag adds a new element, so column order follows the order of the tags;
		// any other tag gives null.
		if ("ColumnDef".equals(tagName)) {
			MetaColumnDef element = new MetaColumnDef();
			add(element);
			return element;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaColumnDefCollection newObject = (MetaColumnDefCollection) super.clone();
		// The gap is not handled by the superclass clone, so it is set on the copy here.
		newObject.setColumnGap(columnGap);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaColumnDefCollection();
	}
}
