/*
 * Saves a custom permission object through the base saver, using the custom-permission action map.
 */
package com.vellelia.yes.meta.persist.dom.permission.custom;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

public class MetaCustomPermissionSave extends AbstractSave {

	public MetaCustomPermissionSave(AbstractMetaObject mo) {
		super(mo);
	}

	protected IMetaActionMap getActionMap() {
		// Builds a new map on each call instead of using getInstance.
		return new MetaCustomPermissionActionMap();
	}

}
