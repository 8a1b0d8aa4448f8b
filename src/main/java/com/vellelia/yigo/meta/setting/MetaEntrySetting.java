/*
 * Holds the single integer style of an Entry element as a leaf meta object without children; clone
 * copies it and newInstance returns one with style 0.
 */
package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * How the client shows the menu (element Entry of setting.xml).
 */
public class MetaEntrySetting extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Entry";

	/**
	 * 0 until setStyle runs; nothing here limits the range of values it may take.
	 */
	private int style = 0;

	public int getStyle() {
		return this.style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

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
		// No child elements are built, whatever the tag.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaEntrySetting newObject = new MetaEntrySetting();
		newObject.style = this.style;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEntrySetting();
	}
}
