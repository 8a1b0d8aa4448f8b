/*
 * Holds a RowExpand script element: an expand type, an item key, a cell key and an optional query
 * definition read from a nested QueryDef element. The query is the only child it builds or
 * reports. Cloning gives the copy its own clone of that query.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;

import java.util.LinkedList;

public class MetaRowExpand extends MetaBaseScript {
	public static final String TAG_NAME = "RowExpand";
	/**
	 * Null until a QueryDef child is read or setQuery is called.
	 */
	private MetaQueryDef query = null;
	private int expandType = 0;
	private String itemKey = "";
	private String cellKey = "";

	public MetaRowExpand() {
		super(TAG_NAME);
	}

	public int getExpandType() {
		return expandType;
	}

	public void setExpandType(int expandType) {
		this.expandType = expandType;
	}

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getCellKey() {
		return cellKey;
	}

	public void setCellKey(String cellKey) {
		this.cellKey = cellKey;
	}

	public MetaQueryDef getQuery() {
		return query;
	}

	public void setQuery(MetaQueryDef query) {
		this.query = query;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, query);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Each QueryDef tag makes a fresh query and overwrites the field, so with two QueryDef
		// children only the last is kept; any other tag gives null.
		if ("QueryDef".equals(tagName)) {
			query = new MetaQueryDef();
			return query;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaRowExpand newObject = (MetaRowExpand) super.clone();
		newObject.setExpandType(expandType);
		newObject.setItemKey(itemKey);
		newObject.setCellKey(cellKey);
		// The query is cloned rather than shared, so editing the copy's query leaves this one
		// unchanged; a missing query stays null.
		newObject.setQuery(query == null ? null : (MetaQueryDef) query.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRowExpand();
	}
}
