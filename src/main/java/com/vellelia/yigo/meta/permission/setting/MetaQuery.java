/*
 * Holds the permission setting for one query, identified only by its name, which is also its key.
 * It creates no child objects for any tag and reports none, and clone copies just the name into a
 * new object.
 */
package com.vellelia.yigo.meta.permission.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Permission entry for one named query (element Query), keyed by its name.
 */
public class MetaQuery extends KeyPairMetaObject {
	public final static String TAG_NAME = "Query";

	/**
	 * Starts as "" rather than null, so getKey on a fresh object or one made by newInstance
	 * returns an empty key until setName is called.
	 */
	private String name = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getKey() {
		return this.name;
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object doc, Object object, String tagName, Object flag, int metaType)
			throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaQuery newObj = new MetaQuery();
		newObj.name = name;
		return newObj;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaQuery();
	}
}
