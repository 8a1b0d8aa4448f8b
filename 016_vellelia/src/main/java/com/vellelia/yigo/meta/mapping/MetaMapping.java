package com.vellelia.yigo.meta.mapping;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A mapping (root Mapping of a mapping file): its key and the class that maps source values to targets (Impl).
 */
public class MetaMapping extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Mapping";

	private String key = "";
	private String caption = "";
	private String impl = "";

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

	public String getImpl() {
		return this.impl;
	}

	public void setImpl(String impl) {
		this.impl = impl;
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
		MetaMapping newObject = new MetaMapping();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.impl = this.impl;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMapping();
	}
}
