/*
 * Describes one chart series by three strings: a data key, a split data key and a title. It is a
 * leaf of the meta object tree with no children and no child tags, and clone copies the three
 * strings into a new series.
 */
package com.vellelia.yigo.meta.form.component.chart;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaSeries extends AbstractMetaObject {
	public static final String TAG_NAME = "Series";
	/**
	 * All three strings default to the empty string rather than null.
	 */
	private String dataKey = "";
	private String splitDataKey = "";
	private String title = "";

	public String getDataKey() {
		return dataKey;
	}

	public void setDataKey(String dataKey) {
		this.dataKey = dataKey;
	}

	public String getSplitDataKey() {
		return splitDataKey;
	}

	public void setSplitDataKey(String splitDataKey) {
		this.splitDataKey = splitDataKey;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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
		// The copy is built with new MetaSeries() rather than through newInstance, so it is a
		// MetaSeries even where a subclass calls this method.
		MetaSeries newObject = new MetaSeries();
		newObject.setDataKey(dataKey);
		newObject.setSplitDataKey(splitDataKey);
		newObject.setTitle(title);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSeries();
	}
}
