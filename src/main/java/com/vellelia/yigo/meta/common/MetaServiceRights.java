/*
 * Holds one service key and the key of the operation named as its right, both empty strings until
 * set; clone copies the pair into a new object and newInstance gives an empty one.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A service an entry or form may call, and the operation whose right allows it (element ServiceRights).
 */
public class MetaServiceRights extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ServiceRights";

	private String key = "";
	private String refOperation = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getRefOperation() {
		return this.refOperation;
	}

	public void setRefOperation(String refOperation) {
		this.refOperation = refOperation;
	}

	@Override
	public boolean needPreLoad() {
		// Always true, so this object reports that it needs pre-loading; it has no child elements,
		// returning null for every tag.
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
		// The copy shares nothing that can change: both fields are immutable strings, so copying
		// the references is enough.
		MetaServiceRights newObject = new MetaServiceRights();
		newObject.key = this.key;
		newObject.refOperation = this.refOperation;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaServiceRights();
	}
}
