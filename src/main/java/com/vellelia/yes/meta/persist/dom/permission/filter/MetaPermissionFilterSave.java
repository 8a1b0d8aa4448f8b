/*
 * Saves a permission filter object through the base saver with a filter action map.
 */
package com.vellelia.yes.meta.persist.dom.permission.filter;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

public class MetaPermissionFilterSave extends AbstractSave {

	public MetaPermissionFilterSave(AbstractMetaObject mo) {
		super(mo);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		// Builds a new map on each call rather than using the shared getInstance one.
		return new MetaPermissionFilterActionMap();
	}

}
