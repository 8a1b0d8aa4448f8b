/*
 * Describes one relation entry in a mapping: a table key, a column key, a target node ID, a next
 * column and an expand SQL string. It builds no child objects, since createChildMetaObject always
 * returns null. clone copies all five fields onto the copy made by the base class.
 */
package com.vellelia.yigo.meta.mapping;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaRelationItem extends AbstractMapElement {
	public static final String TAG_NAME = "RelationItem";
	private String tableKey;
	private String columnKey;
	private int tgtNodeID;
	private String nextColumn;
	private String expandSQL;

	public String getTableKey() {
		return this.tableKey;
	}

	public void setTableKey(String v) {
		this.tableKey = v;
	}

	public String getColumnKey() {
		return this.columnKey;
	}

	public void setColumnKey(String v) {
		this.columnKey = v;
	}

	public int getTgtNodeID() {
		return this.tgtNodeID;
	}

	public void setTgtNodeID(int v) {
		this.tgtNodeID = v;
	}

	public String getNextColumn() {
		return this.nextColumn;
	}

	public void setNextColumn(String v) {
		this.nextColumn = v;
	}

	public String getExpandSQL() {
		return this.expandSQL;
	}

	public void setExpandSQL(String v) {
		this.expandSQL = v;
	}

	/**
	 * The strings start empty and the target node ID starts at -1. A getter therefore returns null
	 * only after its setter was given null.
	 */
	public MetaRelationItem() {
		this.tableKey = "";
		this.columnKey = "";
		this.tgtNodeID = -1;
		this.nextColumn = "";
		this.expandSQL = "";
	}

	public void getChildMetaObjects(LinkedList<Object> childArray) {
	}

	public String getTagName() {
		return "RelationItem";
	}

	/**
	 * Every tag yields null, so nested elements under a RelationItem are not turned into objects.
	 */
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object parentElement, Object currentElement, String tagName,
			Object data, int metaVersion) throws MetaException {
		return null;
	}

	public AbstractMetaObject newInstance() {
		return new MetaRelationItem();
	}

	public AbstractMetaObject clone() {
		MetaRelationItem newObj = (MetaRelationItem) super.clone();
		newObj.tableKey = this.tableKey;
		newObj.columnKey = this.columnKey;
		newObj.tgtNodeID = this.tgtNodeID;
		newObj.nextColumn = this.nextColumn;
		newObj.expandSQL = this.expandSQL;
		return newObj;
	}
}
