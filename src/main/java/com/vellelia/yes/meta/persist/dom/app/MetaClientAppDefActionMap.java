/*
 * Binds the tags of a client app definition to their actions, covering the root, its status info
 * and each status info item.
 */
package com.vellelia.yes.meta.persist.dom.app;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaClientAppDefActionMap extends MetaActionMap {
	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][] { 
				{ "AppDef", new MetaClientAppDefAction() }, 
				{ "StatusInfo", new MetaClientAppStatusInfoAction() }, 
				{ "StatusInfoItem", new MetaClientAppStatusInfoItemAction() }
				};
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

	private static MetaClientAppDefActionMap instance = null;

	/**
	 * Creates the map on the first call and then returns that same instance, which the client
	 * loader and saver share.
	 */
	public static MetaClientAppDefActionMap getInstance() {
		if (instance == null) {
			instance = new MetaClientAppDefActionMap();
		}

		return instance;
	}
}
