/*
 * Collects a project's report groups into a keyed collection. Each child whose tag matches
 * MetaReportGroup.TAG_NAME becomes a new group: it is preprocessed from its node, added to this
 * collection and returned. Any other tag yields null and adds nothing.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The report groups of a project (root ReportCluster of ReportCluster.xml in the Report folder),
 * keyed by group key in file order.
 */
public class MetaReportCluster extends GenericKeyCollection<MetaReportGroup> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ReportCluster";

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
		AbstractMetaObject metaObject = null;
		if (MetaReportGroup.TAG_NAME.equals(tagName)) {
			MetaReportGroup group = new MetaReportGroup();
			// Preprocessing runs before add, so the group already holds what preProcessMetaObject
			// read from the node when the keyed collection receives it.
			group.preProcessMetaObject(env, doc, node, flag, runType);
			add(group);
			metaObject = group;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaReportCluster();
	}
}
