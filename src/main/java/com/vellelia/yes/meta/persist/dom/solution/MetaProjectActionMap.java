/*
 * Supplies the shared action map for Project.xml, pairing the Project root tag with
 * MetaProjectAction and ItemCollection with its own action; no host table is given.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

/**
 * Tags of a project file (Project.xml).
 */
public class MetaProjectActionMap extends MetaActionMap {

	private static MetaProjectActionMap instance = null;

	public static MetaProjectActionMap getInstance() {
		// Created on the first call and returned again on every later one.
		if (instance == null) {
			instance = new MetaProjectActionMap();
		}
		return instance;
	}

	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][] {
			{ "Project", new MetaProjectAction() },
			{ "ItemCollection", new MetaProjectItemCollectionAction() }
		};
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}
}
