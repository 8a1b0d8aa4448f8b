/*
 * Holds the settings of one relation proxy element: a name, a description, an implementation class
 * name and a cache flag, all starting empty or false. It has no child elements, so reading stops
 * at its own attributes. clone gives a separate copy with the same four values.
 */
package com.vellelia.yigo.meta.path;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The class a security filter checks relations through (element RelationProxy), and whether its data is cached.
 */
public class MetaRelationProxy extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "RelationProxy";

	private String name = "";
	private String description = "";
	private String impl = "";
	/**
	 * Read through isCache but written through setDatacache, so look for both names when tracing
	 * this flag.
	 */
	private boolean cache = false;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImpl() {
		return this.impl;
	}

	public void setImpl(String impl) {
		this.impl = impl;
	}

	/** DataCache: whether relation data is cached. */
	public boolean isCache() {
		return this.cache;
	}

	public void setDatacache(boolean cache) {
		this.cache = cache;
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
		// Returning null for every tag means no child element is taken under this one.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// All four fields are strings or a boolean, so copying the values is enough for the clone
		// to hold nothing that can change underneath it.
		MetaRelationProxy newObject = new MetaRelationProxy();
		newObject.name = this.name;
		newObject.description = this.description;
		newObject.impl = this.impl;
		newObject.cache = this.cache;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRelationProxy();
	}
}
