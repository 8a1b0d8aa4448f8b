/*
 * Binds the offline-definition element names OfflineDef, ConfigInfo and ConfigInfoCollection to
 * their DOM actions, and hands out one shared map.
 */
package com.vellelia.yes.meta.persist.dom.offlinedef;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaOfflineDefActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][] { { "OfflineDef", new MetaOfflineDefAction() }, { "ConfigInfo", new MetaConfigInfoAction() },
				{ "ConfigInfoCollection", new MetaConfigInfoCollectionAction() }, };
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

	private static MetaOfflineDefActionMap instance = null;

	/**
	 * Creates the map lazily on the first call and returns that same instance on every later call.
	 */
	public static MetaOfflineDefActionMap getInstance() {
		if (instance == null) {
			instance = new MetaOfflineDefActionMap();
		}
		return instance;
	}
}
