/*
 * Saves a relation check tree through AbstractSave, passing the root object to the superclass and
 * using a newly built MetaRelationCheckActionMap.
 */
package com.vellelia.yes.meta.persist.dom.relation.path.check;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

public class MetaRelationCheckSave extends AbstractSave {

	public MetaRelationCheckSave(AbstractMetaObject rootMetaObject) {
		super(rootMetaObject);
	}

	protected IMetaActionMap getActionMap() {
		return new MetaRelationCheckActionMap();
	}
}
