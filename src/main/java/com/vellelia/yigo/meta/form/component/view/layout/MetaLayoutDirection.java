/*
 * Describes one cell of a custom layout by adding an integer value, a width and a height to a
 * MetaLayoutItem. It reads no child nodes. Its clone starts from MetaLayoutItem's clone and then
 * sets the three fields declared here.
 */
package com.vellelia.yigo.meta.form.component.view.layout;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Title: 	MetaLayoutDirection	
 * Description：	自定义布局单元格式
 */
public class MetaLayoutDirection extends MetaLayoutItem {
	
	/**
	 * Stays -1 when no value was set.
	 */
	private int value = -1;
	
	/**
	 * Null until setHeight is called; width follows the same rule.
	 */
	private DefSize height = null;
	
	private DefSize width = null;

	public static final String TAG_NAME = "LayoutDirection";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	public void setValue(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	public void setHeight(DefSize height) {
		this.height = height;
	}
	
	public DefSize getHeight() {
		return height;
	}
	
	public void setWidth(DefSize width) {
		this.width = width;
	}

	public DefSize getWidth() {
		return this.width;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv originEnv, Object currentDoc, Object currentNode,
			String childTagName, Object currentInfo, int operationType) throws MetaException {
		// No child elements are read, so every tag gives null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Starts from the superclass copy, then sets value, width and height; both DefSize
		// references are shared with this object, not copied.
		MetaLayoutDirection newObject = (MetaLayoutDirection) super.clone();
		newObject.setValue(this.value);
		newObject.setWidth(this.width);
		newObject.setHeight(this.height);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaLayoutDirection();
	}
}
