/*
 * Leaf metadata element that holds a single key string. It has no child objects:
 * getChildMetaObjects adds nothing and createChildMetaObject returns null for every tag.
 */
package com.vellelia.yigo.meta.bpm.process.monitor;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The processes a monitor watches (key holds the process keys).
 */
public class MetaWorkflowScope extends AbstractMetaObject {

	public static final String TAG_NAME = "WorkflowScope";

	/**
	 * Starts as the empty string rather than null, so getKey returns "" until setKey stores
	 * another value.
	 */
	private String key = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaWorkflowScope();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// newInstance returns a fresh MetaWorkflowScope, so the cast holds, and key is the only
		// state copied onto it.
		MetaWorkflowScope newObject = (MetaWorkflowScope) newInstance();
		newObject.key = key;
		return newObject;
	}
}
