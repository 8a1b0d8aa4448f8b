/*
 * Supplies the tag-to-action table for mapping documents and no host table. It hands out one
 * lazily built instance, which MetaMappingLoad uses.
 */
package com.vellelia.yes.meta.persist.dom.mapping;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaMappingActionMap extends MetaActionMap {

	protected Object[][] getActionLookupTable() {
		// Node, Begin, End, Join and ComplexJoin each get their own action class, so a new node
		// kind needs its own row here.
		return new Object[][]{
			{"Mapping", new MetaMappingAction()},
			{"Node", new MetaNormalNodeAction()},
			{"Begin", new MetaBeginAction()},
			{"End", new MetaEndAction()},
			{"Join", new MetaJoinAction()},
			{"ComplexJoin", new MetaComplexJoinAction()},
			{"RelationCollection",new MetaRelationCollectionAction()},
			{"RelationItem",new MetaRelationItemAction()},
		};
	}
	
	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}
	
	private static MetaMappingActionMap INSTANCE = null;

	public static MetaMappingActionMap getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new MetaMappingActionMap();
		}
		return INSTANCE;
	}
}
