/*
 * Holds the impl string and a description for the split step; both are empty until set.
 * createChildMetaObject returns null for any tag, getChildMetaObjects adds nothing, and clone
 * copies both strings into a new instance.
 */
package com.vellelia.yigo.meta.datamap.split;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The class that splits the mapped data (element SplitProcess of a map's Split).
 */
public class MetaSplitProcess extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "SplitProcess";

	private String description = "";
	/**
	 * Kept as a plain string; nothing in this class loads, resolves or checks it.
	 */
	private String impl = "";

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
		// Built with new, so only description and impl are copied from this object.
		MetaSplitProcess newObject = new MetaSplitProcess();
		newObject.description = this.description;
		newObject.impl = this.impl;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSplitProcess();
	}
}
