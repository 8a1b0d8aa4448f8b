/*
 * Records a child's cell in a grid-like layout as x and y, spans in both directions and an
 * optional height; it holds no child elements of its own. Cloning goes through
 * MetaLayoutItem.clone, which makes the new instance via newInstance and copies the key, and this
 * class then copies its own five fields.
 */
package com.vellelia.yigo.meta.form.component.view.layout;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Where a child of a grid-like layout stands: its cell and the number of columns and rows it spans.
 */
public class MetaLayoutSpan extends MetaLayoutItem {
	public static final String TAG_NAME = "LayoutSpan";

	/**
	 * x and y start at -1, both spans start at 1, and height stays null until set.
	 */
	private int x = -1;
	private int y = -1;
	private int xSpan = 1;
	private int ySpan = 1;
	private DefSize height = null;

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

	public int getXSpan() {
		return xSpan;
	}

	public void setXSpan(int xSpan) {
		this.xSpan = xSpan;
	}

	public int getYSpan() {
		return ySpan;
	}

	public void setYSpan(int ySpan) {
		this.ySpan = ySpan;
	}

	public DefSize getHeight() {
		return height;
	}

	public void setHeight(DefSize height) {
		this.height = height;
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
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast holds only while newInstance returns a MetaLayoutSpan, because the inherited
		// clone builds its instance from it.
		MetaLayoutSpan newObject = (MetaLayoutSpan) super.clone();
		newObject.setX(x);
		newObject.setY(y);
		newObject.setXSpan(xSpan);
		newObject.setYSpan(ySpan);
		// The copy receives the same DefSize object, not a copy of it.
		newObject.setHeight(height);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaLayoutSpan();
	}
}
