/*
 * Stands for the IOSetting root but holds no fields, lists no children and creates none. Whatever
 * the element contains is therefore not kept, and clone and newInstance both give a new empty
 * object.
 */
package com.vellelia.yigo.meta.iosetting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * How documents of data objects are read and written (IOSetting.xml).
 */
public class MetaIOSetting extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "IOSetting";


	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Stays null for every tag name.
		AbstractMetaObject metaObject = null;
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaIOSetting newObject = new MetaIOSetting();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaIOSetting();
	}
}
