/*
 * Holds the ArchiveRuleCollection element as a keyed collection of rule groups. It creates one
 * MetaArchiveRuleGroup for each RuleGroup child while the file is read.
 */
package com.vellelia.yigo.meta.archive;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The archive rule groups of the solution (element ArchiveRuleCollection), keyed by group key.
 */
public class MetaArchiveRuleCollection extends GenericKeyCollection<MetaArchiveRuleGroup> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ArchiveRuleCollection";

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
		if (MetaArchiveRuleGroup.TAG_NAME.equals(tagName)) {
			MetaArchiveRuleGroup item = new MetaArchiveRuleGroup();
			// The group is pre-processed with the same env, doc, node, flag and runType before add
			// puts it into this keyed collection, and only then is it returned for further
			// reading. Any other tag yields null.
			item.preProcessMetaObject(env, doc, node, flag, runType);
			add(item);
			return item;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaArchiveRuleCollection();
	}
}
