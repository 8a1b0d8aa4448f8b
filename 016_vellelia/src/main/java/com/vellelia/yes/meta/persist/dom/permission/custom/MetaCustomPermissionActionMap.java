/*
 * Maps the keys CustomPermission, Group and Operation to their action objects, and hands out one
 * shared map that is built lazily.
 */
package com.vellelia.yes.meta.persist.dom.permission.custom;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaCustomPermissionActionMap extends MetaActionMap {

	protected Object[][] getActionLookupTable() {
		return new Object[][] { 
				{ "CustomPermission", new MetaCustomPermissionAction() },
				{ "Group", new MetaGroupAction() }, 
				{"Operation",new MetaOperationAction()},
				};
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		// No host-action table is supplied, so this returns null.
		return null;
	}

	private static MetaCustomPermissionActionMap INSTANCE = null;

	/**
	 * The first call creates the map, and every later call returns that same object.
	 */
	public static MetaCustomPermissionActionMap getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new MetaCustomPermissionActionMap();
		}

		return INSTANCE;
	}

}
