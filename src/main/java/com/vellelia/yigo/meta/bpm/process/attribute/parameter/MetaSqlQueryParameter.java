/*
 * Holds a parameter made of an SQL text and an optional query parameter collection. When the
 * definition is read, createChildMetaObject builds that collection on meeting its tag and hands
 * every other tag to the base class. getChildMetaObjects lists the collection after the base
 * class's children, and clone gives the copy its own copy of the collection.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.parameter;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameterCollection;

import java.util.LinkedList;

/**
 * Parameter whose value comes from an SQL query.
 */
public class MetaSqlQueryParameter extends MetaBasicParameter {

	public static final String TAG_NAME = "SqlQueryParameter";

	private String SQL = "";

	/**
	 * Stays null until its tag is read or the setter runs. getChildMetaObjects still adds it, so
	 * the list can hold a null entry.
	 */
	private MetaQueryParameterCollection queryParameterCollection = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSqlQueryParameter();
	}

	public String getSQL() {
		return SQL;
	}

	public void setSQL(String SQL) {
		this.SQL = SQL;
	}

	public MetaQueryParameterCollection getQueryParameterCollection() {
		return queryParameterCollection;
	}

	public void setQueryParameterCollection(MetaQueryParameterCollection queryParameterCollection) {
		this.queryParameterCollection = queryParameterCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		list.add(queryParameterCollection);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// The tag is matched without regard to case. A second collection tag replaces the first
		// collection rather than adding to it.
		if (tagName.equalsIgnoreCase(MetaQueryParameterCollection.TAG_NAME)) {
			queryParameterCollection = new MetaQueryParameterCollection();
			return queryParameterCollection;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaSqlQueryParameter newObject = (MetaSqlQueryParameter) super.clone();
		newObject.SQL = SQL;
		// The copy owns a separate collection, so editing one object's parameters leaves the
		// other's alone. A null collection stays null.
		newObject.queryParameterCollection = queryParameterCollection == null ? null : (MetaQueryParameterCollection) queryParameterCollection.clone();
		return newObject;
	}
}
