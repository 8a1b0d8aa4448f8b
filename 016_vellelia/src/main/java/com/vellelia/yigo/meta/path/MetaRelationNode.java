package com.vellelia.yigo.meta.path;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * A data object on a relation path (element Node): its data object, relation and place in the designer.
 */
public class MetaRelationNode extends MetaRelationParentNode {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Node";

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRelationNode();
	}
}
