/*
 * Holds one StatusInfoItem of the client status bar: a key plus a plain caption and a formula
 * caption, all strings that start empty rather than null. It has no child elements, so
 * createChildMetaObject returns null for every tag and getChildMetaObjects adds nothing.
 */
package com.vellelia.yigo.meta.app;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * An item of the client status bar (element StatusInfoItem): its caption, fixed or by formula.
 */
public class MetaClientAppStatusInfoItem extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "StatusInfoItem";

	private String key = "";
	private String caption = "";
	private String formulaCaption = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getFormulaCaption() {
		return this.formulaCaption;
	}

	public void setFormulaCaption(String formulaCaption) {
		this.formulaCaption = formulaCaption;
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
		// Builds a fresh item and copies the three strings. Strings are immutable, so the copy and
		// the original cannot change each other's values through them.
		MetaClientAppStatusInfoItem newObject = new MetaClientAppStatusInfoItem();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.formulaCaption = this.formulaCaption;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaClientAppStatusInfoItem();
	}
}
