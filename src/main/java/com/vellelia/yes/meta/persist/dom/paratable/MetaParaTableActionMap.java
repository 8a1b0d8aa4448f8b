/*
 * Registers the actions for the ParaTable, ParaGroup and ParaItem elements and shares them through
 * one map, which the para table load and save classes both use.
 */
package com.vellelia.yes.meta.persist.dom.paratable;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaParaTableActionMap extends MetaActionMap {

	/**
	 * The constructor is private, so instances come only from getInstance.
	 */
	private MetaParaTableActionMap() {}
	
	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][] {
				{ "ParaTable", new MetaParaTableAction() },
				{ "ParaGroup", new MetaParaGroupAction() },
				{ "ParaItem", new MetaParaItemAction() }
				
		};
	}

	private static  MetaParaTableActionMap instance = null;

	public static MetaParaTableActionMap getInstance() {
		if (instance == null) {
			instance = new MetaParaTableActionMap();
		}
		return instance;
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

}
