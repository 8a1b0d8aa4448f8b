/*
 * Holds where one diagram node sits and how big it is, as four integers that are all zero until
 * set. newInstance and clone give the meta framework new and copied objects of this same class.
 */
package com.vellelia.yigo.meta.businessdiagram;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * A node of a business diagram and its place and size.
 */
public class MetaBusinessDiagramNode extends AbstractMetaBusinessDiagramElement {

	public static final String TAG_NAME = "Node";

	private int x = 0;

	private int y = 0;

	private int width = 0;

	private int height = 0;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBusinessDiagramNode();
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

	@Override
	public AbstractMetaObject clone() {
		// The cast only holds if the superclass clone returns a MetaBusinessDiagramNode. The four
		// layout ints are then copied onto that object.
		MetaBusinessDiagramNode newObject = (MetaBusinessDiagramNode) super.clone();
		newObject.x = x;
		newObject.y = y;
		newObject.width = width;
		newObject.height = height;
		return newObject;
	}
}
