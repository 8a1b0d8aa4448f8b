/*
 * Pairs a key with a formula for one parameter of a custom condition; both strings start empty. As
 * a key-pair object it exposes its key through the overridden getKey and setKey. It takes no child
 * elements, so child creation returns null. Clone builds a new instance and copies key and
 * formula.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A parameter of a custom condition (element CustomConditionPara): its key and the formula giving its value.
 */
public class MetaCustomConditionPara extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "CustomConditionPara";

	private String key = "";
	private String formula = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getFormula() {
		return this.formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	/**
	 * Always true for this type.
	 */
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
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Copies both strings into a new object without calling a base clone, so a field added
		// later must be copied here too.
		MetaCustomConditionPara newObject = new MetaCustomConditionPara();
		newObject.key = this.key;
		newObject.formula = this.formula;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCustomConditionPara();
	}
}
