/*
 * Pairs an enhance root object with AbstractSave, handing it the same shared action map that
 * MetaEnhanceLoad uses.
 */
package com.vellelia.yes.meta.persist.dom.enhance;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

public class MetaEnhanceSave extends AbstractSave {

	public MetaEnhanceSave(AbstractMetaObject rootMetaObject) {
		super(rootMetaObject);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaEnhanceActionMap.getInstance();
	}
}
