/*
 * Gives one child of a linear layout an optional width and height and a float weight, on top of
 * the key kept by MetaLayoutItem; MetaLinearLayout creates one for each LinearItem tag. It has no
 * child elements.
 */
package com.vellelia.yigo.meta.form.component.view.layout;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The size and weight of one child of a linear layout.
 */
public class MetaLinearItem extends MetaLayoutItem {
	public static final String TAG_NAME = "LinearItem";

	private DefSize width = null;
	private DefSize height = null;
	/**
	 * weight starts at 0, while width and height start as null.
	 */
	private float weight = 0;

	public DefSize getWidth() {
		return width;
	}

	public void setWidth(DefSize width) {
		this.width = width;
	}

	public DefSize getHeight() {
		return height;
	}

	public void setHeight(DefSize height) {
		this.height = height;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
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
		MetaLinearItem newObject = (MetaLinearItem) super.clone();
		// Width and height are passed on as the same DefSize objects, so the copy and the original
		// share them; weight is a primitive and is copied by value.
		newObject.setWidth(width);
		newObject.setHeight(height);
		newObject.setWeight(weight);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaLinearItem();
	}
}
