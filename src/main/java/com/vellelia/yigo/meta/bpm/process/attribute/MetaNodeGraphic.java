/*
 * Holds a node's layout in the process graph as four integers and four strings, with no child
 * elements. Every field starts at zero or empty, and clone copies them one by one.
 */
package com.vellelia.yigo.meta.bpm.process.attribute;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Place, size and images of a node in the process graph.
 */
public class MetaNodeGraphic extends AbstractMetaObject {

	public static final String TAG_NAME = "NodeGraphic";

	/**
	 * Coordinates of the node; x and y both start at zero until set.
	 */
	private int x = 0;

	private int y = 0;

	/**
	 * Width and height start at zero, so a graphic never set has no size.
	 */
	private int width = 0;

	private int height = 0;

	/**
	 * Image names are kept as plain text; pastImage and lastImage are separate fields stored
	 * beside it.
	 */
	private String image = "";

	private String pastImage = "";

	private String lastImage = "";

	/**
	 * Raw style text; nothing in this class parses it.
	 */
	private String style = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaNodeGraphic();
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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPastImage() {
		return pastImage;
	}

	public void setPastImage(String pastImage) {
		this.pastImage = pastImage;
	}

	public String getLastImage() {
		return lastImage;
	}

	public void setLastImage(String lastImage) {
		this.lastImage = lastImage;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	/**
	 * Leaf object with no children to list.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// Any child tag gives null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Ints and strings only, so this copy shares nothing mutable with the original.
		MetaNodeGraphic newObject = (MetaNodeGraphic) newInstance();
		newObject.x = x;
		newObject.y = y;
		newObject.width = width;
		newObject.height = height;
		newObject.image = image;
		newObject.pastImage = pastImage;
		newObject.lastImage = lastImage;
		newObject.style = style;
		return newObject;
	}
}
