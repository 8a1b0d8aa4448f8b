/*
 * Maps each tag of a rights definition document to the action that loads and saves it. The tags
 * run from the RightsDefinition root to the form and dictionary collections and their definitions.
 * The loader uses a shared instance.
 */
package com.vellelia.yes.meta.persist.dom.rights;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

/**
 * 权限定义映射
 *
 */
public class MetaRightsDefinitionActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][] {
				{ "RightsDefinition", new MetaRightsDefinitionAction() },
				{ "FormRightsCollection", new MetaFormRightsCollectionAction() },
				{ "FormDefinition", new MetaFormDefinitionAction() },
				{ "DictRightsCollection", new MetaDictRightsCollectionAction() },
				{ "DictDefinition", new MetaDictDefinitionAction() }
		};
	}
	
	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

	/**
	 * Holds the shared instance. It stays null until the first getInstance call.
	 */
	private static MetaRightsDefinitionActionMap instance = null;
	
	public static MetaRightsDefinitionActionMap getInstance() {
		// The map is created on the first call and reused on every later call.
		if (instance == null) {
			instance = new MetaRightsDefinitionActionMap();
		}
		return instance;
	}
}
