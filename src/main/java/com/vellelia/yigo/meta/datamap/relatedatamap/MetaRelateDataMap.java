/*
 * Names another data map by its key and carries a negative flag; both are plain fields, empty and
 * false until set. The element has no children: createChildMetaObject returns null for any tag and
 * getChildMetaObjects adds nothing.
 */
package com.vellelia.yigo.meta.datamap.relatedatamap;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Another data map run together with this one (element RelateDataMap), keyed by its map key; a negative one runs in reverse.
 */
public class MetaRelateDataMap extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "RelateDataMap";

	private String key = "";
	/**
	 * Starts false, so an object whose setter is never called reports isNegative as false.
	 */
	private boolean negative = false;

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public boolean isNegative() {
		return this.negative;
	}

	public void setNegative(boolean negative) {
		this.negative = negative;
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
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Built with new instead of super.clone, so the copy carries key and negative and nothing
		// else from this object.
		MetaRelateDataMap newObject = new MetaRelateDataMap();
		newObject.key = this.key;
		newObject.negative = this.negative;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRelateDataMap();
	}
}
