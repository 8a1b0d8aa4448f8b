/*
 * Maps element tag names to the action objects that handle them for relation part metadata, and
 * hands out one shared map. getActionLookupTable pairs each tag with an action, while
 * getHostActionLookupTable supplies no host table.
 */
package com.vellelia.yigo.meta.path.relation;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.relation.path.MetaRelationItemAction;
import com.vellelia.yes.meta.persist.dom.relation.relationset.MetaRelationNodeBAction;
import com.vellelia.yes.meta.persist.dom.relation.relationset.MetaRelationPartAction;
import com.vellelia.yes.meta.persist.dom.relation.relationset.MetaRelationSetAction;

public class MetaPartActionMap extends MetaActionMap {
	
	protected Object[][] getActionLookupTable() {
		// Each row is {tag name, action}, and a fresh table with new action objects is built on
		// every call.
		Object[][] lookUpTable = new Object[][]{
				{ "Relation", new MetaRelationPartAction() }, 
				{ "Node", new MetaRelationNodeBAction() },
				{ "RelationSet", new MetaRelationSetAction() },
				{ "RelationItem", new MetaRelationItemAction() }
			};
		return lookUpTable;
	}

	protected Object[][] getHostActionLookupTable() {
		return null;
	}
 
	/**
	 * Left null until getInsance first runs.
	 */
	private static MetaPartActionMap instance = null;
	
	//单实例
	public static MetaPartActionMap getInsance(){
		// The first call builds the map, and every later call returns that same object.
		if(instance == null){
			instance = new MetaPartActionMap();
		}
		return instance;
	}
}
