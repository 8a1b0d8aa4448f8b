package com.vellelia.yigo.meta.form.component.grid.dynamic;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaCellTypeDef extends KeyPairMetaObject {
	public static final String TAG_NAME = "CellTypeDef";

	private String key = "";

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * The key is read before the item joins its keyed collection.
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
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaCellTypeDef newObject = new MetaCellTypeDef();
		newObject.setKey(key);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCellTypeDef();
	}
}
