/*
 * Pairs a process event key with the action text run for it, as a keyed element with no children.
 * createChildMetaObject returns null for every tag and getChildMetaObjects adds nothing. clone
 * copies key and action onto whatever newInstance returns.
 */
package com.vellelia.yigo.meta.bpm.process.event;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Process event (key) and the formula run when it happens.
 */
public class MetaEventItem extends KeyPairMetaObject {

	public static final String TAG_NAME = "EventItem";

	private String key = "";

	private String action = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEventItem();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * Read before it is stored, so that its keyed collection finds its key.
	 */
	@Override
	public boolean needPreLoad() {
		return true;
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
		// Using newInstance rather than a constructor lets MetaEventCollectionExternalLink reuse
		// this copy step and still get its own type back.
		MetaEventItem newObject = (MetaEventItem) newInstance();
		newObject.key = key;
		newObject.action = action;
		return newObject;
	}
}
