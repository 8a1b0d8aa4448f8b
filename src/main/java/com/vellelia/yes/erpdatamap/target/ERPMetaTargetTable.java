/*
 * Describes one target table of an ERP data map as a keyed collection of ERPMetaTargetField
 * children, holding a key, a primary flag and a row trigger. While metadata is loaded, each
 * "TargetField" tag given to createChildMetaObject becomes a field added to the collection. clone
 * copies the three scalar attributes onto the copy made by the superclass.
 */
package com.vellelia.yes.erpdatamap.target;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class ERPMetaTargetTable extends GenericKeyCollectionWithKey<ERPMetaTargetField> implements Cloneable {

	public static final String TAG_NAME = "TargetTable";
	// 目标单据标识
	private String key = "";
	// 主表标识
	private boolean primary = false;

	private String rowTrigger = "";

	public void getChildMetaObjects(LinkedList<Object> childList) {
		// empty
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public AbstractMetaObject createChildMetaObject(IMetaEnv partEnv, Object owner, Object metaFactory, String tagName,
			Object arg, int recursiveLevel) throws MetaException {
		// Other tags return null and add no child.
		if ("TargetField".equals(tagName)) {
			ERPMetaTargetField field = new ERPMetaTargetField();
			field.preProcessMetaObject(partEnv, owner, metaFactory, arg, recursiveLevel);
			this.add(field);
			return field;
		}
		return null;
	}

	public AbstractMetaObject newInstance() {
		return new ERPMetaTargetTable();
	}

	@Override
	public String getKey() {
		return this.key;
	}

	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getRowTrigger() {
		return this.rowTrigger;
	}

	public void setRowTrigger(String rowTrigger) {
		this.rowTrigger = rowTrigger;
	}

	@Override
	public AbstractMetaObject clone() {
		// Only the three scalar attributes are set on the copy here; the child collection is
		// whatever super.clone() produces.
		ERPMetaTargetTable targetTable = (ERPMetaTargetTable) super.clone();
		targetTable.setKey(key);
		targetTable.setPrimary(primary);
		targetTable.setRowTrigger(rowTrigger);

		return targetTable;
	}
}
