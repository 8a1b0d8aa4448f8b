/*
 * A mapping node tagged "ComplexJoin" with no fields of its own beyond MetaNode. newInstance
 * creates another blank node of the same kind.
 */
package com.vellelia.yigo.meta.mapping;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaComplexJoin extends MetaNode {
	public static final String TAG_NAME = "ComplexJoin";

	public MetaComplexJoin() {
	}

	public String getTagName() {
		return "ComplexJoin";
	}

	public AbstractMetaObject newInstance() {
		return new MetaComplexJoin();
	}
}
