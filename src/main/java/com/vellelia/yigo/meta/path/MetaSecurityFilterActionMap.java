/*
 * Maps the SecurityFilter and RelationProxy tags to their DOM actions and defines no host actions.
 * It exposes one lazily created shared instance through getInsance, which MetaSecurityFilterLoad
 * uses when loading.
 */
package com.vellelia.yigo.meta.path;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaSecurityFilterActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][] { { MetaSecurityFilter.TAG_NAME, new MetaSecurityFilterAction() },
				{ "RelationProxy", new MetaRelationProxyAction() } };
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

	private static MetaSecurityFilterActionMap instance = null;

	public static MetaSecurityFilterActionMap getInsance() {
		if (instance == null) {
			instance = new MetaSecurityFilterActionMap();
		}
		return instance;
	}
}
