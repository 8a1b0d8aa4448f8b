/*
 * Holds a chart category as a single data key string; it reads no child tags, lists no child
 * objects and clones to a new instance carrying that key.
 */
package com.vellelia.yigo.meta.form.component.chart;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaCategory extends AbstractMetaObject {
	public static final String TAG_NAME = "Category";

	/**
	 * Starts empty rather than null, so getDataKey gives "" before any key is set.
	 */
	private String dataKey = "";

	public String getDataKey() {
		return dataKey;
	}

	public void setDataKey(String dataKey) {
		this.dataKey = dataKey;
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
		// Any child tag gives null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaCategory newObject = new MetaCategory();
		newObject.setDataKey(dataKey);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCategory();
	}
}
