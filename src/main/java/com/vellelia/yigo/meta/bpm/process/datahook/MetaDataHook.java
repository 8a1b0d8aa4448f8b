/*
 * Names a class (impl) bound to a process value key, as one element of a keyed collection. It has
 * no children: createChildMetaObject returns null for any tag and getChildMetaObjects adds
 * nothing. clone copies key and impl onto a fresh instance from newInstance.
 */
package com.vellelia.yigo.meta.bpm.process.datahook;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Class (impl) that reads and writes the process value of key outside the document.
 */
public class MetaDataHook extends KeyPairMetaObject {

	public static final String TAG_NAME = "DataHook";

	private String key = "";

	private String impl = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataHook();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getImpl() {
		return impl;
	}

	public void setImpl(String impl) {
		this.impl = impl;
	}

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
		MetaDataHook newObject = (MetaDataHook) newInstance();
		newObject.key = key;
		newObject.impl = impl;
		return newObject;
	}

	@Override
	public boolean needPreLoad() {
		// Returns true, as MetaEventItem and the other keyed elements here do, so this hook is
		// pre-loaded in the same way they are.
		return true;
	}
}
