/*
 * Writes a MetaMidSetting tree through AbstractSave, choosing only the action map.
 */
package com.vellelia.yes.meta.persist.dom.midsetting;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

public class MetaMidSettingSave extends AbstractSave{

	public MetaMidSettingSave(AbstractMetaObject rootMetaObject) {
		super(rootMetaObject);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		// Builds a new MetaMidSettingActionMap on each call instead of reusing the getInsance
		// instance; both hold the same table.
		return new MetaMidSettingActionMap();
	}

}
