/*
 * A keyed collection of relation part profiles with no child elements of its own. Entries are
 * added by callers, not by parsing, because createChildMetaObject returns null for every tag.
 */
package com.vellelia.yigo.meta.path.relation;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The relation parts of a solution, keyed by part key.
 */
public class MetaRelationPartList extends GenericKeyCollection<MetaRelationPartProfile> {
	private static final long serialVersionUID = 1L;

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		// A fixed tag string, with no TAG_NAME constant as the other meta classes have.
		return "RelationPartList";
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRelationPartList();
	}
}
