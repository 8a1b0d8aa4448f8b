/*
 * Maps the tags of a middleware setting document (Setting, SchemaProvider and DataObjectProvider)
 * to their actions. A single shared instance is reached through getInsance, and there is no host
 * table.
 */
package com.vellelia.yes.meta.persist.dom.midsetting;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaAction;

public class MetaMidSettingActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		Object[][] lookupTable = { 
				{ "Setting", new MetaMidSettingAction() },
				{ "SchemaProvider", new MetaSchemaProviderAction() },
				{ "DataObjectProvider", new MetaDataObjectProviderAction() }
				
		};
		return lookupTable;
	}
	

	private static MetaMidSettingActionMap instance = null;

	/**
	 * The name is spelled getInsance, and callers must use that spelling; the instance is built
	 * lazily on the first call.
	 */
	public static MetaMidSettingActionMap getInsance() {
		if (instance == null) {
			instance = new MetaMidSettingActionMap();
		}
		return instance;
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}
	
	@Override
	public IMetaAction<AbstractMetaObject> getAction(String parentTag, String tag) {
		// The parent tag and tag are passed to the inherited lookup unchanged, and its result is
		// returned as is.
		IMetaAction<AbstractMetaObject> action = super.getAction(parentTag, tag);
		return action;
	}
}
