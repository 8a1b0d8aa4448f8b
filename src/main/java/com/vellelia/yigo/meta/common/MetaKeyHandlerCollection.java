/*
 * Collects MetaKeyHandler entries in load order, without keys. The exact tag "KeyHandler" creates
 * one, appends it and returns it to the caller, and any other tag returns null. No
 * preProcessMetaObject call happens before the add, unlike in the keyed collections in this
 * package.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * 快捷键处理集合
 */
public class MetaKeyHandlerCollection extends GenericNoKeyCollection<MetaKeyHandler> {
	public static final String TAG_NAME = "KeyHandlerCollection";
	
	public MetaKeyHandlerCollection() {
		super();
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	} 
	
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		if ("KeyHandler".equals(tagName)) {
			MetaKeyHandler keyHandler = new MetaKeyHandler();
			this.add(keyHandler);
			resultMetaObject = keyHandler;
		}
		return resultMetaObject;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaKeyHandlerCollection();
	}
}
