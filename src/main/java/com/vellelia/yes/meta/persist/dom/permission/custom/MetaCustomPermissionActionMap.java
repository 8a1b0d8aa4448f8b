/*
 * Ties the CustomPermission, Group and Operation element names to their DOM actions and keeps a
 * single map instance.
 */
package com.vellelia.yes.meta.persist.dom.permission.custom;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaCustomPermissionActionMap extends MetaActionMap {

	/**
	 * Every call builds a fresh array of name and action pairs with new action objects.
	 */
	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][] { { "CustomPermission", new MetaCustomPermissionAction() }, 
			{ "Group", new MetaGroupAction() }, { "Operation", new MetaOperationAction() } };
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

	private static MetaCustomPermissionActionMap INSTANCE = null;

	/**
	 * Creates the map lazily on the first call and returns that same object on every later call.
	 */
	public static MetaCustomPermissionActionMap getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new MetaCustomPermissionActionMap();
		}
		return INSTANCE;
	}

}
