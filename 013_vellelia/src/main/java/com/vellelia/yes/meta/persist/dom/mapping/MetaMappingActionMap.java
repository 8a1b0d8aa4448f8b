/*
 * Maps each element tag of a mapping definition, such as Mapping, Node, Begin, End and the join
 * and relation tags, to the action object that handles it. Only one instance is kept, and it is
 * handed out through getInstance; no host table is supplied.
 */
package com.vellelia.yes.meta.persist.dom.mapping;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaMappingActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		// Each row pairs a tag name with a newly built action, so every call to this method
		// creates fresh action objects.
		Object[][] lookupTable = { 
				{ "Mapping", new MetaMappingAction() }, 
				{ "Node", new MetaNormalNodeAction() },
				{ "Begin", new MetaBeginAction() }, 
				{ "End", new MetaEndAction() },
				{ "Join", new MetaJoinAction() },
				{ "ComplexJoin", new MetaComplexJoinAction() },
				{ "RelationCollection", new MetaRelationCollectionAction() },
				{ "RelationItem", new MetaRelationItemAction() } 
			};
		return lookupTable;
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

	private static MetaMappingActionMap INSTANCE = null;
	
	public static MetaMappingActionMap getInstance(){
		// The map is created on the first call, and later calls return that same object.
		if(INSTANCE == null){
			INSTANCE = new MetaMappingActionMap();
		}
		return INSTANCE;
	}
}
