/*
 * Holds the metadata of a TargetTable element: a keyed collection of ERPMetaTargetField children
 * plus the table key, a primary flag and a row trigger string. Fields join the collection through
 * createChildMetaObject as TargetField tags are read.
 */
package com.vellelia.yes.erpdatamap.target;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class ERPMetaTargetTable extends GenericKeyCollectionWithKey<ERPMetaTargetField> implements Cloneable {
	public final static String TAG_NAME = "TargetTable";

	private String key = "";

	private boolean primary = false;

	private String rowTrigger = "";

	/**
	 * Contributes no entries to superList.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> superList) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object parent, Object constructor, String tagName, Object noUsed, int index) throws MetaException {
		// A TargetField tag creates, preprocesses and adds a field, in that order; any other tag
		// adds nothing and returns null.
		if ("TargetField".equals(tagName)) {
			ERPMetaTargetField field = new ERPMetaTargetField();
			field.preProcessMetaObject(context, parent, constructor, noUsed, index);
			this.add(field);
			return field;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new ERPMetaTargetTable();
	}

	@Override
	public String getKey() {
		return this.key;
	}

	public void setKey(String tableKey) {
		this.key = tableKey;
	}

	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	public String getRowTrigger() {
		return rowTrigger;
	}

	public void setRowTrigger(String rowTrigger) {
		this.rowTrigger = rowTrigger;
	}

	public AbstractMetaObject clone() {
		// super.clone builds the copy of the collection; key, primary and rowTrigger are then set
		// on it.
		ERPMetaTargetTable o = (ERPMetaTargetTable) super.clone();
		o.setKey(key);
		o.setPrimary(primary);
		o.setRowTrigger(this.rowTrigger);
		return o;
	}

}
