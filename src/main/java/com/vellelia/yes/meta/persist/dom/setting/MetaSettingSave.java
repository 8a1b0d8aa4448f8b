/*
 * Saves a setting meta object tree through the base save, which gets a new MetaSettingActionMap
 * each time it asks for the action map.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

public class MetaSettingSave extends AbstractSave {

	public MetaSettingSave(AbstractMetaObject rootMetaObject) {
		super(rootMetaObject);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return new MetaSettingActionMap();
	}

}
