/*
 * Holds the SQL text and the query parameter collection that find a process's administrators. The
 * collection is created when its tag is read, and any other tag goes to Administrator, which
 * yields null. getChildMetaObjects adds the collection after Administrator's empty list. clone
 * copies the SQL and a deep copy of the collection onto a blank instance.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.processadministrator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameterCollection;

import java.util.LinkedList;

/**
 * Administrators found by an SQL query.
 */
public class MetaQueryAdministrator extends Administrator {

	public static final String TAG_NAME = "QueryAdministrator";

	private String SQL = "";

	/**
	 * Uses the same collection type as participator queries. It stays null until its tag is read
	 * or the setter runs.
	 */
	private MetaQueryParameterCollection queryParameterCollection = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaQueryAdministrator();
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
		if (tagName.equalsIgnoreCase(MetaQueryParameterCollection.TAG_NAME)) {
			queryParameterCollection = new MetaQueryParameterCollection();
			return queryParameterCollection;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaQueryAdministrator newObject = (MetaQueryAdministrator) super.clone();
		newObject.SQL = SQL;
		// A null collection stays null. Otherwise the copy owns its own collection, so edits to
		// one administrator's parameters do not reach the other's.
		newObject.queryParameterCollection = queryParameterCollection == null ? null : (MetaQueryParameterCollection) queryParameterCollection.clone();
		return newObject;
	}
}
