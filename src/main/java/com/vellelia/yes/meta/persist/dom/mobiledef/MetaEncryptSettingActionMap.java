/*
 * Maps the SecretKey tag to its encryption parameter action. MetaMobileDefActionMap also places
 * this table in its host table under the Encrypt tag.
 */
package com.vellelia.yes.meta.persist.dom.mobiledef;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaEncryptSettingActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		// SecretKey is the only entry, so any other tag gets no action from this table.
		Object[][] lookupTable = { { "SecretKey", new MetaEncryptParaAction() }
		};
		return lookupTable;
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

	private static MetaEncryptSettingActionMap instance = null;

	public static MetaEncryptSettingActionMap getInstance() {
		if (instance == null) {
			instance = new MetaEncryptSettingActionMap();
		}
		return instance;
	}
}
