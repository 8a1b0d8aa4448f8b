/*
 * Unkeyed collection of MetaApp entries under the Apps tag, plus the name of a default app.
 */
package com.vellelia.yigo.meta.app;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaApps extends GenericNoKeyCollection<MetaApp> {
	/**
	 * Starts as an empty string rather than null, so getDefaultApp returns "" until a value is
	 * set.
	 */
	private String defaultApp = "";
	
	public static final String TAG_NAME = "Apps";

	@Override
	public void getChildMetaObjects(LinkedList<Object> children) {

	}

	@Override
	public String getTagName() {

		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String name, Object flag, int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		// Only the App tag makes a child. The new MetaApp is added at once, with no preload step,
		// and returned for the reader to fill; other names yield null.
		if ("App".equals(name)) {
			MetaApp metaApp = new MetaApp();
			this.add(metaApp);
			resultMetaObject = metaApp;
		}
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaApps();
	}
	
	public void setDefaultApp(String defaultApp) {
		this.defaultApp = defaultApp;
	}
	public String getDefaultApp() {
		return this.defaultApp;
	}
}
