/*
 * Saves a solution tree from the given root object, supplying a newly constructed MetaSolutionMap
 * on each getActionMap call instead of the shared instance.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

public class MetaSolutionSave extends AbstractSave {
	
	public MetaSolutionSave(AbstractMetaObject rootMetaObject) {
		super(rootMetaObject);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return new MetaSolutionMap();
	}
}
