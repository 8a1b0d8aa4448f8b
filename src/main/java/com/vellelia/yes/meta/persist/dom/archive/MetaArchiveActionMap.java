/*
 * Pairs nine keys, from Archive down to RuleGroup, with their action objects through the two
 * lookup overrides of MetaActionMap, and supplies no host-action table.
 */
package com.vellelia.yes.meta.persist.dom.archive;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaArchiveActionMap extends MetaActionMap {
	
	@Override
	protected Object[][] getActionLookupTable() {
		// Each row holds a key string followed by its action, and a fresh array with fresh actions
		// is built on each call.
		return new Object[][] {
			{"Archive", new MetaArchiveAction()},
			{"Object", new MetaArchiveObjectAction()},
			{"ObjectCollection", new MetaArchiveObjectCollectionAction()},
			{"ArchiveRule", new MetaArchiveRuleAction()},
			{"ArchiveRuleCollection", new MetaArchiveRuleCollectionAction()},
			{"FieldCollection", new MetaFieldCollectionAction()},
			{"Field", new MetaFieldAction()},
			{"Param", new MetaParamAction()},
		    {"RuleGroup", new MetaArchiveRuleGroupAction()}
		 };
	}
	
	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}
}
