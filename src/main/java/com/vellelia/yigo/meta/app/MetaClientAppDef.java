/*
 * Holds the AppDef root of the client application definition, whose only child is the status bar
 * information. Reading the file creates that child through createChildMetaObject,
 * getChildMetaObjects hands it back for traversal, and clone copies it.
 */
package com.vellelia.yigo.meta.app;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The client application definition of a solution (ClientAppDef.xml): the status bar information it shows.
 */
public class MetaClientAppDef extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "AppDef";

	/**
	 * Stays null until a StatusInfo child is read or setStatusInfo is called.
	 */
	private MetaClientAppStatusInfo statusInfo = null;

	public MetaClientAppStatusInfo getStatusInfo() {
		return this.statusInfo;
	}

	public void setStatusInfo(MetaClientAppStatusInfo statusInfo) {
		this.statusInfo = statusInfo;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll(list, new Object[] { this.statusInfo });
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		if (MetaClientAppStatusInfo.TAG_NAME.equals(tagName)) {
			// A second StatusInfo element replaces the first, so only the last one read is kept.
			metaObject = this.statusInfo = new MetaClientAppStatusInfo();
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaClientAppDef newObject = new MetaClientAppDef();
		// The status info is cloned rather than shared between the two definitions; a null status
		// info stays null.
		newObject.statusInfo = this.statusInfo == null ? null : (MetaClientAppStatusInfo) this.statusInfo.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaClientAppDef();
	}
}
