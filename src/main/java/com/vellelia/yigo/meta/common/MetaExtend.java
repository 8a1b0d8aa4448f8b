/*
 * Records an alias and a class name, both strings empty by default, for an Extend element that has
 * no children. Nothing here loads or checks the class; the name is kept as given. Clone copies
 * both strings into a new instance, and child creation returns null for every tag.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A class made available to formulas under an alias (element Extend).
 */
public class MetaExtend extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Extend";

	private String alias = "";
	private String className = "";

	public String getAlias() {
		return this.alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getClassName() {
		return this.className;
	}

	public void setClassName(String className) {
		this.className = className;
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
		// A new instance is built directly, so a field added to this class must also be copied
		// here.
		MetaExtend newObject = new MetaExtend();
		newObject.alias = this.alias;
		newObject.className = this.className;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExtend();
	}
}
