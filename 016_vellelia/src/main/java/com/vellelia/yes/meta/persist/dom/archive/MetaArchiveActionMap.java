/*
 * Binds each tag name of an archive definition to the action object that reads and writes that
 * kind of node. The lookups that use this table live in the base map class.
 */
package com.vellelia.yes.meta.persist.dom.archive;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaArchiveActionMap extends MetaActionMap {
	@Override
	protected Object[][] getActionLookupTable() {
		// Each row pairs a tag name with a new action instance. A tag that is left out here gets
		// no action from this map.
		return new Object[][] { 
				{ "Archive", new MetaArchiveAction() }, 
				{ "Object", new MetaArchiveObjectAction() }, 
				{ "ObjectCollection", new MetaArchiveObjectCollectionAction() }, 
				{ "ArchiveRule", new MetaArchiveRuleAction() },
				{ "ArchiveRuleCollection", new MetaArchiveRuleCollectionAction() }, 
				{ "FieldCollection", new MetaFieldCollectionAction() }, 
				{ "Field", new MetaFieldAction() }, 
				{ "Param", new MetaParamAction() }, 
				{ "RuleGroup", new MetaArchiveRuleGroupAction() } };
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		// Returns null, so archive definitions supply no host actions and only the tag table above
		// applies.
		return null;
	}

}
