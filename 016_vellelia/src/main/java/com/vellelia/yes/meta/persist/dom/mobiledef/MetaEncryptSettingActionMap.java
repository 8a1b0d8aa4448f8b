/*
 * Maps the single tag SecretKey to a MetaEncryptParaAction and gives no host table. One lazily
 * created instance is shared through getInstance, and MetaMobileDefActionMap reuses its rows for
 * Encrypt.
 */
package com.vellelia.yes.meta.persist.dom.mobiledef;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaEncryptSettingActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][] {
			{"SecretKey", new MetaEncryptParaAction()},
		};
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}
	
	private static MetaEncryptSettingActionMap instance = null;
	
	public static MetaEncryptSettingActionMap getInstance() {
		if(instance == null) instance = new MetaEncryptSettingActionMap();
		return instance;
	}
}
