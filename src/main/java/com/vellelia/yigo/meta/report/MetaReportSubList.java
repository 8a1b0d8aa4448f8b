/*
 * Groups the report profiles of one form, keyed by report key, and carries the form key as its own
 * key. It creates no children from elements. clone starts from the copy made by the inherited
 * clone and then sets the key on it.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The reports of one form, keyed by report key; the sub list itself is keyed by the form key.
 */
public class MetaReportSubList extends GenericKeyCollectionWithKey<MetaReportProfile> {
	private static final long serialVersionUID = 1L;

	/**
	 * Empty until setKey is called; holds the form key of the reports in this sub list.
	 */
	private String key = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return "ReportSubList";
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Every tag yields null, so no profile is created from child elements here.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Takes the copy built by the inherited clone, cast to this class, and then sets the key
		// on it.
		MetaReportSubList newObject = (MetaReportSubList) super.clone();
		newObject.key = this.key;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaReportSubList();
	}
}
