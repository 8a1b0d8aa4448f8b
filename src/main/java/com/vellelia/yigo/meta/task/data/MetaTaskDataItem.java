/*
 * One input value of a task process: a key, an int data type and the value as text, with no child
 * objects.
 */
package com.vellelia.yigo.meta.task.data;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * One input item of a task process: its key, type and value.
 */
public class MetaTaskDataItem extends KeyPairMetaObject {

	public static final String TAG_NAME = "Item";

	private String key = "";

	private int dataType = 0;

	private String value = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTaskDataItem();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * A leaf: it lists no children, and createChildMetaObject returns null for every tag.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// newInstance gives a fresh item and the three fields are copied onto it. The strings are
		// immutable, so sharing them keeps the copy independent.
		MetaTaskDataItem newObject = (MetaTaskDataItem) newInstance();
		newObject.key = key;
		newObject.dataType = dataType;
		newObject.value = value;
		return newObject;
	}

	/**
	 * Returns true, the same as the node, link and deploy-info classes in this package.
	 */
	@Override
	public boolean needPreLoad() {
		return true;
	}
}
