/*
 * Abstract base shared by relation line elements, adding nothing beyond AbstractMetaObject.
 */
package com.vellelia.yigo.meta.path.line;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public abstract class MetaRelationLine extends AbstractMetaObject {
	
	public MetaRelationLine(){
		super();
	}
}
