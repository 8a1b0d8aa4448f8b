/*
 * Pairs four tag names with action objects in the table that the MetaActionMap superclass requests
 * through getActionLookupTable. No host table is supplied. One shared instance is created on first
 * request.
 */
package com.vellelia.yigo.meta.path.relation;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.relation.path.MetaRelationItemAction;
import com.vellelia.yes.meta.persist.dom.relation.relationset.MetaRelationNodeBAction;
import com.vellelia.yes.meta.persist.dom.relation.relationset.MetaRelationPartAction;
import com.vellelia.yes.meta.persist.dom.relation.relationset.MetaRelationSetAction;

public class MetaPartActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		// Each call builds a new table with new action objects.
		Object[][] actionLookupTable = {
				{ "Relation", new MetaRelationPartAction() },
				{ "Node", new MetaRelationNodeBAction() },
				{ "RelationSet", new MetaRelationSetAction() },
				{ "RelationItem", new MetaRelationItemAction() } };

		return actionLookupTable;
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

	private static MetaPartActionMap instance = null;

	/**
	 * Creates the shared instance on the first call and returns that same instance on later calls.
	 */
	public static MetaPartActionMap getInsance() {
		if (instance == null) {
			instance = new MetaPartActionMap();
		}
		return instance;
	}
}
