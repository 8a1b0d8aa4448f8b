/*
 * Saves a taskflow object tree using the taskflow action map.
 */
package com.vellelia.yes.meta.persist.dom.taskflow;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

public class MetaTaskFlowSave extends AbstractSave {

	public MetaTaskFlowSave(AbstractMetaObject rootMetaObject) {
		super(rootMetaObject);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		// Builds a new map on each call instead of using the shared getInstance one.
		return new MetaTaskFlowActionMap();
	}
}
