/*
 * Holds the width and height of a swimline as two integers, read from a Size element with no
 * children. clone copies both values.
 */
package com.vellelia.yigo.meta.bpm.process.attribute;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Size of a swimline.
 */
public class MetaSwimlineSize extends AbstractMetaObject {

	public static final String TAG_NAME = "Size";

	/**
	 * Both dimensions start at zero, so a size never set is empty.
	 */
	private int width = 0;

	private int height = 0;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSwimlineSize();
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Leaf object; nothing to list.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// Every child tag is ignored.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Two ints only, so the copy is fully independent.
		MetaSwimlineSize newObject = (MetaSwimlineSize) newInstance();
		newObject.width = width;
		newObject.height = height;
		return newObject;
	}
}
