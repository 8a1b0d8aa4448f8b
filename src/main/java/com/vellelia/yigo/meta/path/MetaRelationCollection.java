/*
 * Unkeyed collection of relation lines for a RelationCollection element. The loader passes each
 * child tag to createChildMetaObject, which recognizes three line types and adds the new object to
 * this collection before returning it to the caller.
 */
package com.vellelia.yigo.meta.path;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.path.line.MetaRelationCheckArg;
import com.vellelia.yigo.meta.path.line.MetaRelationCheckData;
import com.vellelia.yigo.meta.path.line.MetaRelationItem;
import com.vellelia.yigo.meta.path.line.MetaRelationLine;

import java.util.LinkedList;

public class MetaRelationCollection extends GenericNoKeyCollection<MetaRelationLine> {
	public static final String TAG_NAME = "RelationCollection";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc,
			Object node, String tagName, Object flag, int runType)
			throws MetaException {
		AbstractMetaObject resultMetaobject = null;
		// RelationItem, RelationCheckArg and RelationCheckData each map to their own
		// MetaRelationLine subtype. Any other tag leaves the result null and adds nothing. Each
		// matching call creates and adds a new object, even when the same tag repeats.
		if ("RelationItem".equals(tagName)) {
			MetaRelationItem item = new MetaRelationItem();
			this.add(item);
			resultMetaobject = item;
		} else if ("RelationCheckArg".equals(tagName)) {
			MetaRelationCheckArg check = new MetaRelationCheckArg();
			this.add(check);
			resultMetaobject = check;
		} else if ("RelationCheckData".equals(tagName)) {
			MetaRelationCheckData check = new MetaRelationCheckData();
			this.add(check);
			resultMetaobject = check;
		}
		return resultMetaobject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRelationCollection();
	}
}
