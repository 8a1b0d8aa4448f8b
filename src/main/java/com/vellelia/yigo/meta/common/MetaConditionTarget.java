/*
 * Names the column a query condition targets with three strings, target, tableKey and columnKey,
 * all empty until set. The element has no children, so child creation returns null and the child
 * list is left unchanged. Clone makes a new instance and copies the three strings.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A column a query condition is applied to (element ConditionTarget).
 */
public class MetaConditionTarget extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ConditionTarget";

	/**
	 * Empty strings, not null, are the defaults, so the getters return "" for attributes that were
	 * never set.
	 */
	private String target = "";
	private String tableKey = "";
	private String columnKey = "";

	public String getTarget() {
		return this.target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getTableKey() {
		return this.tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getColumnKey() {
		return this.columnKey;
	}

	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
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
		// Builds a fresh object rather than calling a base clone, so any field added to this class
		// must also be copied below.
		MetaConditionTarget newObject = new MetaConditionTarget();
		newObject.target = this.target;
		newObject.tableKey = this.tableKey;
		newObject.columnKey = this.columnKey;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaConditionTarget();
	}
}
