/*
 * Maps the OfflineDef, ConfigInfo and ConfigInfoCollection keys to their actions, and shares one
 * lazily built map with the offline-definition loader.
 */
package com.vellelia.yes.meta.persist.dom.offlinedef;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

/**
 * MetaOfflineDef的ActionMap
 */
public class MetaOfflineDefActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][] { { "OfflineDef", new MetaOfflineDefAction() },
				              { "ConfigInfo", new MetaConfigInfoAction() } ,
				              { "ConfigInfoCollection", new MetaConfigInfoCollectionAction() } };
	}
	
	@Override
	protected Object[][] getHostActionLookupTable() {
		// No host-action table is supplied, so this returns null.
		return null;
	}
	
	private static MetaOfflineDefActionMap instance = null;

	public static MetaOfflineDefActionMap getInstance() {
		// The first call creates the map, and later calls return the same one.
		if (instance == null) {
			instance = new MetaOfflineDefActionMap();
		}
		return instance;
	}
}
