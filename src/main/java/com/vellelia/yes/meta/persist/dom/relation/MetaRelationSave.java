/*
 * Saves a relation tree through AbstractSave: the root object goes to the superclass and the
 * action map is the one returned by MetaRelationActionMap.
 */
package com.vellelia.yes.meta.persist.dom.relation;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.path.MetaRelationActionMap;

public class MetaRelationSave extends AbstractSave {

	public MetaRelationSave(AbstractMetaObject rootMetaObject) {
		super(rootMetaObject);
	}

	protected IMetaActionMap getActionMap() {
		// Returns the shared instance rather than a new map, unlike MetaRelationCheckSave, which
		// builds its map on each request.
		return MetaRelationActionMap.getInsance();
	}
}
