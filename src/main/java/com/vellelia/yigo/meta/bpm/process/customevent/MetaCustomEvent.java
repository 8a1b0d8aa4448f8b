/*
 * Holds the name of the class (impl) to call for a node event, and has no child objects.
 * createChildMetaObject returns null for every tag and getChildMetaObjects adds nothing. clone
 * builds a fresh instance through newInstance and copies impl.
 */
package com.vellelia.yigo.meta.bpm.process.customevent;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Class (impl) called when the node is reached.
 */
public class MetaCustomEvent extends AbstractMetaObject {

	public static final String TAG_NAME = "CustomEvent";

	/**
	 * Empty until set; nothing in this class checks that it names a class.
	 */
	private String impl = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCustomEvent();
	}

	public String getImpl() {
		return impl;
	}

	public void setImpl(String impl) {
		this.impl = impl;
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
		MetaCustomEvent newObject = (MetaCustomEvent) newInstance();
		newObject.impl = impl;
		return newObject;
	}
}
