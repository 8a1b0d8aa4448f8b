/*
 * Registers the DOM actions for rights definition metadata by pairing each element tag with the
 * action that reads and writes it; the map supplies no host lookup table.
 */
package com.vellelia.yes.meta.persist.dom.rights;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaRightsDefinitionActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		return (new Object[][] {
				{ "RightsDefinition", new MetaRightsDefinitionAction() },
				{ "FormRightsCollection", new MetaFormRightsCollectionAction() },
				{ "FormDefinition", new MetaFormDefinitionAction() },
				{ "DictRightsCollection", new MetaDictRightsCollectionAction() },
				{ "DictDefinition", new MetaDictDefinitionAction() },
		});
	}

	private static MetaRightsDefinitionActionMap instance = null;

	/**
	 * Creates the shared map on the first call and returns that same instance on every later call.
	 */
	public static MetaRightsDefinitionActionMap getInstance() {
		if (instance == null) {
			instance = new MetaRightsDefinitionActionMap();
		}
		return instance;
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}
}
