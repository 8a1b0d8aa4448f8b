/*
 * Unkeyed collection of MetaApp entries under the AppDefinition tag, which builds an entry for
 * each App child the reader meets.
 */
package com.vellelia.yigo.meta.app;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaAppDefiniton extends GenericNoKeyCollection<MetaApp> {
	public static final String TAG_NAME = "AppDefinition";

	/**
	 * Lists no extra children.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> children) {

	}

	@Override
	public String getTagName() {

		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String name, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		// Only the App tag creates a child. The new MetaApp is appended before it is returned, so
		// the reader fills an object that is already held; any other name returns null.
		if ("App".equals(name)) {
			MetaApp metaApp = new MetaApp();
			this.add(metaApp);
			resultMetaObject = metaApp;
		}
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAppDefiniton();
	}
}
