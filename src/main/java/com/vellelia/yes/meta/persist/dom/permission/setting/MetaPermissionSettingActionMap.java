/*
 * Tells the DOM load and save machinery which action handles each permission-setting element tag.
 * The lookup table pairs a tag name with an action instance, and a lazily created shared instance
 * serves the loader.
 */
package com.vellelia.yes.meta.persist.dom.permission.setting;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaPermissionSettingActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		// Each call builds a new table with fresh action objects; a tag absent from the table, say
		// "Operation", has no action here.
		Object result[][] = { 
                { "PermissionSetting", new MetaPermissionSettingAction() }, 
                { "DataObjectCollection", new MetaDataObjectCollectionAction() },
                { "Object", new MetaObjectAction() },
                { "ExtServiceCollection", new MetaServiceCollectionAction() },
                { "Service", new MetaServiceAction() },
                { "QueryCollection", new MetaQueryCollectionAction() },
                { "Query", new MetaQueryAction() },};
		return result;
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		// This map supplies no host lookup table.
		return null;
	}

	private static MetaPermissionSettingActionMap INSTANCE = null;

	/**
	 * The first call creates the instance, and later calls return that same object.
	 */
	public static MetaPermissionSettingActionMap getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new MetaPermissionSettingActionMap();
		}
		return INSTANCE;
	}
}
