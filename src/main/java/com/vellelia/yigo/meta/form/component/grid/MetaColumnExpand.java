/*
 * Script meta object for the "ColumnExpand" tag, which says how a grid column is expanded. It
 * holds column and table keys, two int type codes, an item key, an optional filter and a
 * dependency string. Only a "Filter" child tag is built. clone copies each field onto the result
 * of super.clone and gives the copy its own filter.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;

import java.util.LinkedList;

public class MetaColumnExpand extends MetaBaseScript {
	public static final String TAG_NAME = "ColumnExpand";
	/**
	 * The string fields start as "" rather than null.
	 */
	private String columnKey = "";
	private String tableKey = "";
	private int expandType = 0;
	private int expandSourceType = 0;
	private String itemKey = "";
	/**
	 * Null until a Filter tag is read or the setter is called.
	 */
	private MetaFilter metaFilter = null;
	/**
	 * Comma-separated field names. MetaGrid.getOwnerDepFields splits the string at commas, trims
	 * each name and skips blanks, so "A, ,B" yields A and B.
	 */
	private String expandDependency = "";

	public MetaColumnExpand() {
		super(TAG_NAME);
	}

	public String getColumnKey() {
		return columnKey;
	}

	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public int getExpandType() {
		return expandType;
	}

	public void setExpandType(int expandType) {
		this.expandType = expandType;
	}

	public int getExpandSourceType() {
		return expandSourceType;
	}

	public void setExpandSourceType(int expandSourceType) {
		this.expandSourceType = expandSourceType;
	}

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public MetaFilter getMetaFilter() {
		return metaFilter;
	}

	public void setMetaFilter(MetaFilter metaFilter) {
		this.metaFilter = metaFilter;
	}

	public String getExpandDependency() {
		return expandDependency;
	}

	public void setExpandDependency(String expandDependency) {
		this.expandDependency = expandDependency;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// The filter is the only child listed, and it may be null.
		addAll2(list, metaFilter);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Each Filter tag replaces the earlier filter; every other tag gets null.
		if ("Filter".equals(tagName)) {
			metaFilter = new MetaFilter();
			return metaFilter;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaColumnExpand newObject = (MetaColumnExpand) super.clone();
		newObject.setColumnKey(columnKey);
		newObject.setTableKey(tableKey);
		newObject.setExpandType(expandType);
		newObject.setExpandSourceType(expandSourceType);
		newObject.setItemKey(itemKey);
		// The filter is cloned so the copy does not share it with the original; the strings can be
		// shared because they are immutable.
		newObject.setMetaFilter(metaFilter == null ? null : (MetaFilter) metaFilter.clone());
		newObject.setExpandDependency(expandDependency);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaColumnExpand();
	}
}
