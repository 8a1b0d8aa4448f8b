/*
 * Holds one value-comparison check for a migration source. It names a table key and a column key,
 * the expected value as text, and a description and error text. The element has no children: child
 * listing adds nothing and child creation returns null. clone copies the five strings into a fresh
 * instance.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A column value a migration source must have (element MigrationValueCompare).
 */
public class MetaMigrationValueCompare extends MetaMigrationCheckRule {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "MigrationValueCompare";

	/**
	 * All five strings start as empty strings rather than null, so callers reading an unset
	 * element get "" back.
	 */
	private String tableKey = "";
	private String columnKey = "";
	private String value = "";
	private String description = "";
	private String errorInfo = "";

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

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getErrorInfo() {
		return this.errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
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
		// No child tag is recognised; the loader gets null for every child.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The copy is built fresh instead of through super.clone, so only these five fields carry
		// over. Shared string references are fine because strings are immutable.
		MetaMigrationValueCompare newObject = new MetaMigrationValueCompare();
		newObject.tableKey = this.tableKey;
		newObject.columnKey = this.columnKey;
		newObject.value = this.value;
		newObject.description = this.description;
		newObject.errorInfo = this.errorInfo;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMigrationValueCompare();
	}
}
