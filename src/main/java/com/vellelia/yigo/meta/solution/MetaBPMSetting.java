/*
 * Represents the "BPMSetting" tag. Its only recognised child, "ClientBPMAction", yields a new
 * MetaClientBPMAction that is returned to the caller but not stored. As a result,
 * getChildMetaObjects reports nothing, and any other child tag gives null.
 */
package com.vellelia.yigo.meta.solution;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

@SuppressWarnings("rawtypes")
public class MetaBPMSetting extends AbstractMetaObject {

	public static final String TAG_NAME = "BPMSetting";

	public AbstractMetaObject newInstance() {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> arrayList) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object document, Object node, String tagName, Object userData, int position) throws MetaException {
		AbstractMetaObject result = null;
		if ("ClientBPMAction".equals(tagName)) {
			result = new MetaClientBPMAction();
		}
		return result;
	}

	@Override
	public AbstractMetaObject clone() {
		return null;
	}
}
