/*
 * Holds the x and y place of a swimline as two integers, read from a Position element with no
 * children. clone copies both values.
 */
package com.vellelia.yigo.meta.bpm.process.attribute;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Place of a swimline.
 */
public class MetaSwimlinePosition extends AbstractMetaObject {

	public static final String TAG_NAME = "Position";

	/**
	 * Both coordinates start at zero until set.
	 */
	private int x = 0;

	private int y = 0;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSwimlinePosition();
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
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
		MetaSwimlinePosition newObject = (MetaSwimlinePosition) newInstance();
		newObject.x = x;
		newObject.y = y;
		return newObject;
	}
}
