/*
 * Saver for a rights definition object. Each getActionMap call takes its actions from a new
 * MetaRightsDefinitionActionMap.
 */
package com.vellelia.yes.meta.persist.dom.rights;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

/**
 * 权限定义Save
 *
 */
public class MetaRightsDefinitionSave extends AbstractSave {

	public MetaRightsDefinitionSave(AbstractMetaObject obj) {
		super(obj);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return new MetaRightsDefinitionActionMap();
	}
}
