/*
 * Keyed collection of business diagram lines under the LineCollection tag. A child tag equal to
 * Line creates a MetaBusinessDiagramLine, preprocesses it from the node, adds it and returns it,
 * while other tags return null.
 */
package com.vellelia.yigo.meta.businessdiagram;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaBusinessDiagramLineCollection extends GenericKeyCollection<MetaBusinessDiagramLine> {

	public final static String TAG_NAME = "LineCollection";

	public MetaBusinessDiagramLineCollection() {
		super();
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
		AbstractMetaObject metaObject = null;
		// Compares against the line's own TAG_NAME constant, so changing that constant changes
		// which tag this collection accepts.
		if (MetaBusinessDiagramLine.TAG_NAME.equals(tagName)) {
			MetaBusinessDiagramLine metaLine = new MetaBusinessDiagramLine();
			// Preprocessing comes before add, so a MetaException leaves the collection unchanged.
			metaLine.preProcessMetaObject(env, doc, node, flag, runType);
			this.add(metaLine);
			metaObject = metaLine;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBusinessDiagramLineCollection();
	}
}
