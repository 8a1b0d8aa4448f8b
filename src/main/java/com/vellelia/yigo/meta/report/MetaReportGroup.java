/*
 * Describes a report group by key and caption, as a leaf element with no children. It answers yes
 * to the preload query, and clone copies both strings into a new group.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A group of reports (element ReportGroup of the report cluster file): key and caption; a report
 * names its group by key (MetaReport / MetaReportProfile Group).
 */
public class MetaReportGroup extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ReportGroup";

	private String key = "";
	private String caption = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	@Override
	public boolean needPreLoad() {
		// Returns true on every call, so every group is marked for preloading.
		return true;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Returns null for every tag, so no object is created for any child element under a group.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The strings are shared by reference, which is enough because Java strings cannot change.
		MetaReportGroup newObject = new MetaReportGroup();
		newObject.key = this.key;
		newObject.caption = this.caption;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaReportGroup();
	}
}
