/*
 * Describes one column of a dictionary view: a leaf metadata object with a width, a key and a
 * caption. It reads no child tags and reports no children.
 */
package com.vellelia.yigo.meta.form.component.control.dictview;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaDictViewColumn extends AbstractMetaObject {
	public static final String TAG_NAME = "DictViewColumn";
	/**
	 * Null until set, while key and caption start as empty strings.
	 */
	private DefSize width = null;
	private String key = "";
	private String caption = "";

	public DefSize getWidth() {
		return width;
	}

	public void setWidth(DefSize width) {
		this.width = width;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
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
		// Builds a new instance instead of calling super.clone, so only these three fields reach
		// the copy. The DefSize object is shared with this column, not cloned.
		MetaDictViewColumn newObject = new MetaDictViewColumn();
		newObject.setWidth(width);
		newObject.setKey(key);
		newObject.setCaption(caption);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDictViewColumn();
	}
}
