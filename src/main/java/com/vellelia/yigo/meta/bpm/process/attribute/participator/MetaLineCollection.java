/*
 * Describes a keyless collection of relation lines. Each child tag equal to "Line" adds a new,
 * empty relation line to the collection and returns it.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.participator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaLineCollection extends GenericNoKeyCollection<MetaRelationLine> {
	public static final String TAG_NAME = "LineCollection";

	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjects) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv metaFactory, Object domDocument, Object element,
			String tagName, Object arguments, int version) throws MetaException {
		// Stays null unless the tag matches, and the caller receives that null.
		AbstractMetaObject resultMetaobject = null;
		// Unlike the other collections, this comparison is case-sensitive, so "line" creates
		// nothing.
		if (MetaRelationLine.TAG_NAME.equals(tagName)) {
			MetaRelationLine item = new MetaRelationLine();
			// The line is added before it is returned, so whatever the caller sets on it shows up
			// in this collection.
			add(item);
			resultMetaobject = item;
		}
		return resultMetaobject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaLineCollection();
	}
}
