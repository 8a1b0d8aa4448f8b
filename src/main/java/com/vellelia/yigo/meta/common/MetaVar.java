/*
 * Stores one key and one string value, both empty until set; clone copies both strings into a new
 * object and newInstance starts empty.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A named value (element Var).
 */
public class MetaVar extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Var";

	private String key = "";
	private String value = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public boolean needPreLoad() {
		// Always true, so a variable reports that it needs pre-loading.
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
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// A Var has no child elements: every tag name, known or not, yields null here.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The copy is independent, since both fields are immutable strings.
		MetaVar newObject = new MetaVar();
		newObject.key = this.key;
		newObject.value = this.value;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaVar();
	}
}
