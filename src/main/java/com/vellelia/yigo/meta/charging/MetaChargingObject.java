/*
 * Describes one charging object by its key, caption and table key, all empty strings by default.
 * It has no child elements: getChildMetaObjects adds nothing and createChildMetaObject returns
 * null for every tag. clone builds a new instance and copies the three strings, while newInstance
 * gives an empty one.
 */
package com.vellelia.yigo.meta.charging;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A charging object (root ChargingObject of its file).
 */
public class MetaChargingObject extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ChargingObject";

	private String key = "";
	private String caption = "";
	private String tableKey = "";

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

	/** The table the charging results are written to (attribute TableKey). */
	public String getTableKey() {
		return this.tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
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
		// Every tag yields null; the local variable only carries that null to the return.
		AbstractMetaObject metaObject = null;
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// A new object is built instead of a superclass copy, so the copy takes only these three
		// values from this object.
		MetaChargingObject newObject = new MetaChargingObject();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.tableKey = this.tableKey;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaChargingObject();
	}
}
