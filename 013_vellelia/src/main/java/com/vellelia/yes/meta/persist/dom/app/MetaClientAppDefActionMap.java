/*
 * Supplies a table pairing AppDef, StatusInfo and StatusInfoItem with their action objects through
 * the two lookup overrides of MetaActionMap, and exposes one lazily built shared instance.
 */
package com.vellelia.yes.meta.persist.dom.app;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaClientAppDefActionMap extends MetaActionMap {
	
	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][] {
			{"AppDef", new MetaClientAppDefAction()},
			{"StatusInfo", new MetaClientAppStatusInfoAction()},
			{"StatusInfoItem", new MetaClientAppStatusInfoItemAction()},
		 };
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		// Null here means this map defines no host actions.
		return null;
	}
	
	private static MetaClientAppDefActionMap instance = null;
	
	public static MetaClientAppDefActionMap getInstance() {
		if(instance == null) {
			instance = new MetaClientAppDefActionMap();
		}
		return instance;
	}
	
}
