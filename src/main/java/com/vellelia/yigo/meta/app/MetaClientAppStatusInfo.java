/*
 * Unkeyed collection of status info items under the StatusInfo tag, filled as the reader meets
 * each StatusInfoItem child.
 */
package com.vellelia.yigo.meta.app;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaClientAppStatusInfo extends GenericNoKeyCollection<MetaClientAppStatusInfoItem> {
	public static final String TAG_NAME = "StatusInfo";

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
		// A StatusInfoItem tag builds a new item and runs preProcessMetaObject on it with the
		// parent's node before adding it. Its action therefore runs only if that item class turns
		// on preload. Other names yield null.
		if ("StatusInfoItem".equals(name)) {
			MetaClientAppStatusInfoItem item = new MetaClientAppStatusInfoItem();
			item.preProcessMetaObject(env, doc, node, flag, runType);
			add(item);
			resultMetaObject = item;
		}
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaClientAppStatusInfo();
	}
}
