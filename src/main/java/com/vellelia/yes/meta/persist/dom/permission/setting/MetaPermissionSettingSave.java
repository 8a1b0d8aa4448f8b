/*
 * Saves a permission setting tree through AbstractSave, giving it this package's action map to
 * find each element's action.
 */
package com.vellelia.yes.meta.persist.dom.permission.setting;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

public class MetaPermissionSettingSave extends AbstractSave {
	public MetaPermissionSettingSave(AbstractMetaObject _rootMetaObject) {
		super(_rootMetaObject);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		// A new map is built per call rather than using the shared instance that the loader uses.
		return new MetaPermissionSettingActionMap();
	}
}
