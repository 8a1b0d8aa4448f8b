/*
 * Holds the parameter groups of the common definitions, adding a MetaParaGroup for each ParaGroup
 * child found during loading. Each group is preprocessed before it is added.
 */
package com.vellelia.yigo.meta.commondef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The parameter groups of the common definitions (element ParaTable), keyed by group key.
 */
public class MetaParaTable extends GenericKeyCollection<MetaParaGroup> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ParaTable";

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
		// Other tags inside ParaTable are ignored and yield null.
		if (MetaParaGroup.TAG_NAME.equals(tagName)) {
			MetaParaGroup group = new MetaParaGroup();
			// The group is preprocessed before add, so it enters the table already filled in.
			group.preProcessMetaObject(env, doc, node, flag, runType);
			add(group);
			metaObject = group;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaParaTable();
	}
}
