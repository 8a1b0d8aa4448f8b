/*
 * Holds the DefSize of one part of a split layout on top of the key kept by MetaLayoutItem, and
 * has no child elements.
 */
package com.vellelia.yigo.meta.form.component.view.layout;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The size of one part of a split layout.
 */
public class MetaLayoutSplitItem extends MetaLayoutItem {
	public static final String TAG_NAME = "LayoutSplitItem";

	private DefSize size = null;

	public DefSize getSize() {
		return size;
	}

	public void setSize(DefSize size) {
		this.size = size;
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
		// MetaLayoutItem.clone creates the instance through newInstance and copies the key, so
		// this cast holds only while newInstance returns a MetaLayoutSplitItem. The size object
		// itself is shared with the copy.
		MetaLayoutSplitItem newObject = (MetaLayoutSplitItem) super.clone();
		newObject.setSize(size);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaLayoutSplitItem();
	}
}
