/*
 * Keyed collection of AuthService entries read under the AuthServices tag. Entries are added only
 * while child elements are parsed, and newInstance yields an empty collection.
 */
package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaAuthServices extends GenericKeyCollection<MetaAuthService> {

	public static final String TAG_NAME = "AuthServices";

	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {

	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * The tag must match exactly, case included. A match is pre-processed with the caller's
	 * arguments and then added; other tags return null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object parent, Object sender, String tagName, Object attr, int runType) throws MetaException {
		AbstractMetaObject item = null;
		if ("AuthService".equals(tagName)) {
			item = new MetaAuthService();
			item.preProcessMetaObject(env, parent, sender, attr, runType);
			this.add((MetaAuthService) item);
		}
		return item;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAuthServices();
	}

}
