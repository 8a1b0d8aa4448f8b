package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

/**
 * Maps the tags of a domain definition file (DomainDef, DomainCollection, Domain) to their actions;
 * loader and saver share it.
 */
public class MetaDomainDefActionMap extends MetaActionMap {

	/**
	 * Each row pairs a tag with its action. Fresh action objects are built on every call.
	 */
	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][] {
				{ "DomainDef", new MetaDomainDefAction() },
				{ "DomainCollection", new MetaDomainCollectionAction() },
				{ "Domain", new MetaDomainAction() }
		};
	}

	/**
	 * Domain definition files have no host actions, so this returns null rather than an empty
	 * table.
	 */
	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

	private static MetaDomainDefActionMap instance = null;

	/**
	 * The map is created on the first call and reused on later calls.
	 */
	public static MetaDomainDefActionMap getInstance() {
		if (instance == null) {
			instance = new MetaDomainDefActionMap();
		}
		return instance;
	}
}
