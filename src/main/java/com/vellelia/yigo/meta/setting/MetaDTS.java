/*
 * Keyed collection of DTSProvider entries read under the DTS tag, with a defaultProvider name that
 * starts empty. Providers are created and added only through createChildMetaObject, and
 * getChildMetaObjects reports none of them.
 */
package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaDTS extends GenericKeyCollection<MetaDTSProvider> {

	private String defaultProvider = "";

	public static final String TAG_NAME = "DTS";

	public String getTagName() {
		return TAG_NAME;
	}

	public String getDefaultProvider() {
		return defaultProvider;
	}

	public void setDefaultProvider(String defaultProvider) {
		this.defaultProvider = defaultProvider;
	}

	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
	}

	/**
	 * Exact, case-sensitive tag match. Each provider is pre-processed with the caller's arguments
	 * before it is added; other tags give null.
	 */
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object parent, Object sender, String tagName, Object flag, int runType) throws MetaException {
		AbstractMetaObject item = null;
		if ("DTSProvider".equals(tagName)) {
			item = new MetaDTSProvider();
			item.preProcessMetaObject(env, parent, sender, flag, runType);
			this.add((MetaDTSProvider) item);
		}
		return item;
	}

	public AbstractMetaObject newInstance() {
		return null;
	}
}
