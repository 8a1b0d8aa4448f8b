/*
 * Maps relation-path tag names to the DOM actions that load and save them, and hands out one
 * shared instance. MetaRelationPathLoad obtains the map through getInsance.
 */
package com.vellelia.yigo.meta.path;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.relation.path.MetaRelationCheckArgAction;
import com.vellelia.yes.meta.persist.dom.relation.path.MetaRelationCheckDataAction;
import com.vellelia.yes.meta.persist.dom.relation.path.MetaRelationCollectionAction;
import com.vellelia.yes.meta.persist.dom.relation.path.MetaRelationItemAction;
import com.vellelia.yes.meta.persist.dom.relation.path.MetaRelationNodeAction;
import com.vellelia.yes.meta.persist.dom.relation.path.MetaRelationPathAction;

public class MetaRelationActionMap extends MetaActionMap {
	@Override
	protected Object[][] getActionLookupTable() {
		// Each row pairs a tag name with its action. The RelationCollection row uses
		// MetaRelationCollection.TAG_NAME so the two stay in step. A new table with fresh action
		// objects is built on each call.
		return new Object[][] {
				{ "Path", new MetaRelationPathAction() },
				{ "Node", new MetaRelationNodeAction() },
				{ MetaRelationCollection.TAG_NAME, new MetaRelationCollectionAction() },
				{ "RelationCheckData", new MetaRelationCheckDataAction() },
				{ "RelationCheckArg", new MetaRelationCheckArgAction() },
				{ "RelationItem", new MetaRelationItemAction() }
				};
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		// No host actions are defined for this map.
		return null;		
	}

	private static MetaRelationActionMap instance = null;
	public static MetaRelationActionMap getInsance(){
		if (instance == null)
			instance = new MetaRelationActionMap();
		return instance;
	}
}
