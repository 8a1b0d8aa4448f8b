/*
 * Holds one event definition: a key, a caption and an integer type code, which default to empty
 * strings and 0. It is filed under its key as a keyed pair and has no child elements. clone copies
 * all three values into a new definition, and needPreLoad answers true.
 */
package com.vellelia.yigo.meta.mobiledef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * An event the mobile client may raise (element EventDef).
 */
public class MetaEventDef extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "EventDef";

	private String key = "";
	private String caption = "";
	/**
	 * Defaults to 0, and nothing here checks that a stored value is a known EventDefType code.
	 */
	private int type = 0;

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

	/** An EventDefType code. */
	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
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
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Null for every tag, so an EventDef element keeps no child objects.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaEventDef newObject = new MetaEventDef();
		newObject.key = this.key;
		newObject.caption = this.caption;
		// An int and two immutable strings are copied, so the new definition is fully independent
		// of this one.
		newObject.type = this.type;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEventDef();
	}
}
