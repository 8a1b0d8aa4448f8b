/*
 * A MetaNode subclass tagged "End" with no fields of its own. newInstance returns a fresh End
 * node.
 */
package com.vellelia.yigo.meta.mapping;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaEnd extends MetaNode {
	public static final String TAG_NAME = "End";

	public MetaEnd() {
	}

	public String getTagName() {
		return "End";
	}

	public AbstractMetaObject newInstance() {
		return new MetaEnd();
	}
}
